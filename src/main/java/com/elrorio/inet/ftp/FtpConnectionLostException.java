package com.elrorio.inet.ftp;

/**
 * Thrown when the control connection breaks while a command is sent or a reply is read.
 */
public class FtpConnectionLostException extends FtpException {

    /**
     * A subclass of FtpException, so code that catches FtpException catches this too.
     */
    public FtpConnectionLostException(String message, Throwable cause) {
        super(message, cause);
    }
}
