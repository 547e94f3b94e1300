package com.elrorio.inet.ssh.transport.compression;

import com.elrorio.util.Checks;

/**
 * Payload compression of the SSH transport. This one is the method that leaves payloads as they are.
 */
public class Compression {

    /**
     * Returns the same array, not a copy.
     */
    public byte[] update(byte[] payload) {
        Checks.checkNotNull(payload);
        return payload;
    }
}
