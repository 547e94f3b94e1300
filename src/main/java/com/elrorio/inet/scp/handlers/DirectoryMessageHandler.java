/*
 * Handles a directory entry. It validates the name, creates the directory under the session's
 * current directory if needed, and stamps it with any pending time held in the session. It then
 * makes the directory current and answers OK. Later file and directory messages land inside it
 * until a go-up message moves back. A rejected name or failed creation ends in an IOException with
 * no OK reply.
 */
package com.elrorio.inet.scp.handlers;

import com.elrorio.inet.scp.ClientSession;
import com.elrorio.inet.scp.messages.DirectoryMessage;
import com.elrorio.inet.scp.messages.Message;

import java.io.File;
import java.io.IOException;

/**
 * This indicates that the following messages refer to a new directory.
 */
public final class DirectoryMessageHandler extends MessageHandler {

    private static final String DIRECTORY_ERROR_MESSAGE = decode("");
    private static final String MESSAGE_CLASS_NAME = decode("");

    /**
     * Shared cache of the handled message class, filled on first use.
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
        String name = ((DirectoryMessage) message).getName();
        checkName(name);
        File file = new File(currentDir, name);

        // fails when a plain file has the name or the directory cannot be created
        if (file.isFile() || !(file.exists() || file.mkdir())) {
            throw new IOException(DIRECTORY_ERROR_MESSAGE);
        }

        // The time is cleared after use so it does not carry over to the next entry.
        if (session.getFileTime() != null) {
            file.setLastModified(session.getFileTime().getModificationTime());
            session.setFileTime(null);
        }

        // The current directory changes only after creation succeeds, so a failure leaves the
        // session where it was.
        session.setCurrentDir(file);
        session.sendMessage(STATUS_OK);
    }

    /**
     * Rejects null, empty, "." and ".." and any name containing '/' or the platform separator, so
     * an accepted name is a direct child of the current directory; "a/b" fails.
     */
    private static void checkName(String name) throws IOException {
        if (name == null || name.length() == 0 || name.equals(".") || name.equals("..")
                || name.indexOf('/') >= 0 || name.indexOf(File.separatorChar) >= 0) {
            throw new IOException("Invalid directory name: " + name);
        }
    }

    /**
     * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * XORs each char with a key picked by its index mod 5, then interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
