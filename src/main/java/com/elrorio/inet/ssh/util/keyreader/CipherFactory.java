/*
 * Registry of key-file ciphers keyed by lower-cased name. add records the JCE transformation and
 * key length; the create methods look them up, get a key and an initial vector from an
 * IKeyFactory, and return an initialised Cipher.
 */
package com.elrorio.inet.ssh.util.keyreader;

import com.elrorio.util.Checks;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * The ciphers of key files: the name a file gives, the JCE transformation and the key length in bytes.
 * Keys and initial vectors come from an {@link IKeyFactory}.
 */
public class CipherFactory {

    private final Map transformations = new HashMap();
    private final Map keyLengths = new HashMap();

    /**
     * Names are case-insensitive, and adding a known name replaces both entries; keyLength must be
     * at least 1.
     */
    public void add(String name, String transformation, int keyLength) {
        Checks.checkNotNull((Object) name);
        Checks.checkNotNull((Object) transformation);
        Checks.checkLowerBound(keyLength, 1L, name);
        transformations.put(name.toLowerCase(), transformation);
        keyLengths.put(name.toLowerCase(), Integer.valueOf(keyLength));
    }

    public Cipher createDecipher(String name, IKeyFactory keyFactory) throws GeneralSecurityException {
        return create(name, Cipher.DECRYPT_MODE, keyFactory);
    }

    public Cipher createEncipher(String name, IKeyFactory keyFactory) throws GeneralSecurityException {
        return create(name, Cipher.ENCRYPT_MODE, keyFactory);
    }

    private Cipher create(String name, int mode, IKeyFactory keyFactory) throws GeneralSecurityException {
        Checks.checkNotNull((Object) name);
        Checks.checkNotNull(keyFactory);
        // An unregistered name ends in NoSuchAlgorithmException; add fills both maps together, so
        // the key length lookup below finds an entry.
        String transformation = (String) transformations.get(name.toLowerCase());
        if (transformation == null)
            throw new NoSuchAlgorithmException(name);
        int keyLength = ((Integer) keyLengths.get(name.toLowerCase())).intValue();
        // The key algorithm is the transformation up to its first slash, so "AES/CBC/NoPadding"
        // gives "AES"; a transformation without a slash is used whole.
        String keyAlgorithm = transformation.indexOf('/') < 0 ? transformation
                : transformation.substring(0, transformation.indexOf('/'));
        Cipher cipher = Cipher.getInstance(transformation);
        // The cipher is created before init because the initial vector size is its block size, for
        // example 16 octets for AES.
        cipher.init(mode, keyFactory.createKey(keyAlgorithm, keyLength),
                new IvParameterSpec(keyFactory.createIv(cipher.getBlockSize())));
        return cipher;
    }
}
