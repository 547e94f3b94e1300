package com.elrorio.inet.scp.messages;

/**
 * Modification and access times (milliseconds) of the file or directory that follows.
 */
public final class TimeMessage implements Message {

    private final long modificationTime;
    private final long accessTime;

    /**
     * Both values are stored as given. AbstractRequest passes the same time for both.
     */
    public TimeMessage(long modificationTime, long accessTime) {
        this.modificationTime = modificationTime;
        this.accessTime = accessTime;
    }

    public long getModificationTime() {
        return modificationTime;
    }

    public long getAccessTime() {
        return accessTime;
    }
}
