package com.elrorio.inet.ssh.types;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH wire type <code>boolean</code>: one octet, zero for false and any other value for true.
 */
public final class SshBoolean {

    private SshBoolean() {
    }

    /**
     * Any nonzero octet reads as true. End of stream throws EOFException.
     */
    public static boolean readBooleanFrom(InputStream in) throws IOException {
        return SshByte.readIntFrom(in) != 0;
    }

    public static void writeBooleanTo(boolean value, OutputStream out) throws IOException {
        // Writes 1 for true, so an octet of 2 reads as true and writes back as 1.
        SshByte.writeIntTo(value ? 1 : 0, out);
    }
}
