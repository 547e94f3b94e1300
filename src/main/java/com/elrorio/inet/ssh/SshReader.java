/*
 * Thin reader of SSH wire types from a stream; each call forwards to the matching type helper.
 * Calls consume bytes in sequence, so they must follow the field order of the message being read.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads SSH wire types from a stream.
 */
public class SshReader {

    private final InputStream in;

    public SshReader(InputStream in) {
        Checks.checkNotNull(in);
        this.in = in;
    }

    public long readUint32() throws IOException {
        return SshUint32.readLongFrom(in);
    }

    public byte[] readStringAsByteArray() throws IOException {
        return SshString.readByteArrayFrom(in);
    }

    public String readString() throws IOException {
        return SshString.readStringFrom(in);
    }
}
