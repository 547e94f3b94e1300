/*
 * Immutable PEM key record whose arrays are copied on the way in and on the way out; decrypt turns
 * an encrypted record into a plain one that holds the deciphered DER data.
 */
package com.elrorio.inet.ssh.util.keyreader.openssh;

import com.elrorio.inet.ssh.util.keyreader.CipherFactory;
import com.elrorio.inet.ssh.util.keyreader.IKeyFactory;
import com.elrorio.util.Checks;

import java.security.GeneralSecurityException;

/**
 * A PEM private key record: the key algorithm, the Proc-Type and DEK-Info values, and the DER key data.
 */
public class Record {

    private final String algorithm;
    private final String procType;
    private final String cipherName;
    private final byte[] iv;
    private final byte[] keyPairData;

    public Record(String algorithm, String procType, String cipherName, byte[] iv, byte[] keyPairData) {
        Checks.notNull((Object) algorithm);
        Checks.notNull((Object) procType);
        Checks.notNull((Object) cipherName);
        Checks.notNull(iv);
        Checks.notNull(keyPairData);
        this.algorithm = algorithm;
        this.procType = procType;
        this.cipherName = cipherName;
        this.iv = (byte[]) iv.clone();
        this.keyPairData = (byte[]) keyPairData.clone();
    }

    /**
     * Any non-empty Proc-Type value counts as encrypted; the empty value marks plain data.
     */
    public boolean isEncrypted() {
        return procType.length() > 0;
    }

    public byte[] getIv() {
        return (byte[]) iv.clone();
    }

    public byte[] getKeyPairData() {
        return (byte[]) keyPairData.clone();
    }

    public Record decrypt(CipherFactory factory, IKeyFactory keyFactory) throws GeneralSecurityException {
        Checks.notNull(factory);
        Checks.notNull(keyFactory);
        // A plain record is returned as it is, so decrypting twice does nothing more.
        if (!isEncrypted())
            return this;
        // The cipher takes its key and initial vector from keyFactory. The new record gets an
        // empty Proc-Type, so it reports plain, and keeps the other fields.
        byte[] data = factory.createDecipher(cipherName, keyFactory).doFinal(keyPairData);
        return new Record(algorithm, "", cipherName, iv, data);
    }
}
