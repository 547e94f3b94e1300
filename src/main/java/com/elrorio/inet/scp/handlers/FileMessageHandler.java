/*
 * Handles a file entry. It checks the name, answers OK, writes the announced number of bytes from
 * the session into a file in the current directory, then trades status messages with the peer. Any
 * pending time held in the session is applied to the file after it is closed. The message class is
 * resolved by name once and cached.
 */
package com.elrorio.inet.scp.handlers;

import com.elrorio.inet.scp.ClientSession;
import com.elrorio.inet.scp.messages.FileMessage;
import com.elrorio.inet.scp.messages.Message;
import com.elrorio.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Handles the message announcing a file and receives its data into the current directory.
 */
public final class FileMessageHandler extends MessageHandler {

    private static final String MESSAGE_CLASS_NAME = decode("");

    /**
     * Shared by all instances and set on the first getMessageClass call.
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

        FileMessage fileMessage = (FileMessage) message;
        checkName(fileMessage.getName());

        // OK is sent only after the name check, so a bad name is refused before any data is
        // accepted.
        session.sendMessage(STATUS_OK);
        session.setFilename(fileMessage.getName());

        File file = new File(session.getCurrentDir(), fileMessage.getName());
        // FileOutputStream creates the file or truncates an existing one.
        final FileOutputStream stream = new FileOutputStream(file);
        try {
            // Reads exactly the announced length into the file, then requires the peer's status to
            // be OK before confirming with OK.
            session.download(stream, fileMessage.getLength());
            session.assertStatusOk(session.receiveMessage());
            session.sendMessage(STATUS_OK);
        } finally {
            // Runs on success or failure so the file handle is released.
            StreamUtils.closeQuietly(stream);
        }
        // The time is set after the stream is closed and then cleared so it does not apply to the
        // next entry.
        if (session.getFileTime() != null) {
            file.setLastModified(session.getFileTime().getModificationTime());
            session.setFileTime(null);
        }
    }

    /**
     * Rejects null, empty, "." and ".." and any name containing '/' or the platform separator, so
     * the file is created directly in the current directory.
     */
    private static void checkName(String name) throws IOException {
        if (name == null || name.length() == 0 || name.equals(".") || name.equals("..")
                || name.indexOf('/') >= 0 || name.indexOf(File.separatorChar) >= 0) {
            throw new IOException("Invalid file name: " + name);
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
     * XORs each char with a key picked by its index mod 5 and interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
