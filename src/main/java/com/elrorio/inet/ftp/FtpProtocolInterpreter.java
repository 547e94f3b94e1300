/*
 * Adapts an FtpBaseImplementation to ClientProtocolInterpreter by passing commands through and
 * returning each reply after it has been read.
 */
package com.elrorio.inet.ftp;

import com.elrorio.util.Checks;

/**
 * Implementation of {@link ClientProtocolInterpreter} for FTP.
 */
final class FtpProtocolInterpreter implements ClientProtocolInterpreter 
{

    private FtpBaseImplementation implementation;

    public FtpProtocolInterpreter(FtpBaseImplementation implementation) 
    {
        Checks.notNull(implementation);
        this.implementation = implementation;
    }

    public FtpBaseImplementation getImplementation() {
        return implementation;
    }

    public void sendCommand(String command) throws FtpException {
        implementation.sendCommand(command);
    }

    /**
     * Reads the next response first, so getResponse returns the new reply rather than the previous
     * one.
     */
    public String receiveReply() throws FtpException {
        implementation.readResponse();
        return implementation.getResponse();
    }

}
