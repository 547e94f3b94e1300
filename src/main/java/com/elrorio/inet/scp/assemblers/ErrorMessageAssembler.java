/*
 * Converts the message with status byte 1 to and from an ErrorMessage. Its text is the rest of the
 * line, UTF-8 encoded and ended by a newline.
 */
package com.elrorio.inet.scp.assemblers;

import com.elrorio.inet.scp.messages.ErrorMessage;
import com.elrorio.inet.scp.messages.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The status byte 1 and a line of text.
 */
public final class ErrorMessageAssembler extends MessageAssembler {

    public byte getMessageCode() {
        return 1;
    }

    public Class getMessageClass() {
        return ErrorMessage.class;
    }

    /**
     * Reads from just after the code byte up to the newline, which is not kept.
     */
    public Message restoreMessage(InputStream input) throws IOException {
        return new ErrorMessage(readMessageLine(input));
    }

    public void storeMessage(Message message, OutputStream output) throws IOException {
        assertSupported(message);
        writeMessageLine(((ErrorMessage) message).getMessage(), output);
    }
}
