/*
 * Carries the parsed entries of one directory listing; accept routes it to the listener's listing
 * method and ignores a null listener.
 */
package com.elrorio.inet.ftp;

import java.util.Enumeration;

/**
 * Reports the entries of a directory listing.
 */
public class FtpListingEvent extends FtpEvent {

    /**
     * An Enumeration can be walked only once, so all listeners handed this event share that single
     * pass.
     */
    private final Enumeration files;

    public FtpListingEvent(Object source, Enumeration files) {
        super(source);
        this.files = files;
    }

    public Enumeration getFiles() {
        return files;
    }

    public void accept(FtpListener listener) {
        if (listener != null) {
            listener.listing(this);
        }
    }
}
