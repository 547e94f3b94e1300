/*
 * Carries a set of file attributes as SFTP packet type 105. readFrom rebuilds a packet from a
 * stream and writeTo writes it back out. Decoding reads the request id and then the attributes,
 * and encoding writes the base-class part before the attributes, so both keep the same
 * id-then-attributes order. toString prints a fixed prefix followed by the attributes.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpAttrs extends SftpPacket {

    public static final int TYPE = 105;

    private final SftpFileAttributes attrs;

    /**
     * Expects the stream to be positioned at the request id. The public constructor takes only the
     * attributes, so the id is applied afterwards with setId.
     */
    public static SftpPacket readFrom(InputStream in)
            throws IOException {
        long id = SshUint32.readLongFrom(in);
        SftpFileAttributes attrs = SftpFileAttributes.readFrom(in);
        SftpPacket packet = new SshFxpAttrs(attrs);
        packet.setId(id);
        return packet;
    }

    public SshFxpAttrs(SftpFileAttributes attrs) {
        super(TYPE);
        Checks.checkNotNull(attrs);
        this.attrs = attrs;
    }

    public SftpFileAttributes getAttrs() {
        return attrs;
    }

    public void writeTo(OutputStream out)
            throws IOException {
        super.writeTo(out);
        attrs.writeTo(out);
    }

    public String toString() {
        return new StringBuffer().
                append(toStringPrefix).append(attrs).toString();
    }

    private static String toStringPrefix;

    // Decodes the XOR-masked text used by toString.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        char[] chars1 = chars;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 58; break;
                case 1: key = 8; break;
                case 2: key = 126; break;
                case 3: key = 33; break;
                default: key = 93; break;
            }
            // Each character is XORed in place with a key picked by its index modulo 5, so the key
            // sequence repeats every five characters.
            chars1[i] ^= key;
        }
        toStringPrefix = new String(chars1).intern();
    }

}
