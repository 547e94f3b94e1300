/*
 * Builds a write request: the handle, a 64-bit offset, then the data as a length-prefixed SSH
 * string. The byte count on the wire is simply the data's length.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.OutputStream;

public class SshFxpWrite extends SftpPacket {

    public static final int TYPE = 6;

    private final byte[] handle;
    private final long offset;
    private final byte[] data;

    public SshFxpWrite(byte[] handle, long offset, byte[] data) {
        super(TYPE);
        Checks.checkNotNull(handle);
        Checks.checkNotNull(data);
        this.handle = handle;
        this.offset = offset;
        this.data = data;
    }

    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshString.writeByteArrayTo(handle, out);
        // Example: offset 4294967296 goes out as high word 1, then low word 0.
        SftpFileAttributes.writeUint64To(offset, out);
        SshString.writeByteArrayTo(data, out);
    }
}
