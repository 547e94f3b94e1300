/*
 * IOException for SSH transport faults; wrapping another exception copies its message and sets it
 * as the cause.
 */
package com.elrorio.inet.ssh.transport;

import java.io.IOException;

/**
 * Fault of the SSH transport layer.
 */
public class TransportException extends IOException {

    public TransportException(String message) {
        super(message);
    }

    public TransportException(Exception reason) {
        super(reason.getMessage());
        initCause(reason);
    }
}
