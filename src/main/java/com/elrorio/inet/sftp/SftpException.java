package com.elrorio.inet.sftp;

import java.io.IOException;

/**
 * <p>Thrown when an SFTP request fails, holding the exception that caused it.</p>
 */
public class SftpException extends IOException {

    private final Exception exception;

    public SftpException(String message) {
        this(message, null);
    }

    /**
     * The cause is set only when one is given, because initCause may be called just once.
     */
    public SftpException(String message, Exception exception) {
        super(message);
        this.exception = exception;
        if (exception != null) {
            initCause(exception);
        }
    }

    public Exception getException() {
        return exception;
    }
}
