/*
 * Rebuilds an RSA key pair from a record's decrypted key data for the SSHComFormat base class. The
 * data holds one length-prefixed string; its first three mpints are e, d and n, and nothing after
 * them is read.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

public class RSAFormat extends SSHComFormat {

    private static final String algorithm = "".intern();

    protected String getAlgorithm() {
        return algorithm;
    }

    protected KeyPairSpec restoreKeyPair(Record record) throws IOException {
        DataReader reader = new DataReader(new ByteArrayInputStream(record.getKeyPairData()));
        DataReader sReader = new DataReader(new ByteArrayInputStream(reader.readStringAsByteArray()));
        BigInteger e = sReader.readMpint();
        BigInteger d = sReader.readMpint();
        BigInteger n = sReader.readMpint();

        // Both halves share the modulus n, and the private spec carries only d.
        return new KeyPairSpec(algorithm, new RSAPublicKeySpec(n, e), new RSAPrivateKeySpec(n, d));
    }
}
