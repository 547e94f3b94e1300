package com.elrorio.inet.ssh.util.keyreader;

/**
 * A key pair file that a format cannot read.
 */
public class FormatException extends Exception {

    /**
     * Carries only a message. Callers pass a cause's message, not the cause itself.
     */
    public FormatException(String message) {
        super(message);
    }
}
