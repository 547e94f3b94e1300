/*
 * Event describing a finished download: file name, path, size and time, all fixed at construction.
 * accept sends it to a listener's download callback, as fireEvent does for each registered
 * listener. toString joins these values with four strings that the static block builds once, when
 * the class is loaded.
 */
package com.elrorio.inet.ftp;

public class FtpDownloadEvent extends FtpEvent {

    private String filename;
    private String path;
    private long size;
    private long time;

    public FtpDownloadEvent(Object source, String filename, String path, long size, long time) {
        super(source);
        this.filename = filename;
        this.path = path;
        this.size = size;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public String getFilename() {
        return filename;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    public void accept(FtpListener listener) {
        // A null listener is ignored rather than throwing, so one null entry in a listener list
        // does not stop delivery to the rest.
        if (listener == null) {
            return;
        }
        listener.download(this);
    }

    public String toString() {
        // The strings are used out of array order: strings 0, 3, 2 and 1 come before filename,
        // size, time and path, so the array indices decide which string sits before which value.
        return strings[0] + filename + strings[3] + size + strings[2] + time + strings[1] + path;
    }

    private static String[] strings;
    static {
        // Strings are stored XOR-encoded with a five-value key
        int[] key = {65, 98, 121, 122, 37};
        String[] decoded = new String[4];

        char[] chars = "".toCharArray();
        // Index i uses key[i % 5], so i = 6 uses key[1] = 98. Each of the four blocks restarts at
        // i = 0.
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % 5];
        }
        decoded[0] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % 5];
        }
        decoded[1] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % 5];
        }
        decoded[2] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % 5];
        }
        decoded[3] = new String(chars).intern();

        strings = decoded;
    }
}
