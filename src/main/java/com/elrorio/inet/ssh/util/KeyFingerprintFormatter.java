package com.elrorio.inet.ssh.util;

/**
 * Turns a host key blob into the fingerprint text that is shown and stored.
 */
public interface KeyFingerprintFormatter {

    /**
     * The same blob must give the same text, because the text is stored.
     */
    String getFingerprint(byte[] key);
}
