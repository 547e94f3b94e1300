/*
 * Handles a go-up request by moving the session's current directory to its parent and answering
 * OK. When the current directory already equals the session's root it throws an IOException, and
 * no OK is sent. The handled message class is resolved by name once and cached in a static field.
 */
package com.elrorio.inet.scp.handlers;

import com.elrorio.inet.scp.ClientSession;
import com.elrorio.inet.scp.messages.Message;

import java.io.File;
import java.io.IOException;

/**
 * Handles the message that tells the receiving process to go up one level in the directory hierarchy.
 */
public final class CdupMessageHandler extends MessageHandler {

    private static final String MESSAGE_CLASS_NAME = decode("");

    /**
     * Shared by all instances; set on the first getMessageClass call.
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

        File currentDir = session.getCurrentDir();
        // File.equals compares abstract pathnames, so this stop applies when the current directory
        // has the same path as the root.
        if (currentDir.equals(session.getRootDir())) {
            throw new IOException("Cannot leave the download directory: " + currentDir);
        }
        File parent = currentDir.getParentFile();

        session.setCurrentDir(parent);

        // The reply goes out only after the directory change has been made.
        session.sendMessage(STATUS_OK);
    }

    /**
     * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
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
                    key = 32;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
