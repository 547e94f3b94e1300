/*
 * Turns an error message received from the peer into an IOException carrying the message text.
 * Whatever dispatched the message stops with an exception instead of going on. After the type
 * check this handler never returns normally. The message class is resolved by name once and
 * cached.
 */
package com.elrorio.inet.scp.handlers;

import com.elrorio.inet.scp.ClientSession;
import com.elrorio.inet.scp.messages.ErrorMessage;
import com.elrorio.inet.scp.messages.Message;

import java.io.IOException;

/**
 * Handles error messages by throwing them as an IOException.
 */
public final class ErrorMessageHandler extends MessageHandler {

    private static final String MESSAGE_CLASS_NAME = decode("");

    /**
     * Filled on the first getMessageClass call and shared by all instances.
     */
    static Class messageClass;

    public Class getMessageClass() {
        if (messageClass == null) {
            messageClass = classForName(MESSAGE_CLASS_NAME);
        }
        return messageClass;
    }

    public void handleMessage(Message message, ClientSession session) throws IOException {
        assertSupported(message);

        // Nothing is sent back before throwing.
        throw new IOException(((ErrorMessage) message).getMessage());
    }

    /**
     * Converts ClassNotFoundException to an unchecked NoClassDefFoundError.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * XORs each char with a key picked by its index mod 5 and interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
