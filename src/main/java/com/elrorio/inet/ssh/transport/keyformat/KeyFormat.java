package com.elrorio.inet.ssh.transport.keyformat;

import com.elrorio.util.Checks;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Public key algorithm of the SSH transport: key and signature blobs on the wire and their JCE forms.
 * <code>flag</code> is an obfuscator flag that stays false.
 */
public abstract class KeyFormat {

    public static boolean flag;

    private final String algorithm;

    /**
     * The algorithm name must not be null.
     */
    protected KeyFormat(String algorithm) {
        Checks.checkNotNull((Object) algorithm);
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public abstract PublicKey getKeyFrom(byte[] key) throws KeyFormatException;

    public abstract byte[] format(PublicKey key) throws KeyFormatException;

    public abstract byte[] getSignatureFrom(byte[] signature) throws KeyFormatException;

    public abstract byte[] sign(byte[] data, PrivateKey key) throws KeyFormatException;

    public abstract void verifySignature(byte[] signature, byte[] data, PublicKey key) throws KeyFormatException;

    public abstract KeyPair generateKeyPair() throws KeyFormatException;
}
