/*
 * Reads and writes the E message, which carries no data. Reading consumes and discards the rest of
 * the line, and writing sends the code byte with no text before its newline.
 */
package com.elrorio.inet.scp.assemblers;

import com.elrorio.inet.scp.messages.CdupMessage;
import com.elrorio.inet.scp.messages.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Message Syntax: E
 */
public final class CdupMessageAssembler extends MessageAssembler {

    public byte getMessageCode() {
        return 'E';
    }

    public Class getMessageClass() {
        return CdupMessage.class;
    }

    public Message restoreMessage(InputStream input) throws IOException {
        // Consumes the rest of the line so the next read starts at the following message; any text
        // there is ignored.
        readMessageLine(input);
        return new CdupMessage();
    }

    public void storeMessage(Message message, OutputStream output) throws IOException {
        assertSupported(message);
        writeMessageLine("", output);
    }
}
