/*
 * Builds an RSA key pair spec from the DER data of a PEM private key record by reading the nine
 * PKCS#1 integers in order.
 */
package com.elrorio.inet.ssh.util.keyreader.openssh;

import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

/**
 * OpenSSH (PEM, PKCS#1) RSA private keys.
 */
public class RSAFormat extends OpenSSHFormat {
    private static final String algorithmName = "".intern();

    protected String getAlgorithm() {
        return algorithmName;
    }

    protected KeyPairSpec restoreKeyPair(Record record) throws IOException {
        DataReader in = new DataReader(new ByteArrayInputStream(record.getKeyPairData()));
        // These two reads step over the tag and length of the outer sequence; each loop pass then
        // steps over one integer's tag before reading its value.
        in.readByte();
        in.readLength();
        BigInteger[] values = new BigInteger[9];
        for (int i = 0; i < values.length; i++) {
            in.readByte();
            values[i] = in.readBigInteger();
        }
        // Index 0, the version, is unused; indices 1 to 8 are n, e, d, p, q, the two CRT exponents
        // and the coefficient.
        return new KeyPairSpec(algorithmName, new RSAPublicKeySpec(values[1], values[2]),
                new RSAPrivateCrtKeySpec(values[1], values[2], values[3], values[4], values[5], values[6],
                        values[7], values[8]));
    }
}
