package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.types.SshBoolean;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshMpint;
import com.elrorio.inet.ssh.types.SshNameList;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

/**
 * Reads SSH wire types from a stream.
 */
public class SshReader {

    private final InputStream in;

    public SshReader(InputStream in) {
        Checks.checkNotNull(in);
        this.in = in;
    }

    public int readByte() throws IOException {
        return SshByte.readIntFrom(in);
    }

    public boolean readBoolean() throws IOException {
        return SshBoolean.readBooleanFrom(in);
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

    public BigInteger readMpint() throws IOException {
        return SshMpint.readBigIntegerFrom(in);
    }

    public SshNameList readNameList() throws IOException {
        return SshNameList.readFrom(in);
    }
}
