package com.elrorio.inet.ssh.util.keyreader.vandyke;

import com.elrorio.inet.ssh.types.SshMpint;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

/**
 * VanDyke DSA private keys: p, q, g, y and x.
 */
public class DSAFormat extends VanDykeFormat {
    private static final String algorithm = "".intern();

    /**
     * The key type has already been skipped, so the blob starts at p. The order is p, q, g, y, x.
     */
    protected KeyPairSpec restoreKeyPair(InputStream blob) throws IOException {
        BigInteger p = SshMpint.readBigIntegerFrom(blob);
        BigInteger q = SshMpint.readBigIntegerFrom(blob);
        BigInteger g = SshMpint.readBigIntegerFrom(blob);
        BigInteger y = SshMpint.readBigIntegerFrom(blob);
        BigInteger x = SshMpint.readBigIntegerFrom(blob);
        // The public and private specs share p, q and g.
        return new KeyPairSpec(algorithm, new DSAPublicKeySpec(y, p, q, g), new DSAPrivateKeySpec(x, p, q, g));
    }
}
