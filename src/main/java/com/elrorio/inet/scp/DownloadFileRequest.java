/*
 * Downloads one remote file into a caller-supplied OutputStream and can also record the file's
 * modification time. execute follows a fixed exchange: acknowledge, optionally accept a time
 * message, accept a file message, copy its declared length of bytes into the output, then confirm
 * the closing status. The expected message classes are looked up by name from the static string
 * table on first use and cached in static fields. Each received message must match its expected
 * class exactly, or the download fails with IOException.
 */
package com.elrorio.inet.scp;

import com.elrorio.inet.scp.messages.FileMessage;
import com.elrorio.inet.scp.messages.Message;
import com.elrorio.inet.scp.messages.TimeMessage;
import com.elrorio.inet.ssh.SshConnection;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.OutputStream;

public final class DownloadFileRequest extends AbstractRequest {

    private static final String commandName;

    private OutputStream output;
    /**
     * Set by execute only when preserveTime is on; otherwise it keeps its earlier value, which is
     * 0 for a new request.
     */
    private long fileModificationTime;
    /**
     * Caches for the two message classes; each stays null until its getter first runs.
     */
    static Class timeMessageClass;
    static Class fileMessageClass;
    /**
     * Index 0 is the protocol error text, 1 and 3 are class names for the time and file messages,
     * and 2 is the validity error.
     */
    private static String[] messages;

    public DownloadFileRequest(MessageFactory messageFactory) {
        super(messageFactory);
    }

    public OutputStream getOutput() {
        return output;
    }

    public void setOutput(OutputStream output) {
        // Null is refused here straight away, not left for isValid to catch later.
        Checks.requireNonNull(output);
        this.output = output;
    }

    public long getFileModificationTime() {
        return fileModificationTime;
    }

    public boolean isValid() {

        return super.isValid() && output != null;
    }

    public void execute(SshConnection connection) throws IOException {
        Checks.verify(isValid(),messages[2]);
        ClientSession session = new ClientSession(connection,getCommandLine(commandName), messageFactory);
        session.setFilename(remoteName);
        session.setDownloadingBufferSize(bufferSize);
        session.setListener(listener);

        try {
            session.sendMessage(STATUS_OK);
            Message message = session.receiveMessage();

            // With preserveTime the remote side must send a time message before the file header,
            // and that message is acknowledged before the header is read.
            if(preserveTime) {
                // Class equality is used, so a subclass of the expected message type is also
                // rejected.
                if((message == null) || !getTimeMessageClass().equals(message.getClass())) {
                    throw new IOException(messages[0]);
                }

                fileModificationTime = ((TimeMessage) message).getModificationTime();
                session.sendMessage(STATUS_OK);
                message = session.receiveMessage();
            }

            // Whether or not a time message came first, the message now in hand must be the file
            // header.
            if((message == null) || !getFileMessageClass().equals(message.getClass()))
                throw new IOException(messages[0]);

            session.sendMessage(STATUS_OK);
            // Exactly the length announced in the header is copied; a header of 1024 makes
            // download write 1024 bytes to output.
            session.download(output, ((FileMessage)message).getLength());
            // After the content the remote side sends its own status, which must be OK before the
            // final acknowledgement is sent.
            session.assertStatusOk(session.receiveMessage());
            session.sendMessage(STATUS_OK);
        } finally {
            session.close();
        }
    }

    // Message classes are looked up by name once and cached.
    private static Class getTimeMessageClass() {
        if (timeMessageClass == null) {
            timeMessageClass = loadClass(messages[1]);
        }
        return timeMessageClass;
    }

    private static Class getFileMessageClass() {
        if (fileMessageClass == null) {
            fileMessageClass = loadClass(messages[3]);
        }
        return fileMessageClass;
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error instead of a checked exception, so it does
            // not show up as an IOException from execute.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Decodes a string obfuscated with a repeating five-value XOR key.
    private static String decode(String encoded) {
        // Works on the array returned by toCharArray, so the argument is left unchanged; interning
        // makes equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static
    {
        commandName = decode("");
        messages = new String[] {
                decode(""), decode(""), decode(""), decode("")
        };
    }
}
