/*
 * Rebuilds a DSA key pair from a record's decrypted key data for the SSHComFormat base class,
 * which learns the algorithm name through getAlgorithm. The data holds one length-prefixed string,
 * and that string holds six mpints.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

public class DSAFormat extends SSHComFormat {

    private static final String algorithm = "".intern();

    protected String getAlgorithm() {
        return algorithm;
    }

    protected KeyPairSpec restoreKeyPair(Record record) throws IOException {
        DataReader reader = new DataReader(new ByteArrayInputStream(record.getKeyPairData()));
        DataReader sReader = new DataReader(new ByteArrayInputStream(reader.readStringAsByteArray()));
        // the leading value is not used
        sReader.readMpint();
        BigInteger p = sReader.readMpint();
        BigInteger g = sReader.readMpint();
        BigInteger q = sReader.readMpint();
        BigInteger y = sReader.readMpint();
        BigInteger x = sReader.readMpint();

        // The fields arrive as p, g, q, y, x, but both spec constructors take p, q, g, so g and q
        // change places here.
        return new KeyPairSpec(algorithm, new DSAPublicKeySpec(y, p, q, g), new DSAPrivateKeySpec(x, p, q, g));
    }
}
