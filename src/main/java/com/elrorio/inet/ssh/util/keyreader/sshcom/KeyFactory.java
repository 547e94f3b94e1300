/*
 * Turns a passphrase into cipher keys by chaining digests, and hands out IVs. createKey fills
 * 16-byte blocks, each the digest of the passphrase followed by all blocks made so far, then keeps
 * only the requested number of bytes. The passphrase is kept as encoded bytes, and getPassphrase
 * decodes them with the same charset.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.inet.ssh.util.keyreader.IKeyFactory;
import com.elrorio.util.Checks;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.spec.SecretKeySpec;

public class KeyFactory implements IKeyFactory {

    private static String errorMessage = "".intern();
    private static final String charset = "".intern();

    private static final String digestAlgorithm = "".intern();
    private static final int blockSize = 16;


    private final byte[] passphrase;


    public KeyFactory(String passphrase) {
        Checks.check((Object) passphrase);

        try {
            this.passphrase = passphrase.getBytes(charset);
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage());
        }
    }


    public String getPassphrase() {
        try {
            return new String(passphrase, charset);
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public Key createKey(String algorithm, int maxLength) {
        try {
            MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);

            byte[] keyData = new byte[paddedLength(maxLength)];

            // keyData.length is a multiple of 16, so this runs length/16 times, and digest()
            // resets the digest for the next round. For maxLength 24 the array has 32 bytes: block
            // one is digest(passphrase), block two is digest(passphrase + block one), and the key
            // keeps bytes 0 to 23.
            for(int i = 0; i <= keyData.length - blockSize; i += blockSize) {
                digest.update(passphrase);
                digest.update(keyData, 0, i);
                System.arraycopy(digest.digest(), 0, keyData, i, blockSize);
            }

            return new SecretKeySpec(keyData, 0, maxLength, algorithm);
        } catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * The parameter hides the 16-byte field of the same name. The array returned has that many
     * zero bytes.
     */
    public byte[] createIv(int blockSize) {
        Checks.check(blockSize, 0L, errorMessage);
        return new byte[blockSize];
    }

    /**
     * Rounds up to a multiple of 16, with 16 as the floor: 0 gives 16, 16 stays 16 and 17 gives
     * 32.
     */
    private int paddedLength(int length) {
        int realLength = length > blockSize ? length : blockSize;
        int addBytes = realLength % blockSize;

        if(addBytes != 0) {
            realLength += blockSize - addBytes;
        }

        return realLength;
    }
}
