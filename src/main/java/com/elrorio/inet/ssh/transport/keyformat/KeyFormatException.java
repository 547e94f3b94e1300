package com.elrorio.inet.ssh.transport.keyformat;

import com.elrorio.inet.ssh.transport.TransportException;

/**
 * Fault of a host key format: a key or signature blob that cannot be read, made or verified.
 */
public class KeyFormatException extends TransportException {

    public KeyFormatException(String message) {
        super(message);
    }

    /**
     * Keeps the message of the cause and chains it.
     */
    public KeyFormatException(Exception reason) {
        super(reason);
    }
}
