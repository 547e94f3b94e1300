/*
 * Event carrying a host name; accept passes it to the listener's connected callback and ignores a
 * null listener.
 */
package com.elrorio.inet.ftp;

public class FtpConnectedEvent extends FtpEvent
{
    private String hostname;

    public FtpConnectedEvent(Object source, String hostname)
    {
        super(source);
        this.hostname = hostname;
    }

    public String getHostname()
    {
        return hostname;
    }

    public void accept(FtpListener listener)
    {
        if (listener == null)
        {
            return;
        }

        listener.connected(this);
    }

    public String toString()
    {
        // The host name follows a fixed text, and a null host name appears as "null".
        return "".intern() + hostname;
    }
}
