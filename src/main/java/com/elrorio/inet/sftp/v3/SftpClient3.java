package com.elrorio.inet.sftp.v3;

import com.elrorio.inet.codec.connector.Connector;
import com.elrorio.inet.file.JFile;
import com.elrorio.inet.sftp.RequestException;
import com.elrorio.inet.sftp.SftpConfiguration;
import com.elrorio.inet.sftp.SftpException;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.packets.SftpName;
import com.elrorio.inet.sftp.packets.SshFxpName;
import com.elrorio.inet.sftp.v2.SftpClient2;
import com.elrorio.inet.sftp.v3.packets.SshFxpReadlink;
import com.elrorio.inet.sftp.v3.packets.SshFxpStatus2;
import com.elrorio.inet.sftp.v3.packets.SshFxpSymlink;
import com.elrorio.util.Checks;

import java.io.IOException;

public class SftpClient3 extends SftpClient2 {

    // Constants -------------------------------------------------------------

    public static final int VERSION = 3;

    // Static attributes -----------------------------------------------------

    /* package */ static Class cachedClass;

    private static String[] messages = {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };


    // Constructors ----------------------------------------------------------

    /**
     * Creates a new SftpClient with version 3 using the specified settings.
     * @param connector connector
     * @param configuration configuration settings
     * @throws IOException in case of a network IO error.
     */
    public SftpClient3(Connector connector, SftpConfiguration configuration) throws IOException {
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
    protected SftpClient3(int version, Connector connector,
            SftpConfiguration configuration) throws IOException {
        super(version, connector, configuration);
    }


    // Business methods ------------------------------------------------------

    /* @override */
    protected void setupReader() {
        super.setupReader();

        // Registers the class for packet type 101, loading it by name once.
        Class cached = cachedClass;
        if (!SftpFile3.flagged) {
            if (cached == null) {
                cached = SftpClient3.loadClass(messages[0]);
                cachedClass = cached;
            }
        }
        registerPacket(101, cached);
    }
    
    /**
     *
     * @param path file path
     */
    public JFile getFile(String path) {
        Checks.checkNotNull(path);

        return new SftpFile3(path, this);
    }
    
    /**
     *
     * @param base parent dir
     * @param path file path
     */
    public JFile getFile(JFile base, String path) {
        Checks.checkNotNull(base);
        Checks.checkNotNull(path);
        Checks.checkArgument(base instanceof SftpFile3, messages[1]);

        return new SftpFile3((SftpFile3)base, path, this);
    }

    /**
     *
     * @param base parent dir
     * @param path file path
     */
    public JFile getFile(JFile base, String path, SftpFileAttributes attrs) {
        boolean flagged = SftpFile3.flagged;
        Checks.checkNotNull(base);
        Checks.checkNotNull(path);
        Checks.checkArgument(base instanceof SftpFile3, messages[1]);

        SftpFile3 file = new SftpFile3((SftpFile3)base, path, attrs, this);
        if (Checks.counter != 0) {
            SftpFile3.flagged = !flagged;
        }
        return file;
    }
 
    /**
     *
     * @param path path
     * @throws SftpException in case of an SFTP error
     */
    public String readLink(String path)
            throws SftpException {
        boolean flagged = SftpFile3.flagged;
        SshFxpReadlink request = new SshFxpReadlink(path);
        
        SftpPacket response = sendRequest(request);
        assertNoError(request, response);
        if (!flagged) {
            if (!(response instanceof SshFxpName)) {
                throw new RequestException(messages[2], request, response);
            }
        }
        
        SftpName[] names = ((SshFxpName)response).getNames();
        if (!flagged) {
            if (names.length == 0) {
                throw new RequestException(messages[3], request, response);
            }
        }
        String fileName = names[0].getFileName();
        if (flagged) {
            Checks.counter++;
        }
        return fileName;
    }

    /**
     *
     * @param source link source
     * @param target link target
     * @throws SftpException in case of an SFTP error
     */
    public void symlink(String source, String target)
            throws SftpException {
        SshFxpSymlink request = new SshFxpSymlink(source, target);
        sendStatusRequest(request);
    }
    
    /* @override */
    protected void assertNoError(SftpPacket packet, SftpPacket response) 
            throws RequestException {
        if (!SftpFile3.flagged) {
            if (!(response instanceof SshFxpStatus2)) {
                return;
            }
        }
        
        SshFxpStatus2 status = (SshFxpStatus2)response;
        throw new RequestException(status.getMessage(), packet, response);
    }

    /* @override */
    protected void assertStatusOK(SftpPacket packet, SftpPacket response) 
            throws RequestException {
        if (!SftpFile3.flagged) {
            if (!(response instanceof SshFxpStatus2)) {
                throw new RequestException(messages[2], packet, response);
            }
        }
        
        SshFxpStatus2 status = (SshFxpStatus2)response;
        if (status.getCode() != 0) {
            throw new RequestException(status.getMessage(), packet, response);
        }
    }
    
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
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
                    key = 96;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
