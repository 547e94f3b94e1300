/*
 * Thin writer of SSH wire types to a stream: single bytes, uint32 values, strings from bytes or
 * text, and raw bytes. Calls append in sequence, so they must follow the field order of the
 * message.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes SSH wire types to a stream. <code>enabled</code> is an obfuscator flag that stays false.
 */
public class SshWriter {

    public static boolean enabled;

    private final OutputStream out;

    public SshWriter(OutputStream out) {
        Checks.checkNotNull(out);
        this.out = out;
    }

    public void writeByte(int value) throws IOException {
        SshByte.writeIntTo(value, out);
    }

    public void writeUint32(long value) throws IOException {
        SshUint32.writeLongTo(value, out);
    }

    public void writeString(byte[] data) throws IOException {
        SshString.writeByteArrayTo(data, out);
    }

    public void writeString(String text) throws IOException {
        SshString.writeStringTo(text, out);
    }

    /**
     * Unlike writeString, no length prefix goes first, so the reader must learn the size some
     * other way.
     */
    public void write(byte[] data) throws IOException {
        out.write(data);
    }
}
