package com.elrorio.inet.scp.events;

import com.elrorio.inet.scp.Scp;
import com.elrorio.util.Checks;

/**
 * Scp Transfer Completed Event represents Scp file or directory transfer completion.
 */
public abstract class ScpTransferCompletedEvent extends ScpEvent {

    private String filename;
    private long size;
    private long time;

    /**
     * Creates new transfer completed event.
     *
     * @param source   source Scp
     * @param filename file or directory name
     * @param size     transferred size
     * @param time     completion time
     */
    protected ScpTransferCompletedEvent(Scp source, String filename, long size, long time) {
        super(source);

        Checks.checkNotNull(filename);

        this.filename = filename;
        this.size = size;
        this.time = time;
    }

    /**
     * Provides filename for file or directory.
     *
     * @return filename
     */
    public String getFilename() {
        return filename;
    }

    /**
     * Provides transferred size.
     *
     * @return transferred size
     */
    public long getSize() {
        return size;
    }

    /**
     * Provides completion time.
     *
     * @return completion time
     */
    public long getTime() {
        return time;
    }

}
