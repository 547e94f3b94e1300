/*
 * Reads and writes single SSH octets: a read gives 0..255 and raises EOFException at end of stream
 * instead of returning -1; a write keeps only the low eight bits.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.util.Checks;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH wire type <code>byte</code>: one octet.
 */
public final class SshByte {

    private SshByte() {
    }

    public static int readIntFrom(InputStream in) throws IOException {
        Checks.checkNotNull(in);
        int value = in.read();
        if (value < 0)
            throw new EOFException();
        return value;
    }

    public static void writeIntTo(int value, OutputStream out) throws IOException {
        Checks.checkNotNull(out);
        // For example 256 writes 0 and -1 writes 255.
        out.write(value & 0xff);
    }
}
