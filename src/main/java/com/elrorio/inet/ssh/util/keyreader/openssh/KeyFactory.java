/*
 * Derives symmetric keys and IVs from a passphrase and the IV stored in an encrypted key record.
 * OpenSSHFormat builds one per encrypted record and hands it to Record.decrypt. createKey
 * repeatedly digests the passphrase and IV, feeding each digest into the next round, until enough
 * bytes exist. The passphrase bytes and IV are fixed at construction and copied in and out, so
 * callers cannot change them later.
 */
package com.elrorio.inet.ssh.util.keyreader.openssh;

import com.elrorio.inet.ssh.util.keyreader.IKeyFactory;
import com.elrorio.util.Checks;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

public class KeyFactory implements IKeyFactory {

    private final static String digestAlgorithm = decode("");
    /**
     * Key buffers grow in steps of this many bytes, and each loop round in createKey fills one
     * step.
     */
    private final static int blockSize = 16;

    private final static String charsetName = decode("");

    private final byte[] passphraseBytes;
    private final byte[] iv;

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 126;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 83;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public KeyFactory(String passphrase, byte[] iv) {
        Checks.notNull((Object) passphrase);
        Checks.notNull(iv);

        try {
            // The passphrase is stored as bytes in charsetName, the form the digest consumes;
            // getPassphrase rebuilds the String with the same charset.
            this.passphraseBytes = passphrase.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage());
        }
        // The clone keeps a later change to the caller's array from altering keys derived
        // afterwards.
        this.iv = (byte[]) iv.clone();
    }

    public String getPassphrase() {
        try {
            return new String(passphraseBytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public byte[] getIv() {
        return (byte[]) iv.clone();
    }

    private static String errorMessage = decode("");

    public Key createKey(String algorithmName, int length) throws NoSuchAlgorithmException {
        Checks.notEmpty(algorithmName);
        Checks.checkRange(length, 0L, errorMessage);
        // The buffer is the requested length rounded up to whole blocks, at least one block, so
        // the loop below can always write full fragments.
        byte[] key = new byte[roundToBlock(length)];
        MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);

        // Each round digests the passphrase and IV. Because digest() resets the digest, the update
        // after the copy makes the previous fragment the first input of the next round, giving D1
        // = H(P||IV), D2 = H(D1||P||IV), and so on.
        for (int i = 0; i <= key.length - blockSize; i += blockSize) {
            digest.update(passphraseBytes);
            digest.update(iv);
            byte[] fragment = digest.digest();
            System.arraycopy(fragment, 0, key, i, fragment.length);
            digest.update(fragment, 0, fragment.length);
        }

        // Only the first length bytes become the key; for length 24 the buffer is 32 bytes from
        // two fragments, and bytes 24 to 31 are dropped.
        return new SecretKeySpec(key, 0, length, algorithmName);
    }

    public byte[] createIv(int keySize) {
        Checks.checkRange(keySize, 0L, errorMessage);
        byte[] result = new byte[keySize];
        // The stored IV is truncated or zero-padded to keySize; an 8-byte IV with keySize 16 gives
        // those 8 bytes followed by 8 zeros.
        System.arraycopy(iv, 0, result, 0, Math.min(result.length, iv.length));
        return result;
    }

    private int roundToBlock(int length) {
        // Lengths up to one block give exactly one block: 5 gives 16.
        int blocks = length > blockSize ? length : blockSize;

        int rem = blocks % blockSize;
        if (rem != 0) {
            // Larger lengths go up to the next multiple: 24 has remainder 8 and becomes 32, while
            // 32 stays 32.
            blocks += (blockSize - rem);
        }

        return blocks;
    }
}
