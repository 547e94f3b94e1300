/*
 * Rebuilds a DSA key pair spec from PuTTY blobs whose leading algorithm name PuTTYFormat has
 * already skipped.
 */
package com.elrorio.inet.ssh.util.keyreader.putty;

import com.elrorio.inet.ssh.types.SshMpint;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

/**
 * PuTTY DSA private keys: p, q, g and y in the public blob; x in the private blob.
 */
public class DSAFormat extends PuTTYFormat {
    private static final String algorithm = "".intern();

    protected KeyPairSpec restoreKeyPair(InputStream publicBlob, InputStream privateBlob) throws IOException {
        // The reads must match the blob layout: p, q, g and y from the public blob, then x from
        // the private blob; both specs share p, q and g.
        BigInteger p = SshMpint.readBigIntegerFrom(publicBlob);
        BigInteger q = SshMpint.readBigIntegerFrom(publicBlob);
        BigInteger g = SshMpint.readBigIntegerFrom(publicBlob);
        BigInteger y = SshMpint.readBigIntegerFrom(publicBlob);
        BigInteger x = SshMpint.readBigIntegerFrom(privateBlob);
        return new KeyPairSpec(algorithm, new DSAPublicKeySpec(y, p, q, g), new DSAPrivateKeySpec(x, p, q, g));
    }
}
