package com.elrorio.inet.scp.messages;

import com.elrorio.util.Checks;

/**
 * Announces a file and the length of the data that follows.
 */
public final class FileMessage implements Message {

    private final String name;
    private final long length;

    /**
     * The length is not checked. A negative value makes download and upload move no bytes.
     */
    public FileMessage(String name, long length) {
        Checks.checkNotNull((Object) name);
        this.name = name;
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public long getLength() {
        return length;
    }
}
