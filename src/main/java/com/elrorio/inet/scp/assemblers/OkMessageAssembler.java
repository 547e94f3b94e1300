/*
 * Handles the OK status, which is the code byte alone. Reading consumes nothing further, and
 * writing sends just the code byte with no newline.
 */
package com.elrorio.inet.scp.assemblers;

import com.elrorio.inet.scp.messages.Message;
import com.elrorio.inet.scp.messages.OkMessage;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.IOException;

/**
 * The status byte 0 alone.
 */
public final class OkMessageAssembler extends MessageAssembler {

    public byte getMessageCode() {
        return 0;
    }

    public Class getMessageClass() {
        return OkMessage.class;
    }

    /**
     * Reads nothing, since OK has no line after its code byte; reading a line here would swallow
     * the next message.
     */
    public Message restoreMessage(InputStream input) {
        return new OkMessage();
    }

    public void storeMessage(Message message, OutputStream output) throws IOException {
        assertSupported(message);
        output.write(getMessageCode());
    }
}
