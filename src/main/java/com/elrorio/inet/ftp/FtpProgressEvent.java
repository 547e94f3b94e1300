package com.elrorio.inet.ftp;

/**
 * Reports how many bytes of a transfer have passed so far. The direction is 0 for an upload and
 * 1 for a download.
 */
public class FtpProgressEvent extends FtpEvent {

    private final String filename;
    private final String path;
    private final int direction;
    private final long bytes;
    private final long total;

    /**
     * bytes counts what has passed so far and total the whole size; for example, 25600 of 102400
     * bytes means 25 percent is done.
     */
    public FtpProgressEvent(Object source, String filename, String path, int direction, long bytes, long total) {
        super(source);
        this.filename = filename;
        this.path = path;
        this.direction = direction;
        this.bytes = bytes;
        this.total = total;
    }

    public String getFilename() {
        return filename;
    }

    public String getPath() {
        return path;
    }

    public int getDirection() {
        return direction;
    }

    public long getBytes() {
        return bytes;
    }

    public long getTotal() {
        return total;
    }

    public void accept(FtpListener listener) {
        // A null listener is ignored; otherwise the event goes to progress.
        if (listener != null) {
            listener.progress(this);
        }
    }
}
