/*
 * Models the SFTP request that deletes a single file by name. readFrom takes the request id and
 * then the file name from the stream and builds the packet through a private constructor, which
 * sets the id after the public constructor has null-checked the name. writeTo appends the name as
 * an SSH string after the superclass output, the same order readFrom consumes. accept passes the
 * packet to the dispatcher's remove callback, and toString prefixes the name with a label the
 * static block builds once.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpRemove extends SftpPacket implements Dispatchable {
    /**
     * 13 is the REMOVE message number in SFTP and is handed to the superclass as the packet type.
     */
    public static final int TYPE = 13;

    /**
     * Expects the stream at the request id; a short stream or bad string length makes the read
     * throw IOException.
     */
    public static SftpPacket readFrom(InputStream in) throws IOException {
        long id = SshUint32.readLongFrom(in);
        String fileName = SshString.readStringFrom(in);
        return new SshFxpRemove(id, fileName);
    }

    /**
     * Runs the public constructor first so a null name is rejected, then sets the id read from the
     * wire.
     */
    private SshFxpRemove(long id, String fileName) {
        this(fileName);
        setId(id);
    }

    public SshFxpRemove(String fileName) {
        super(TYPE);
        Checks.checkNotNull((Object) fileName);
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The name is written last so the receiver reads the id from the superclass part before the
     * name.
     */
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshString.writeStringTo(fileName, out);
    }

    /**
     * The dispatcher must not be null; its onSshFxpRemove result is returned unchanged as the
     * reply packet.
     */
    public SftpPacket accept(PacketDispatcher pd) throws IOException {
        Checks.checkNotNull(pd);
        return pd.onSshFxpRemove(this);
    }

    public String toString() {
        return label + fileName;
    }

    private final String fileName;

    private static String label;

    static {
        String strings[] = new String[1];
        char encoded[] = "".toCharArray();
        int i = 0;
        char chars[] = encoded;
        for (; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 109;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strings[0] = (new String(chars)).intern();
        label = strings[0];
    }

}
