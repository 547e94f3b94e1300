/*
 * Marks the start of a server-to-server transfer of one file, naming the file and a destination
 * typed only as Object. It extends EventObject directly and has no accept method.
 */
package com.elrorio.inet.ftp;

import java.util.EventObject;

/**
 * Reports the start of a server-to-server transfer of one file.
 */
public class FxpStartEvent extends EventObject {

    private final Object destination;
    private final String filename;

    public FxpStartEvent(Object source, Object destination, String filename) {
        super(source);
        this.destination = destination;
        this.filename = filename;
    }

    public Object getDestination() {
        return destination;
    }

    public String getFilename() {
        return filename;
    }
}
