/*
 * Converts DSA public keys and signatures between the SSH wire layout (length-prefixed strings and
 * mpints) and the forms used by the Java security API, and signs, verifies and generates keys
 * through JCA lookups. A public key travels as an algorithm name followed by the mpints p, q, g
 * and y. A signature travels as an algorithm name followed by a blob holding r and s as fixed
 * 20-byte halves. getSignatureFrom rebuilds the DER SEQUENCE that java.security.Signature
 * verifies, and sign turns the DER output of Signature back into the fixed-width blob.
 */
package com.elrorio.inet.ssh.transport.keyformat;

import com.elrorio.inet.ssh.types.SshMpint;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.DSAPublicKeySpec;

public class DSSKeyFormat extends KeyFormat {

    public static final String ALGORITHM;
    public static final String JAVA_ALGORITHM;

    private static final String signAlgorithm;
    /**
     * r and s each fill exactly this many bytes in the SSH signature blob; sign pads or trims to
     * it and getSignatureFrom slices at it.
     */
    private static final int rLength = 20;
    private static final int sLength = 20;

    public DSSKeyFormat() {
        super(ALGORITHM);
    }


    /**
     * Expects the algorithm name first, then p, q, g and y in that order, which is the same order
     * format writes.
     */
    public PublicKey getKeyFrom(byte[] callerKey) throws KeyFormatException {
        Checks.checkNotNull(callerKey);

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(callerKey);

        try {
            String type = new String(SshString.readByteArrayFrom(byteArrayInputStream), strings[2]);
            Checks.checkArgument(type.equals(ALGORITHM), strings[1]);

            BigInteger p = SshMpint.readBigIntegerFrom(byteArrayInputStream);
            BigInteger q = SshMpint.readBigIntegerFrom(byteArrayInputStream);
            BigInteger g = SshMpint.readBigIntegerFrom(byteArrayInputStream);
            BigInteger y = SshMpint.readBigIntegerFrom(byteArrayInputStream);

            // DSAPublicKeySpec takes y before the domain parameters, unlike the wire order read
            // above.
            DSAPublicKeySpec keySpec = new DSAPublicKeySpec(y, p, q, g);
            KeyFactory keyFactory = KeyFactory.getInstance(JAVA_ALGORITHM);

            return keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
    }

    /**
     * A key that is not a DSAPublicKey fails the argument check before anything is written.
     */
    public byte[] format(PublicKey callerKey) throws KeyFormatException {
        Checks.checkArgument(callerKey instanceof DSAPublicKey, strings[3]);

        DSAPublicKey dsaPublicKey = (DSAPublicKey) callerKey;
        DSAParams dsaParams = dsaPublicKey.getParams();

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            SshString.writeByteArrayTo(ALGORITHM.getBytes(strings[2]), byteArrayOutputStream);
            SshMpint.writeBigIntegerTo(dsaParams.getP(), byteArrayOutputStream);
            SshMpint.writeBigIntegerTo(dsaParams.getQ(), byteArrayOutputStream);
            SshMpint.writeBigIntegerTo(dsaParams.getG(), byteArrayOutputStream);
            SshMpint.writeBigIntegerTo(dsaPublicKey.getY(), byteArrayOutputStream);

            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }

    }

