/*
 * Converts the message with status byte 2 to and from a FatalErrorMessage. Its text is the rest of
 * the line, UTF-8 encoded and ended by a newline.
 */
package com.elrorio.inet.scp.assemblers;

import com.elrorio.inet.scp.messages.FatalErrorMessage;
import com.elrorio.inet.scp.messages.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The status byte 2 and a line of text.
 */
public final class FatalErrorMessageAssembler extends MessageAssembler {

    public byte getMessageCode() {
        return 2;
    }

    public Class getMessageClass() {
        return FatalErrorMessage.class;
    }

    /**
     * Reads from just after the code byte up to the newline, which is not kept.
     */
    public Message restoreMessage(InputStream input) throws IOException {
        return new FatalErrorMessage(readMessageLine(input));
    }

    public void storeMessage(Message message, OutputStream output) throws IOException {
        assertSupported(message);
        writeMessageLine(((FatalErrorMessage) message).getMessage(), output);
    }
}
