/*
 * Encodes one directory-listing entry as two SSH strings followed by the attributes block.
 * readFrom and writeTo keep the same order, which the wire layout depends on.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>One entry of an SSH_FXP_NAME answer: file name, long (ls-style) name and attributes.</p>
 */
public class SftpName {

    private final String fileName;
    private final String longName;
    private final SftpFileAttributes attrs;

    /**
     * The attributes are read last. Their length depends on their flags, while each string carries
     * its own length.
     */
    public static SftpName readFrom(InputStream in) throws IOException {
        String fileName = SshString.readStringFrom(in);
        String longName = SshString.readStringFrom(in);
        return new SftpName(fileName, longName, SftpFileAttributes.readFrom(in));
    }

    public SftpName(String fileName, String longName, SftpFileAttributes attrs) {
        Checks.checkNotNull((Object) fileName);
        Checks.checkNotNull((Object) longName);
        Checks.checkNotNull(attrs);
        this.fileName = fileName;
        this.longName = longName;
        this.attrs = attrs;
    }

    public String getFileName() {
        return fileName;
    }

    public SftpFileAttributes getAttrs() {
        return attrs;
    }

    public void writeTo(OutputStream out) throws IOException {
        SshString.writeStringTo(fileName, out);
        SshString.writeStringTo(longName, out);
        attrs.writeTo(out);
    }
}
