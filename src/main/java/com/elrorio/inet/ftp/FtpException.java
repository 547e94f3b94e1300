package com.elrorio.inet.ftp;

/**
 * Thrown when an FTP command or transfer fails.
 */
public class FtpException extends Exception {

    public FtpException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying exception, which getCause returns.
     */
    public FtpException(String message, Throwable cause) {
        super(message, cause);
    }
}
