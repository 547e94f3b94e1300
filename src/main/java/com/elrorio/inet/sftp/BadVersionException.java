package com.elrorio.inet.sftp;

/**
 * <p>Thrown when the server speaks another SFTP protocol version than the client.</p>
 */
public class BadVersionException extends SftpException {

    public BadVersionException(int clientVersion, int serverVersion) {
        // The message is the two versions, client first, separated by a space.
        super(clientVersion + " " + serverVersion);
    }
}
