package com.elrorio.inet.ftp;

import java.util.EventObject;

/**
 * Base of the events an FTP client reports to its FtpListeners. The two static fields are
 * obfuscator flags that stay 0.
 */
public abstract class FtpEvent extends EventObject {

    public static int flag;
    public static int controlFlag;

    public FtpEvent(Object source) {
        super(source);
    }

    /**
     * Each subclass routes itself to its own FtpListener method, and the subclasses here skip a
     * null listener.
     */
    public abstract void accept(FtpListener listener);
}
