/*
 * Converts unsigned 32-bit big-endian values between streams or byte arrays and Java longs; the
 * int variants reinterpret the same bits.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH wire type <code>uint32</code>: four octets, most significant first.
 */
public final class SshUint32 {

    private SshUint32() {
    }

    public static long readLongFrom(InputStream in) throws IOException {
        long value = 0;
        for (int i = 0; i < 4; i++)
            value = (value << 8) | SshByte.readIntFrom(in);
        return value;
    }

    public static int readIntFrom(InputStream in) throws IOException {
        // Values at or above 2^31 turn negative: ff ff ff ff gives -1.
        return (int) readLongFrom(in);
    }

    public static void writeLongTo(long value, OutputStream out) throws IOException {
        Checks.checkNotNull(out);
        byte[] b = new byte[4];
        store(value, b, 0);
        out.write(b);
    }

    public static void writeIntTo(int value, OutputStream out) throws IOException {
        // The mask undoes sign extension, so -1 is written as ff ff ff ff.
        writeLongTo(value & 0xffffffffL, out);
    }

    /**
     * Only the low 32 bits are kept; the buffer needs four free octets from offset.
     */
    public static void store(long value, byte[] buffer, int offset) {
        buffer[offset] = (byte) (value >>> 24);
        buffer[offset + 1] = (byte) (value >>> 16);
        buffer[offset + 2] = (byte) (value >>> 8);
        buffer[offset + 3] = (byte) value;
    }

    public static long load(byte[] buffer, int offset) {
        // Masking each octet with 0xffL stops sign extension, so 80 00 00 00 loads as 2147483648,
        // not as a negative value.
        return ((buffer[offset] & 0xffL) << 24) | ((buffer[offset + 1] & 0xffL) << 16)
                | ((buffer[offset + 2] & 0xffL) << 8) | (buffer[offset + 3] & 0xffL);
    }
}
