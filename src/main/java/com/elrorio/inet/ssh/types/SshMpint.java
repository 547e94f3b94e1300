package com.elrorio.inet.ssh.types;

import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/**
 * SSH wire type <code>mpint</code>: a two's complement integer, most significant octet first, as a
 * <code>string</code>; zero has no octets and a positive value has no leading zero octet unless its top bit is set.
 */
public final class SshMpint {

    private SshMpint() {
    }

    public static BigInteger readBigIntegerFrom(InputStream in) throws IOException {
        byte[] data = SshString.readByteArrayFrom(in);
        // An empty string means zero. Otherwise the octets are two's complement, so a leading 0x80
        // octet gives a negative value.
        return data.length == 0 ? BigInteger.ZERO : new BigInteger(data);
    }

    public static void writeBigIntegerTo(BigInteger value, OutputStream out) throws IOException {
        Checks.checkNotNull(value);
        // toByteArray gives one zero octet for zero, which the wire form does not use, so zero
        // writes an empty string. 128 writes the octets 00 80.
        SshString.writeByteArrayTo(value.signum() == 0 ? new byte[0] : value.toByteArray(), out);
    }
}
