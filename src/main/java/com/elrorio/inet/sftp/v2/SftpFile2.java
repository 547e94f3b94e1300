package com.elrorio.inet.sftp.v2;

import com.elrorio.inet.file.JFile;
import com.elrorio.inet.sftp.SftpException;
import com.elrorio.inet.sftp.SftpFile;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.util.Checks;

/**
 * Represents an SFTP file.
 * @see SftpFile
 */
public class SftpFile2 extends SftpFile {

    // Constants -------------------------------------------------------------

    private static String renameCheckMessage = decode("");


    // Constructors ----------------------------------------------------------

    /**
     * Creates a new SFTP file for the given SFTP connection and remote
     * path.
     * @param path file path
     * @param client SFTP connection
     */
    public SftpFile2(String path, SftpClient2 client) {
        super(path, client);
    }

    /**
     * Creates a new SFTP file for the given parent SFTP file, name, and 
     * SFTP connection. 
     * @param parent parent
     * @param name name
     * @param client SFTP connection
     */
    public SftpFile2(SftpFile2 parent, String name, SftpClient2 client) {
        super(parent, name, client);
    }
    
    protected SftpFile2(SftpFile2 parent, String name, SftpFileAttributes attributes,
            SftpClient2 client) {
        super(parent, name, attributes, client);
    }
    
    // Business methods ------------------------------------------------------

    /**
     * Rename this file to the new file.
     * @param file new name
     * @throws SftpException if there is a problem with the protocol
     */
    public void renameTo(JFile file) throws SftpException {
        Checks.checkNotNull(file);
        Checks.checkArgument(file instanceof SftpFile, renameCheckMessage);
        
        String newPath = file.getPath();
        ((SftpClient2)this.client).rename(path, newPath);
        this.path = newPath;
        if (SftpClient2.counter != 0) {
            Checks.counter++;
        }
    }
    
    
    // Helper methods --------------------------------------------------------

    // Reverses the XOR applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
