/*
 * Wraps a block of file bytes as SFTP packet type 103. Both public constructors copy the given
 * bytes into a new array sized to the requested length, so the packet owns its data. readFrom
 * reads the request id and a length-prefixed byte string, and writeTo writes them back after the
 * base part. toString returns only the fixed description, not the bytes.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpData extends SftpPacket {

    public static final int TYPE = 103;

    private final byte[] data;

    public static SftpPacket readFrom(InputStream in)
            throws IOException {
        long id = SshUint32.readLongFrom(in);
        byte[] data = SshString.readByteArrayFrom(in);
        return new SshFxpData(id, data);
    }

    private SshFxpData(long id, byte[] data) {
        this(data);
        setId(id);
    }

    /**
     * A null array fails here with a NullPointerException when data.length is read, before any
     * copy is made.
     */
    public SshFxpData(byte[] data) {
        this(data, 0, data.length);
    }

    public SshFxpData(byte[] src, int offset, int length) {
        super(TYPE);
        // A negative length fails when the array is allocated, and an offset or length that
        // reaches past src fails in System.arraycopy. For example, a 10-byte src with offset 4 and
        // length 6 copies bytes 4 to 9.
        this.data = new byte[length];
        System.arraycopy(src, offset, this.data, 0, this.data.length);
    }

    public byte[] getData() {
        return data;
    }

    public void writeTo(OutputStream out)
            throws IOException {
        super.writeTo(out);
        SshString.writeByteArrayTo(data, out);
    }

    public String toString() {
        return description;
    }

    private static String description;

    // Decodes the XOR-masked text used by toString.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        char[] chars1 = chars;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 12; break;
                case 1: key = 68; break;
                case 2: key = 24; break;
                case 3: key = 92; break;
                default: key = 1; break;
            }
            chars1[i] ^= key;
        }
        description = new String(chars1).intern();
    }

}
