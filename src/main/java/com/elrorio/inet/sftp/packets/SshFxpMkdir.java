/*
 * Builds the mkdir request. After the common packet header it writes the path and then the
 * attributes block. Because writeTo is called on the attributes object itself, an instance of the
 * version 4 subclass sends its own layout.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.OutputStream;

public class SshFxpMkdir extends SftpPacket {

    public static final int TYPE = 14;

    private final String path;
    private final SftpFileAttributes attrs;

    public SshFxpMkdir(String path, SftpFileAttributes attrs) {
        super(TYPE);
        Checks.checkNotNull((Object) path);
        Checks.checkNotNull(attrs);
        this.path = path;
        this.attrs = attrs;
    }

    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshString.writeStringTo(path, out);
        attrs.writeTo(out);
    }
}
