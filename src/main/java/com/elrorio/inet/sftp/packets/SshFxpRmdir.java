/*
 * Models the SFTP request that removes a directory given its path. readFrom reads the request id
 * and then the path, and a private constructor applies that id after the public constructor has
 * null-checked the path. writeTo appends the path as an SSH string after the superclass output,
 * which matches the order readFrom reads. accept sends the packet to the dispatcher's rmdir
 * callback, and toString joins a label, built once in the static initializer, with the path.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpRmdir extends SftpPacket implements Dispatchable {
    /**
     * 15 is the RMDIR message number in SFTP; the superclass keeps it as the packet type.
     */
    public static final int TYPE = 15;

    /**
     * The stream must begin at the request id, and the path follows as a length-prefixed string.
     */
    public static SftpPacket readFrom(InputStream in) throws IOException {
        long id = SshUint32.readLongFrom(in);
        String path = SshString.readStringFrom(in);
        return new SshFxpRmdir(id, path);
    }

    /**
     * Reuses the public constructor's null check, then stores the id that came from the wire.
     */
    private SshFxpRmdir(long id, String path) {
        this(path);
        setId(id);
    }

    public SshFxpRmdir(String path) {
        super(TYPE);
        Checks.checkNotNull((Object) path);
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Field order here mirrors readFrom: the superclass output and then the path.
     */
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshString.writeStringTo(path, out);
    }

    /**
     * Rejects a null dispatcher and returns the reply produced by onSshFxpRmdir.
     */
    public SftpPacket accept(PacketDispatcher pd) throws IOException {
        Checks.checkNotNull(pd);
        return pd.onSshFxpRmdir(this);
    }

    public String toString() {
        return label + path;
    }

    private final String path;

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
                    key = 125;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 45;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strings[0] = (new String(chars)).intern();
        label = strings[0];
    }

}
