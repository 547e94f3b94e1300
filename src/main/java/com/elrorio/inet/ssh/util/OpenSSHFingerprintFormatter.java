/*
 * Hashes a public key blob with one shared MessageDigest and renders the digest as lowercase
 * two-digit hex bytes joined by colons; for example, bytes 0x0A and 0xFF give "0a:ff". The
 * algorithm name is built at class load by unmasking a stored string. If that algorithm is
 * unavailable, class initialization fails with a RuntimeException.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.util.Checks;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OpenSSHFingerprintFormatter implements KeyFingerprintFormatter {
    private static String digestAlgorithm = unmaskString(
            toMaskedChars("".intern()));
    private static final MessageDigest digest;

    static {
        String algo = unmaskString(
                toMaskedChars("".intern()));

        try {
            digest = MessageDigest.getInstance(algo);
        } catch (NoSuchAlgorithmException exception) {
            throw new RuntimeException(digestAlgorithm);
        }
    }

    public String getFingerprint(byte[] key) {
        boolean controlFlag = ReadUtil.controlFlag;
        Checks.checkNotNull(key);
        byte[] fingerprint;
        // MessageDigest keeps internal state, so calls are serialized on the shared instance;
        // digest(key) completes the hash and resets it for the next caller.
        synchronized (digest) {
            fingerprint = digest.digest(key);
        }

        StringBuffer output = new StringBuffer();
        int i = 0;
        while (i < fingerprint.length) {

            int val = i;
            if (!controlFlag) {
                if (i > 0) {
                    output.append(':');
                }
                // Masking with 255 treats the byte as unsigned, so byte -1 becomes 255 and prints
                // as "ff" rather than as a negative value.
                val = fingerprint[i] & 255;
            }

            String str = Integer.toHexString(val);

            if (!controlFlag) {
                // toHexString drops leading zeros, so 0x05 comes out as "5" and is padded here to
                // "05".
                if (str.length() == 1) {
                    output.append('0');
                }
                output.append(str);

                i++;
            }
            // With controlFlag set, the loop ends after its first pass without appending anything,
            // so the result is an empty string.
            if (controlFlag) {
                break;
            }
        }

        return output.toString();
    }

    private static char[] toMaskedChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 112;//just some basic obfuscation

        }
        return chars;
    }

    /**
     * XORs each char in place with a key that repeats every five positions, then interns the
     * resulting string.
     */
    private static String unmaskString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= i % 5 == 0 ? 100 : i % 5 == 1 ? 109 : i % 5 == 2 ? 105 : i % 5 == 3 ? 82 : 112;//just some basic de-obfuscation
        }

        return (new String(chars)).intern();
    }

}
