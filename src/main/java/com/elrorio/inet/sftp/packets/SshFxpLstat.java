/*
 * Represents a request for the attributes of a path, SFTP packet type 7, where the target is a
 * String path instead of a handle. readFrom reads the request id and then the path through
 * SshString.readStringFrom. writeTo writes the base part followed by the path with
 * SshString.writeStringTo. accept hands the packet to PacketDispatcher.onSshFxpLstat and returns
 * its reply packet.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpLstat extends SftpPacket implements Dispatchable {

    public static final int TYPE = 7;

    private final String path;

    public static SftpPacket readFrom(InputStream in)
            throws IOException {
        long id = SshUint32.readLongFrom(in);
        SftpPacket packet = new SshFxpLstat(SshString.readStringFrom(in));
        packet.setId(id);
        return packet;
    }

    public SshFxpLstat(String path) {
        super(TYPE);
        // The cast to Object selects the Object overload of Checks.checkNotNull for the path.
        Checks.checkNotNull((Object) path);
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void writeTo(OutputStream out)
            throws IOException {
        super.writeTo(out);
        SshString.writeStringTo(path, out);
    }

    public SftpPacket accept(PacketDispatcher dispatcher)
            throws IOException {
        Checks.checkNotNull(dispatcher);
        return dispatcher.onSshFxpLstat(this);
    }

    public String toString() {
        // The output is the fixed prefix directly followed by the path, with no separator added
        // here.
        return new StringBuffer().
                append(toStringPrefix).append(path).toString();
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
                case 0: key = 68; break;
                case 1: key = 53; break;
                case 2: key = 93; break;
                case 3: key = 67; break;
                default: key = 14; break;
            }
            chars1[i] ^= key;
        }
        toStringPrefix = new String(chars1).intern();
    }

}
