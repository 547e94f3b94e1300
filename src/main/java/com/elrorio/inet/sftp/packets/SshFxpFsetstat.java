/*
 * Represents a request to set attributes on an open handle, SFTP packet type 10, pairing the
 * handle bytes with a SftpFileAttributes value. readFrom reads the request id, the handle and the
 * attributes in that order. writeTo writes the base part, the handle as an SSH string and then the
 * attributes, so the two methods must change together. accept routes the packet to
 * PacketDispatcher.onSshFxpFsetstat and returns whatever packet the dispatcher produces. Neither
 * the handle nor the attributes are copied, so callers share them with the packet.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpFsetstat extends SftpPacket implements Dispatchable {

    public static final int TYPE = 10;

    private final byte[] handle;
    private final SftpFileAttributes attrs;

    public static SftpPacket readFrom(InputStream in)
            throws IOException {
        long id = SshUint32.readLongFrom(in);
        byte[] handle = SshString.readByteArrayFrom(in);
        SftpFileAttributes attrs = SftpFileAttributes.readFrom(in);
        // The public constructor takes no id, so the id read first from the stream is applied
        // afterwards with setId.
        SftpPacket packet = new SshFxpFsetstat(handle, attrs);
        packet.setId(id);
        return packet;
    }

    public SshFxpFsetstat(byte[] handle, SftpFileAttributes attrs) {
        super(TYPE);
        // Both arguments are checked before either field is assigned.
        Checks.checkNotNull(handle);
        Checks.checkNotNull(attrs);
        this.handle = handle;
        this.attrs = attrs;
    }

    public byte[] getHandle() {
        return handle;
    }

    public SftpFileAttributes getAttrs() {
        return attrs;
    }

    public void writeTo(OutputStream out)
            throws IOException {
        super.writeTo(out);
        SshString.writeByteArrayTo(handle, out);
        attrs.writeTo(out);
    }

    public SftpPacket accept(PacketDispatcher dispatcher)
            throws IOException {
        Checks.checkNotNull(dispatcher);
        return dispatcher.onSshFxpFsetstat(this);
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(header);
        buffer.append(handleLabel);
        // Bytes print as signed decimals joined by single spaces, so a handle holding 7 and 200
        // prints as 7 -56.
        for (int i = 0; i < handle.length; i++) {
            buffer.append(handle[i]);
            if (i < handle.length - 1) {
                buffer.append(' ');
            }
        }
        // attrs is appended through its own toString, right after its label.
        buffer.append(attrsLabel).append(attrs);
        return buffer.toString();
    }

    private static String handleLabel;
    private static String header;
    private static String attrsLabel;

    // Decodes the XOR-masked texts used by toString.
    static {
        String[] s = new String[3];
        char[] chars = "".toCharArray();
        int length = chars.length;
        char[] chars1 = chars;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 122; break;
                case 1: key = 96; break;
                case 2: key = 46; break;
                case 3: key = 58; break;
                default: key = 30; break;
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
                case 0: key = 122; break;
                case 1: key = 96; break;
                case 2: key = 46; break;
                case 3: key = 58; break;
                default: key = 30; break;
            }
            // Each text in this block uses the same five-key cycle, which restarts at index 0 for
            // every string.
            chars1[i] ^= key;
        }
        s[1] = new String(chars1).intern();
        chars = "".toCharArray();
        length = chars.length;
        chars1 = chars;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 122; break;
                case 1: key = 96; break;
                case 2: key = 46; break;
                case 3: key = 58; break;
                default: key = 30; break;
            }
            chars1[i] ^= key;
        }
        s[2] = new String(chars1).intern();
        // The decoded texts are assigned in the order handleLabel, header, attrsLabel, which
        // differs from the order toString appends them.
        handleLabel = s[0];
        header = s[1];
        attrsLabel = s[2];
    }

}
