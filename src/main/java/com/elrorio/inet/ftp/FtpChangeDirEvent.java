/*
 * Event carrying a directory; accept dispatches it to the listener's changeDir callback and does
 * nothing for a null listener.
 */
package com.elrorio.inet.ftp;

public class FtpChangeDirEvent extends FtpEvent
{
    private String directory;

    public FtpChangeDirEvent(Object source, String directory)
    {
        super(source);
        this.directory = directory;
    }

    public void accept(FtpListener listener)
    {
        if (listener == null)
        {
            return;
        }

        listener.changeDir(this);
    }

    public String getDirectory()
    {
        return directory;
    }

    public String toString()
    {
        // The directory follows a fixed text, and a null directory appears as "null".
        return "".intern() + directory;
    }
}
