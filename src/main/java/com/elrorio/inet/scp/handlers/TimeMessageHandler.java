/*
 * Handles an incoming time message by storing its times in the session for the next file or
 * directory, then answering with an OK status.
 */
package com.elrorio.inet.scp.handlers;

import com.elrorio.inet.scp.ClientSession;
import com.elrorio.inet.scp.messages.Message;
import com.elrorio.inet.scp.messages.TimeMessage;

import java.io.IOException;

/**
 * Keeps the times of the file or directory that comes next.
 */
public final class TimeMessageHandler extends MessageHandler {

    public Class getMessageClass() {
        return TimeMessage.class;
    }

    public void handleMessage(Message message, ClientSession session) throws IOException {
        assertSupported(message);

        // Stored before the OK is sent, so the times are in place when the peer sends what
        // follows.
        session.setFileTime((TimeMessage) message);
        session.sendMessage(STATUS_OK);
    }
}
