package com.elrorio.inet.ssh.transport;

import com.elrorio.util.Checks;

import java.security.MessageDigest;

/**
 * Derives the keys of the SSH transport from a key exchange: HASH(K || H || letter || session_id),
 * extended by HASH(K || H || key so far) until it is long enough. K comes encoded as an mpint.
 */
public class KeyCreator {

    /**
     * K, expected already encoded as an mpint, since it is fed to the digest byte for byte.
     */
    private final byte[] sharedSecret;
    private final byte[] exchangeHash;
    private final MessageDigest digest;

    public KeyCreator(byte[] sharedSecret, byte[] exchangeHash, MessageDigest digest) {
        Checks.checkNotNull(sharedSecret);
        Checks.checkNotNull(exchangeHash);
        Checks.checkNotNull(digest);
        this.sharedSecret = sharedSecret;
        this.exchangeHash = exchangeHash;
        this.digest = digest;
    }

    public byte[] getExchangeHash() {
        // A copy, so callers cannot change the hash later keys are derived from.
        return (byte[]) exchangeHash.clone();
    }

    /**
     * Synchronized because all calls share one MessageDigest. Only the low 8 bits of the letter
     * are hashed. With a 20-byte digest and length 32, one extension round gives 40 bytes, cut to
     * 32. Length 0 gives an empty key; a negative length throws.
     */
    public synchronized byte[] createKey(char letter, byte[] sessionId, int length) {
        Checks.checkNotNull(sessionId);
        // Drops any state a failed earlier call may have left in the digest.
        digest.reset();
        digest.update(sharedSecret);
        digest.update(exchangeHash);
        digest.update((byte) letter);
        digest.update(sessionId);
        byte[] key = digest.digest();
        // Each round hashes the whole key so far, not only the last block.
        while (key.length < length) {
            digest.update(sharedSecret);
            digest.update(exchangeHash);
            digest.update(key);
            byte[] more = digest.digest();
            byte[] longer = new byte[key.length + more.length];
            System.arraycopy(key, 0, longer, 0, key.length);
            System.arraycopy(more, 0, longer, key.length, more.length);
            key = longer;
        }
        byte[] result = new byte[length];
        System.arraycopy(key, 0, result, 0, length);
        return result;
    }
}
