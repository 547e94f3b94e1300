/*
 * Builds a read request for an open file. After the header come the handle as an SSH string, a
 * 64-bit offset and a 32-bit byte count.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.OutputStream;

public class SshFxpRead extends SftpPacket {

    public static final int TYPE = 5;

    private final byte[] handle;
    private final long offset;
    private final int length;

    public SshFxpRead(byte[] handle, long offset, int length) {
        super(TYPE);
        Checks.checkNotNull(handle);
        this.handle = handle;
        this.offset = offset;
        this.length = length;
    }

    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshString.writeByteArrayTo(handle, out);
        // The offset reuses the attributes' uint64 writer. Example: offset 4294967296 goes out as
        // high word 1, then low word 0.
        SftpFileAttributes.writeUint64To(offset, out);
        SshUint32.writeIntTo(length, out);
    }
}
