/*
 * Represents the SFTP initialization packet, type 1, which carries a protocol version number
 * instead of a request id. readFrom reads only the version. writeTo does not call the base-class
 * writer; it writes just the type byte and the version as a uint32, so the wire form holds no id.
 * accept sends the packet to PacketDispatcher.onSshFxpInit.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpInit extends SftpPacket implements Dispatchable {

    public static final int TYPE = 1;

    private final int version;

    public static SftpPacket readFrom(InputStream in)
            throws IOException {
        // The version is read with readIntFrom rather than readLongFrom, so it is held as a signed
        // int.
        int version = SshUint32.readIntFrom(in);
        return new SshFxpInit(version);
    }

    public SshFxpInit(int version) {
        super(TYPE);
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public void writeTo(OutputStream out)
            throws IOException {
        Checks.checkNotNull(out);
        // type is inherited from SftpPacket and is written here as a single byte.
        SshByte.writeIntTo(type, out);
        SshUint32.writeIntTo(version, out);
    }

    public SftpPacket accept(PacketDispatcher dispatcher)
            throws IOException {
        Checks.checkNotNull(dispatcher);
        return dispatcher.onSshFxpInit(this);
    }

    public String toString() {
        return new StringBuffer().
                append(toStringPrefix).
                append(version).toString();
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
                case 0: key = 1; break;
                case 1: key = 22; break;
                case 2: key = 44; break;
                case 3: key = 13; break;
                default: key = 88; break;
            }
            chars1[i] ^= key;
        }
        toStringPrefix = new String(chars1).intern();
    }

}
