package com.elrorio.inet.ftp;

/**
 * Sends commands on an FTP control connection and reads the replies.
 */
public interface ClientProtocolInterpreter {

    /**
     * Failures in either call surface as FtpException.
     */
    void sendCommand(String command) throws FtpException;

    String receiveReply() throws FtpException;
}
