/*
 * Sends an MLST command for one file name and turns the positive reply into an FtpFile.
 * setFilename must be called before execute, which builds the command, sends it, reads the reply
 * through the interpreter, checks that it is positive, and parses its second line with a parser
 * shared by all instances. The result is kept for getFile.
 */
package com.elrorio.inet.ftp;

import com.elrorio.util.Checks;

import java.io.BufferedReader;
import java.io.StringReader;

/**
 * A MLST ftp command request.
 */
public final class MLSTRequest extends AbstractRequest {

    private static String commandPrefix;
    private static final String defaultCommand;

    static {
        commandPrefix = "".intern();
        defaultCommand = "".intern();
    }

    private String filename;
    private FtpFile file;
    /**
     * A single static parser serves every MLSTRequest instance.
     */
    private static final MLSDParser parser = new MLSDParser();

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        Checks.checkNotNull((Object) filename);
        this.filename = filename;
    }

    /**
     * Null until an execute parses a reply; each later successful execute replaces it.
     */
    public FtpFile getFile() {
        return file;
    }

    /**
     * Only the presence of a name counts, so an empty name is valid. When the flag is zero, an
     * empty name sends defaultCommand instead of the prefix plus the name.
     */
    public boolean isValid() {
        return filename != null;
    }

    public void execute(ClientProtocolInterpreter clientProtocolInterpreter) throws FtpException {
        Checks.checkNotNull(clientProtocolInterpreter);
        assertIsValid();
        String command = filename;
        // With FtpEvent.controlFlag nonzero, the bare file name is sent as the command.
        if (FtpEvent.controlFlag == 0) {
            command = filename.length() > 0 ? commandPrefix + filename : defaultCommand;
        }
        clientProtocolInterpreter.sendCommand(command);
        String str = clientProtocolInterpreter.receiveReply();
        assertIsPositive(str);

        BufferedReader br = new BufferedReader(new StringReader(str));
        try {
            // the first reply line is skipped, the second holds the fact list
            String line = br.readLine();
            // Only the second reply line is parsed; any lines after it are ignored.
            line = br.readLine();
            file = parser.parse(line);
        } catch (Exception e) {
            // Read failures and any exception thrown by the parser all surface as FtpException,
            // with the original kept as its cause.
            throw new FtpException(e.getMessage(), e);
        }
    }
}
