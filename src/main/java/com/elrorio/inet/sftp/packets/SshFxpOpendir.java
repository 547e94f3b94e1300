/*
 * Builds the request to open a directory: the common header followed by the path as an SSH string,
 * with nothing else sent.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.OutputStream;

public class SshFxpOpendir extends SftpPacket {

    public static final int TYPE = 11;

    private final String path;

    public SshFxpOpendir(String path) {
        super(TYPE);
        Checks.checkNotNull((Object) path);
        this.path = path;
    }

    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshString.writeStringTo(path, out);
    }
}
