/*
 * Represents the server's name-list answer. readFrom decodes the request id, the entry count and
 * that many entries. writeTo emits the count and the entries after the common header.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SshFxpName extends SftpPacket {

    public static final int TYPE = 104;

    private final SftpName[] names;

    public static SftpPacket readFrom(InputStream in) throws IOException {
        long id = SshUint32.readLongFrom(in);
        // A negative count is rejected, with the value as the message. Otherwise the loop reads
        // exactly that many entries; for example, a count of 2 reads two.
        int count = SshUint32.readIntFrom(in);
        if (count < 0) {
            throw new IOException(String.valueOf(count));
        }
        List<SftpName> names = new ArrayList<SftpName>();
        for (int i = 0; i < count; i++) {
            names.add(SftpName.readFrom(in));
        }
        SftpPacket packet = new SshFxpName(names.toArray(new SftpName[names.size()]));
        packet.setId(id);
        return packet;
    }

    public SshFxpName(SftpName[] names) {
        super(TYPE);
        Checks.checkNotNull(names);
        this.names = names;
    }

    /**
     * Returns the array the packet holds, not a copy, so changes made by callers show up in the
     * next writeTo.
     */
    public SftpName[] getNames() {
        return names;
    }

    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshUint32.writeIntTo(names.length, out);
        for (int i = 0; i < names.length; i++) {
            names[i].writeTo(out);
        }
    }
}
