/*
 * Downloads a remote directory tree into an existing local directory over an SSH connection. The
 * caller supplies the local directory through setLocalDir before calling execute. execute opens a
 * ClientSession that starts at that directory and sends one status acknowledgement to begin. It
 * then passes each incoming message to the handler registered for its class in the HandlerFactory,
 * until the stream ends.
 */
package com.elrorio.inet.scp;

import com.elrorio.inet.scp.handlers.MessageHandler;
import com.elrorio.inet.scp.messages.Message;
import com.elrorio.inet.ssh.SshConnection;
import com.elrorio.util.Checks;

import java.io.File;
import java.io.IOException;

public final class DownloadDirectoryRequest extends AbstractRequest {

    private static final String commandName;
    private HandlerFactory handlerFactory;
    private File localDir;
    /**
     * Index 0 holds the error text for setLocalDir and index 1 the validity error for execute; the
     * static initializer fills both.
     */
    private static String[] messages;

    public DownloadDirectoryRequest(MessageFactory messageFactory, HandlerFactory handlerFactory) {
        super(messageFactory);
        Checks.requireNonNull(handlerFactory);
        this.handlerFactory = handlerFactory;
    }

    public HandlerFactory getHandlersFactory() {
        return handlerFactory;
    }

    public File getLocalDir() {
        return localDir;
    }

    public void setLocalDir(File localDir) {
        // Null, missing paths and plain files are all refused by one check, so a stored localDir
        // named an existing directory when it was set.
        Checks.check(localDir != null && localDir.exists() && localDir.isDirectory(), messages[0]);
        this.localDir = localDir;
    }

    public boolean isValid() {
        return super.isValid() && localDir != null;
    }

    public void execute(SshConnection connection) throws IOException {
        Checks.verify(isValid(), messages[1]);

        ClientSession session = new ClientSession(connection, getCommandLine(commandName), messageFactory);
        // The current and root directory both start at localDir, and both are set before any
        // message is received.
        session.setCurrentDir(localDir);
        session.setRootDir(localDir);
        session.setDownloadingBufferSize(bufferSize);
        session.setListener(listener);

        try {
            // This first acknowledgement lets the remote side start sending; the loop ends when
            // receiveMessage returns null.
            session.sendMessage(STATUS_OK);

            Message message;
            while ((message = session.receiveMessage()) != null) {
                MessageHandler handler = handlerFactory.getHandler(message);

                // A message whose exact class has no registered handler is skipped, and the loop
                // moves on to the next one.
                if (handler != null) {
                    handler.handleMessage(message, session);
                }
            }
        } finally {
            // The session is closed even when a read or a handler throws.
            session.close();
        }
    }

    // Decodes a string obfuscated with a repeating five-value XOR key.
    private static String decode(String encoded) {
        // Each character is XORed with the key chosen by its index modulo 5, so index 7 uses the
        // third key, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        commandName = decode("");
        messages = new String[]{
                decode(""), decode("")
        };
    }

}
