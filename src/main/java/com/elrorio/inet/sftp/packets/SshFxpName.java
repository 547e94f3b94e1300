package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpName extends SftpPacket {

    public static final int TYPE = 104;

    private final SftpName[] names;

    public static SftpPacket readFrom(InputStream in) throws IOException {
        long id = SshUint32.readLongFrom(in);
        int count = SshUint32.readIntFrom(in);
        SftpName[] names = new SftpName[count];
        for (int i = 0; i < count; i++) {
            names[i] = SftpName.readFrom(in);
        }
        SftpPacket packet = new SshFxpName(names);
        packet.setId(id);
        return packet;
    }

    public SshFxpName(SftpName[] names) {
        super(TYPE);
        Checks.checkNotNull(names);
        this.names = names;
    }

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
