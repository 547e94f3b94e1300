/*
 * Represents a request to close an open handle, sent as SFTP packet type 4. readFrom and the
 * private id constructor rebuild the packet from a stream, and writeTo writes the base part
 * followed by the handle as an SSH string. accept hands the packet to
 * PacketDispatcher.onSshFxpClose, so the dispatcher chooses the reply packet. The handle array is
 * stored and returned by reference, so changes made to it after construction show up in writeTo
 * and toString.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpClose extends SftpPacket implements Dispatchable {

    public static final int TYPE = 4;

    private final byte[] handle;

    public static SftpPacket readFrom(InputStream in)
            throws IOException {
        long id = SshUint32.readLongFrom(in);
        byte[] handle = SshString.readByteArrayFrom(in);
        return new SshFxpClose(id, handle);
    }

    /**
     * Lets readFrom chain to the public constructor, which keeps the null check, and then attach
     * the request id read from the stream.
     */
    private SshFxpClose(long id, byte[] handle) {
        this(handle);
        setId(id);
    }

    public SshFxpClose(byte[] handle) {
        super(TYPE);
        Checks.checkNotNull(handle);
        this.handle = handle;
    }

    public byte[] getHandle() {
        return handle;
    }

    public void writeTo(OutputStream out)
            throws IOException {
        super.writeTo(out);
        SshString.writeByteArrayTo(handle, out);
    }

    public SftpPacket accept(PacketDispatcher dispatcher)
            throws IOException {
        Checks.checkNotNull(dispatcher);
        return dispatcher.onSshFxpClose(this);
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer(header).append(handleLabel);
        // Handle bytes print as signed decimals separated by single spaces, with no trailing
        // space. For example, the bytes 1, 0xFE and 3 print as 1 -2 3, and an empty handle leaves
        // only the header and the label.
        for (int i = 0; i < handle.length; i++) {
            buffer.append(handle[i]);
            if (i < handle.length - 1) {
                buffer.append(' ');
            }
        }
        return buffer.toString();
    }

    private static String handleLabel;
    private static String header;

    // Decodes the XOR-masked texts used by toString.
    static {
        String[] s = new String[2];
        char[] chars = "".toCharArray();
        int length = chars.length;
        // chars1 aliases the array returned by toCharArray, which is a newly allocated copy, so
        // the in-place XOR never touches the string literal.
        char[] chars1 = chars;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 66; break;
                case 1: key = 10; break;
                case 2: key = 44; break;
                case 3: key = 64; break;
                default: key = 20; break;
            }
            chars1[i] ^= key;
        }
        s[0] = new String(chars1).intern();
        chars = "".toCharArray();
        length = chars.length;
        chars1 = chars;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 66; break;
                case 1: key = 10; break;
                case 2: key = 44; break;
                case 3: key = 64; break;
                default: key = 20; break;
            }
            chars1[i] ^= key;
        }
        s[1] = new String(chars1).intern();
        // The first decoded text becomes handleLabel and the second becomes header, although
        // toString appends header first.
        handleLabel = s[0];
        header = s[1];
    }

}
