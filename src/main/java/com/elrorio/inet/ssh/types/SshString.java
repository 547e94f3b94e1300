/*
 * Reads and writes length-prefixed octet strings, and their UTF-8 text, on top of SshUint32.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.util.Checks;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * SSH wire type <code>string</code>: a <code>uint32</code> length and that many octets; text is UTF-8.
 */
public final class SshString {

    private SshString() {
    }

    /**
     * Lengths above Integer.MAX_VALUE are refused. The buffer starts at no more than 8192 octets
     * and doubles, capped at the declared length, each time it fills, so memory follows the octets
     * received: 20000 grows 8192, 16384, 20000. A length of zero returns an empty array.
     */
    public static byte[] readByteArrayFrom(InputStream in) throws IOException {
        long length = SshUint32.readLongFrom(in);
        if (length > Integer.MAX_VALUE)
            throw new IOException(String.valueOf(length));
        byte[] data = new byte[(int) Math.min(length, 8192)];
        int read = 0;
        while (read < length) {
            if (read == data.length)
                data = Arrays.copyOf(data, (int) Math.min(length, (long) data.length * 2));
            int n = in.read(data, read, data.length - read);
            if (n < 0)
                throw new EOFException();
            read += n;
        }
        return data;
    }

    public static String readStringFrom(InputStream in) throws IOException {
        return new String(readByteArrayFrom(in), StandardCharsets.UTF_8);
    }

    public static void writeByteArrayTo(byte[] data, OutputStream out) throws IOException {
        Checks.checkNotNull(data);
        SshUint32.writeIntTo(data.length, out);
        out.write(data);
    }

    public static void writeStringTo(String text, OutputStream out) throws IOException {
        Checks.checkNotNull((Object) text);
        // The length prefix counts UTF-8 octets, not characters, so "é" is written with length 2.
        writeByteArrayTo(text.getBytes(StandardCharsets.UTF_8), out);
    }
}
