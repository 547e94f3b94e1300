package com.elrorio.inet.sftp.v2;

import com.elrorio.inet.codec.connector.Connector;
import com.elrorio.inet.file.JFile;
import com.elrorio.inet.sftp.SftpClient;
import com.elrorio.inet.sftp.SftpConfiguration;
import com.elrorio.inet.sftp.SftpException;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.v2.packets.SshFxpRename;
import com.elrorio.util.Checks;

import java.io.IOException;

public class SftpClient2 extends SftpClient {

    // Constants -------------------------------------------------------------

    public static final int VERSION = 2;


    // Static attributes -----------------------------------------------------

    public static int counter;

    private static String fileCheckMessage = decode("");


    // Constructors ----------------------------------------------------------

    /**
     * Creates a new SftpClient with version 2 using the specified settings.
     * @param connector connector
     * @param configuration configuration settings
     * @throws IOException in case of a network IO error.
     */
    public SftpClient2(Connector connector, SftpConfiguration configuration) throws IOException {
        super(VERSION, connector, configuration);
        
        setupReader();
        initProtocol();
    }



    /**
     * Creates a new SftpClient of the specified version using the specified
     * settings.
     * @param version version
     * @param connector connector
     * @param configuration configuration settings
     * @throws IOException in case of a network IO error.
     */
    protected SftpClient2(int version, Connector connector,
            SftpConfiguration configuration) throws IOException {
        super(version, connector, configuration);
    }



    // Business methods ------------------------------------------------------
    
    /**
     * 
     * @param path path
     */
    public JFile getFile(String path) {
        Checks.checkNotNull(path);
        
        return new SftpFile2(path, this);
    }

    /**
     *
     * @param base parent dir
     * @param path file path
     */
    public JFile getFile(JFile base, String path) {
        Checks.checkNotNull(base);
        Checks.checkNotNull(path);
        Checks.checkArgument(base instanceof SftpFile2, fileCheckMessage);

        return new SftpFile2((SftpFile2)base, path, this);
    }

    /**
     *
     * @param base parent dir
     * @param path file path
     */
    public JFile getFile(JFile base, String path, SftpFileAttributes attrs) {
        Checks.checkNotNull(base);
        Checks.checkNotNull(path);
        Checks.checkArgument(base instanceof SftpFile2, fileCheckMessage);

        SftpFile2 file = new SftpFile2((SftpFile2)base, path, attrs, this);
        if (Checks.counter != 0) {
            counter++;
        }
        return file;
    }

    /**
     * Renames a file. 
     * @param oldPath old path
     * @param newPath new path
     * @throws SftpException in case of an SFTP error
     */
    public void rename(String oldPath, String newPath) throws SftpException {
        SshFxpRename rename = new SshFxpRename(oldPath, newPath);
        sendStatusRequest(rename);
    }

    // Helper methods --------------------------------------------------------

    // Reverses the XOR applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
