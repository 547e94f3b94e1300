/*
 * Turns the plain body bytes of a DSA key record into matching public and private key specs.
 * OpenSSHFormat parses the text record, decrypts it when needed and then calls restoreKeyPair
 * here. That method reads the bytes through a DataReader as an outer tag and length followed by
 * six tagged integers. getAlgorithm supplies the name that the base class puts into the begin and
 * end markers it expects.
 */
package com.elrorio.inet.ssh.util.keyreader.openssh;

import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

public class DSAFormat extends OpenSSHFormat {

    /**
     * One value serves two roles: the base class builds the marker lines from it, and it names the
     * algorithm of the returned KeyPairSpec.
     */
    private static final String algorithmName = decode("");

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 22;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 63;
                    break;
                default:
                    mask = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the shared canonical instance, so equal decoded strings are one
        // object.
        return new String(chars).intern();
    }

    protected String getAlgorithm() {
        return algorithmName;
    }

    protected KeyPairSpec restoreKeyPair(Record record) throws IOException {
        DataReader in = new DataReader(new ByteArrayInputStream(record.getKeyPairData()));

        // The first tag byte and the outer length are read and dropped, since the integers are
        // read in sequence and the total is never checked.
        in.readByte();
        in.readLength();
        // Each integer is preceded by a tag byte that is skipped unchecked, so a wrong tag goes
        // unnoticed and only a short stream fails, with an IOException from DataReader.
        in.readByte();
        // The leading version integer is read only to move past it.
        in.readBigInteger();                // version
        in.readByte();
        BigInteger p = in.readBigInteger();
        in.readByte();
        BigInteger q = in.readBigInteger();
        in.readByte();
        BigInteger g = in.readBigInteger();
        in.readByte();
        BigInteger y = in.readBigInteger();
        in.readByte();
        BigInteger x = in.readBigInteger();
        // Both specs share p, q and g; the public one carries y and the private one carries x, in
        // the order the two spec constructors expect.
        return new KeyPairSpec(algorithmName, new DSAPublicKeySpec(y, p, q, g), new DSAPrivateKeySpec(x, p, q, g));
    }
}
