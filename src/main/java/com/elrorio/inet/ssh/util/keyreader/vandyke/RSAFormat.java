package com.elrorio.inet.ssh.util.keyreader.vandyke;

import com.elrorio.inet.ssh.types.SshMpint;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

/**
 * VanDyke RSA private keys: e, n and d.
 */
public class RSAFormat extends VanDykeFormat {
    private static final String algorithm = "".intern();

    /**
     * The order on the wire is e, n, d.
     */
    protected KeyPairSpec restoreKeyPair(InputStream blob) throws IOException {
        BigInteger e = SshMpint.readBigIntegerFrom(blob);
        BigInteger n = SshMpint.readBigIntegerFrom(blob);
        BigInteger d = SshMpint.readBigIntegerFrom(blob);
        // No CRT values are stored, so the private key is built from n and d only.
        return new KeyPairSpec(algorithm, new RSAPublicKeySpec(n, e), new RSAPrivateKeySpec(n, d));
    }
}
