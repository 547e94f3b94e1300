package com.elrorio.inet.ssh.util.keyreader;

import java.security.Key;
import java.security.NoSuchAlgorithmException;

/**
 * Makes the key and initial vector that decrypt a key file from its passphrase.
 */
public interface IKeyFactory {

    String getPassphrase();

    /**
     * length is in bytes, as registered in CipherFactory.
     */
    Key createKey(String algorithmName, int length) throws NoSuchAlgorithmException;

    /**
     * size is the cipher block size in bytes.
     */
    byte[] createIv(int size);
}
