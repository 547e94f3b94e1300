/*
 * Base for handlers of received messages. Each subclass names the message class it accepts and
 * does its work in handleMessage, calling assertSupported first. STATUS_OK is a single shared
 * OkMessage that subclasses send as their reply.
 */
package com.elrorio.inet.scp.handlers;

import com.elrorio.inet.scp.ClientSession;
import com.elrorio.inet.scp.messages.Message;
import com.elrorio.inet.scp.messages.OkMessage;
import com.elrorio.util.Checks;

import java.io.IOException;

/**
 * Superclass for all Scp message handlers.
 */
public abstract class MessageHandler {

    /**
     * Decoded once when the class loads and passed as the text for the type check.
     */
    private static String unsupportedMessage = decode("");

    protected final static Message STATUS_OK = new OkMessage();
    public abstract Class getMessageClass();

    public abstract void handleMessage(Message message, ClientSession session) throws IOException;

    protected void assertSupported(Message message) {
        // Compares the message's runtime class with the subclass's class through
        // Checks.checkClass.
        Checks.checkClass(message.getClass(), getMessageClass(), unsupportedMessage);
    }

    /**
     * XORs each char with a key chosen by its index mod 5, then interns the string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
