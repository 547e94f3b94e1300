package com.elrorio.inet.ssh.util.keyreader;

import java.security.KeyPair;

/**
 * One file format of private keys.
 */
public interface KeyPairFormat {

    /**
     * A file that cannot be read or turned into keys ends in FormatException.
     */
    KeyPair restoreKeyPair(byte[] data, String passphrase) throws FormatException;
}
