package com.elrorio.inet.ssh.util.keyreader.putty;

import com.elrorio.inet.ssh.types.SshMpint;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

/**
 * PuTTY RSA private keys: e and n in the public blob; d, p, q and the inverse of q in the private blob.
 */
public class RSAFormat extends PuTTYFormat {
    private static final String algorithm = "".intern();

    /**
     * The public blob holds e before n, the reverse of the order in RSAPublicKeySpec.
     */
    protected KeyPairSpec restoreKeyPair(InputStream publicBlob, InputStream privateBlob) throws IOException {
        BigInteger e = SshMpint.readBigIntegerFrom(publicBlob);
        BigInteger n = SshMpint.readBigIntegerFrom(publicBlob);
        BigInteger d = SshMpint.readBigIntegerFrom(privateBlob);
        BigInteger p = SshMpint.readBigIntegerFrom(privateBlob);
        BigInteger q = SshMpint.readBigIntegerFrom(privateBlob);
        BigInteger qInverse = SshMpint.readBigIntegerFrom(privateBlob);
        // The file holds no CRT exponents, so they are computed as dP = d mod (p-1) and dQ = d mod
        // (q-1). With d=7, p=5 and q=11, dP=3 and dQ=7.
        return new KeyPairSpec(algorithm, new RSAPublicKeySpec(n, e), new RSAPrivateCrtKeySpec(n, e, d, p, q,
                d.mod(p.subtract(BigInteger.ONE)), d.mod(q.subtract(BigInteger.ONE)), qInverse));
    }
}
