/*
 * Event reporting that the connection to a host has ended, holding that host name. accept passes
 * the event to a listener's disconnected callback, and toString joins a prefix built once at class
 * load with the host name.
 */
package com.elrorio.inet.ftp;

public class FtpDisconnectedEvent extends FtpEvent {

    private String hostname;

    public FtpDisconnectedEvent(Object source, String hostname) {
        super(source);
        this.hostname = hostname;
    }

    public String getHostname() {
        return hostname;
    }

    public void accept(FtpListener listener) {
        // A null listener is skipped, so a null added through addListener does not stop fireEvent
        // from reaching the other listeners.
        if (listener == null) {
            return;
        }
        listener.disconnected(this);
    }

    public String toString() {
        return prefix + hostname;
    }

    private static String prefix;
    static {
        // Strings are stored XOR-encoded with a five-value key
        int[] key = {65, 110, 107, 31, 107};
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % 5];
        }
        prefix = new String(chars).intern();
    }
}
