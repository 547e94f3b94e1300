package com.elrorio.inet.sftp.v3;

import com.elrorio.inet.file.JFile;
import com.elrorio.inet.sftp.SftpException;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.v2.SftpFile2;
import com.elrorio.util.Checks;

/**
 * Represents an SFTP file using version 3 of the protocol.
 * @see SftpFile2
 */
public class SftpFile3 extends SftpFile2 {

    // Constants -------------------------------------------------------------

    public static boolean flagged;

    // Constructors ----------------------------------------------------------

    /**
     * Creates a new SFTP file for the given SFTP connection and remote
     * path.
     * @param path file path
     * @param client SFTP connection
     */
    public SftpFile3(String path, SftpClient3 client) {
        super(path, client);
    }

    /**
     * Creates a new SFTP file for the given parent SFTP file, name, and
     * SFTP connection.
     * @param parent parent
     * @param name name
     * @param client SFTP connection
     */
    public SftpFile3(SftpFile3 parent, String name, SftpClient3 client) {
        super(parent, name, client);
    }
    
    protected SftpFile3(SftpFile3 parent, String name, SftpFileAttributes attributes,
            SftpClient3 client) {
        super(parent, name, attributes, client);
    }

    // Business methods ------------------------------------------------------

    /**
     * Gets the target of a symbolic link.
     * @return the target
     * @throws SftpException if there is a problem with the protocol
     */
    public JFile getLinkTarget() throws SftpException {
        SftpClient3 c = (SftpClient3)client;

        String targetPath = c.readLink(path);
        return c.getFile(targetPath);
    }

    /**
     * Creates a symbolic link between this file's path and the specified
     * path, unless this file already exists.
     * @param linkPath link path
     * @throws SftpException if there is a problem with the protocol
     */
    public void createNewLink(String linkPath) throws SftpException {
        Checks.checkNotNull(linkPath);

        if (!flagged) {
            if (exists()) {
                return;
            }
            ((SftpClient3)client).symlink(path, linkPath);
        }

        initAbsolutePath();
    }
}
