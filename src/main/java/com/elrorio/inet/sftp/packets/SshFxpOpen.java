/*
 * Builds the open request. After the header come the file name, the open flags as a uint32 and the
 * attributes block. The runtime class of the attributes decides whether the version 3 or the
 * version 4 attribute layout is sent. The file name, flags and attributes must all be given.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.file.JAcl;
import com.elrorio.inet.file.JFileOpenFlags;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>SSH_FXP_OPEN: file name, open flags (the same bits as <code>JFileOpenFlags</code>) and attributes.</p>
 */
public class SshFxpOpen extends SftpPacket {

    public static final int TYPE = 3;

    private final String fileName;
    private final JFileOpenFlags flags;
    private final SftpFileAttributes attrs;

    public SshFxpOpen(String fileName, JFileOpenFlags flags, JAcl.Mask mask, SftpFileAttributes attrs) {
        super(TYPE);
        Checks.checkNotNull((Object) fileName);
        Checks.checkNotNull(flags);
        Checks.checkNotNull(attrs);
        this.fileName = fileName;
        this.flags = flags;
        this.attrs = attrs;
    }

    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshString.writeStringTo(fileName, out);
        SshUint32.writeIntTo(flags.getFlags(), out);
        attrs.writeTo(out);
    }
}
