package com.elrorio.inet.ssh.util.keyreader;

import com.elrorio.util.Checks;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.spec.KeySpec;

/**
 * The public and private key specifications read from a key file, and the JCE algorithm that makes keys of them.
 */
public class KeyPairSpec {

    private final String algorithm;
    private final KeySpec publicSpec;
    private final KeySpec privateSpec;

    /**
     * All three parts are required.
     */
    public KeyPairSpec(String algorithm, KeySpec publicSpec, KeySpec privateSpec) {
        Checks.checkNotNull((Object) algorithm);
        Checks.checkNotNull(publicSpec);
        Checks.checkNotNull(privateSpec);
        this.algorithm = algorithm;
        this.publicSpec = publicSpec;
        this.privateSpec = privateSpec;
    }

    /**
     * Both keys come from one KeyFactory. An unknown algorithm, or a spec the factory rejects,
     * throws GeneralSecurityException.
     */
    public KeyPair toKeyPair() throws GeneralSecurityException {
        KeyFactory factory = KeyFactory.getInstance(algorithm);
        return new KeyPair(factory.generatePublic(publicSpec), factory.generatePrivate(privateSpec));
    }
}