    public byte[] getSignatureFrom(byte[] callerSignature) throws KeyFormatException {
        boolean flag = KeyFormat.flag;
        Checks.checkNotNull(callerSignature);

        ByteArrayInputStream is = new ByteArrayInputStream(callerSignature);

        byte[] result;
        try {
            String sigType = new String(SshString.readByteArrayFrom(is), strings[2]);
            Checks.checkArgument(sigType.equals(ALGORITHM), strings[1]);

            byte[] signature = SshString.readByteArrayFrom(is);

            // r is taken from bytes 0 to 19 and s from bytes 20 to 39 of the blob; a blob shorter
            // than 40 bytes throws inside the try and is wrapped in KeyFormatException.
            byte[] r = stripLeadingZeros(signature, 0, rLength);
            byte[] s = stripLeadingZeros(signature, rLength, sLength);

            // DER-encode r and s as a SEQUENCE of two INTEGERs
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            // 0x30 is the DER SEQUENCE tag; its length counts both INTEGER contents plus their
            // four header bytes (a tag and a length each). A single length byte is enough only
            // while that total stays under 128.
            os.write(0x30);
            os.write(r.length + s.length + 4);

            // 0x02 is the DER INTEGER tag.
            os.write(0x02);
            os.write(r.length);
            os.write(r);

            os.write(0x02);
            os.write(s.length);
            os.write(s);

            result = os.toByteArray();
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
        if (Checks.counter != 0) {
            KeyFormat.flag = !flag;
        }
        return result;
    }

    public byte[] sign(byte[] callerExchangeHash, PrivateKey callerKey) throws KeyFormatException {
        boolean flag = KeyFormat.flag;
        Checks.checkNotNull(callerExchangeHash);
        Checks.checkNotNull(callerKey);

        // write algorithm name and signature into bos
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] result;
        try {
            Signature signature = Signature.getInstance(signAlgorithm);
            signature.initSign(callerKey);
            signature.update(callerExchangeHash);
            byte[] sig = signature.sign();

            // The DER signature is laid out as 0x30, total length, 0x02, r length, r bytes, 0x02,
            // s length, s bytes. So r starts at offset 4, s's length sits at 5 + rLength and s
            // starts at 6 + rLength. This local shadows the constant, which is why the next line
            // qualifies it.
            int rLength = sig[3];
            // Example: a 21-byte r with a sign-guarding leading zero is trimmed to 20 bytes, while
            // a 19-byte r is right-aligned into 20 bytes with a zero first byte.
            byte[] r = padTo(sig, 4, rLength, DSSKeyFormat.rLength);
            byte[] s = padTo(sig, 6 + rLength, sig[5 + rLength], sLength);

            byte[] sigBytes = new byte[r.length + s.length];
            System.arraycopy(r, 0, sigBytes, 0, r.length);
            System.arraycopy(s, 0, sigBytes, r.length, s.length);

            SshString.writeByteArrayTo(ALGORITHM.getBytes(strings[2]), bos);
            SshString.writeByteArrayTo(sigBytes, bos);

            result = bos.toByteArray();
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
        if (flag) {
            Checks.counter++;
        }
        return result;
    }

    public void verifySignature(byte[] callerSignature, byte[] callerExchangeHash, PublicKey callerKey) throws KeyFormatException {
        try {
            Signature signature = Signature.getInstance(signAlgorithm);
            signature.initVerify(callerKey);
            signature.update(callerExchangeHash);

            // A false result is thrown here and then caught below, so the caller receives a
            // KeyFormatException that wraps another one.
            if (!signature.verify(callerSignature)) {
                throw new KeyFormatException(strings[0]);
            }
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
    }

    public KeyPair generateKeyPair() throws KeyFormatException {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(JAVA_ALGORITHM);
            // Key pairs are generated with a 1024-bit modulus.
            keyPairGenerator.initialize(1024);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();

            return keyPair;
        } catch (Exception e) {
            throw new KeyFormatException(e);
        }
    }

    /**
     * Turns one fixed-width half of the blob into DER INTEGER contents. Example on the stripping
     * path: 00 00 7F followed by 17 more bytes loses both zeros and stays 18 bytes, because 0x7F
     * is positive. A first byte of 0x85, negative as a Java byte, instead gets one zero byte in
     * front so the INTEGER reads as positive.
     */
    private byte[] stripLeadingZeros(byte[] a, int off, int len) {
        boolean flag = KeyFormat.flag;
        while (!flag && len > 0 && a[off] == 0) {
            off++;
            len--;
        }

        int l;
        byte h;
        if (!flag) {
            l = ((a[off] > 0) ? len : len + 1);
            h = (byte)(a[off] > 0 ? 0 : 1);
        } else {
            l = a[off] + 1;
            h = a[off];
        }

        byte[] result = new byte[l];

        System.arraycopy(a, off, result, h, len);

        return result;
    }

    /**
     * Right-aligns len bytes into a new array of the given length, leaving leading zero bytes when
     * len is short. Leading source bytes are skipped when len is too long.
     */
    private byte[] padTo(byte[] a, int off, int len, int length) {
        while (len > length) {
            off++;
            len--;
            if (KeyFormat.flag) {
                break;
            }
        }
        byte[] data = new byte[length];
        System.arraycopy(a, off, data, length - len, len);
        return data;
    }
    private static String[] strings;
    static {
        signAlgorithm = "".intern();

        JAVA_ALGORITHM = "".intern();

        ALGORITHM = "".intern();

        strings = new String[4];

        strings[0] = "".intern();

        strings[1] = "".intern();

        strings[2] = "".intern();

        strings[3] = "".intern();

    }


}
