/*
 * Models the SFTP request that asks for the attributes of a file named by path. readFrom reads the
 * request id and then the path, builds the packet with the public constructor, which null-checks
 * the path, and sets the id afterwards. writeTo appends the path as an SSH string after the
 * superclass output, the same order readFrom reads. accept routes the packet to the dispatcher's
 * stat callback, and toString prefixes the path with a label the static block builds once.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpStat extends SftpPacket implements Dispatchable {

    /**
     * 17 is the STAT message number in SFTP, and the superclass records it as the packet type.
     */
    public static final int TYPE = 17;

    private final String path;

    /**
     * The stream must be at the request id; the path follows it as a length-prefixed string.
     */
    public static SftpPacket readFrom(InputStream in) throws IOException {
        long id = SshUint32.readLongFrom(in);
        String path = SshString.readStringFrom(in);
        // Validation happens in the constructor, before the parsed id is applied with setId.
        SshFxpStat packet = new SshFxpStat(path);
        packet.setId(id);
        return packet;
    }

    public SshFxpStat(String path) {
        super(TYPE);
        Checks.checkNotNull((Object) path);
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshString.writeStringTo(path, out);
    }

    /**
     * Requires a dispatcher and returns its onSshFxpStat reply without changing it.
     */
    public SftpPacket accept(PacketDispatcher pd) throws IOException {
        Checks.checkNotNull(pd);
        return pd.onSshFxpStat(this);
    }

    public String toString() {
        return label + path;
    }

    private static String label;

    static {
        String[] ss = new String[1];
        char[] encoded = "".toCharArray();
        int length, i = 0;
        char[] chars = encoded;
        for (length = encoded.length; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 17;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        ss[0] = new String(chars).intern();
        label = ss[0];
    }

}
