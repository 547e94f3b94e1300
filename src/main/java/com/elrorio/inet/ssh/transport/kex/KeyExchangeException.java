/*
 * Transport exception for a failed key exchange, built from a message or, keeping both message and
 * cause, from another exception.
 */
package com.elrorio.inet.ssh.transport.kex;

import com.elrorio.inet.ssh.transport.TransportException;

/**
 * Fault of a key exchange.
 */
public class KeyExchangeException extends TransportException {

    public KeyExchangeException(String message) {
        super(message);
    }

    public KeyExchangeException(Exception reason) {
        super(reason);
    }
}
