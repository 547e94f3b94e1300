/*
 * Adapts an FtpsClient to the ClientProtocolInterpreter interface: commands go straight to the
 * client, and each reply is returned as the string form of client.readResponse().
 */
package com.elrorio.inet.ftps;

import com.elrorio.inet.ftp.ClientProtocolInterpreter;
import com.elrorio.inet.ftp.FtpException;
import com.elrorio.util.Checks;

final class FtpsProtocolInterpreter implements ClientProtocolInterpreter {

    private FtpsClient client;

    public FtpsProtocolInterpreter(FtpsClient client) {
        Checks.requireNonNull(client);
        this.client = client;
    }

    public void sendCommand(String command) throws FtpException {
        client.sendCommand(command);
    }

    public String receiveReply() throws FtpException {
        return client.readResponse().toString();
    }

}
