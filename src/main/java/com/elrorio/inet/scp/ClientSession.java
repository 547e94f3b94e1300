/*
 * Runs one scp exchange over an SSH session channel. The constructor opens the channel and asks
 * the server to execute the command line; after that the channel's input and output carry both
 * protocol messages and raw file bytes. Messages are encoded and decoded by the supplied
 * MessageFactory, while download and upload copy an exact byte count between the channel and a
 * caller's stream. The directory, root, file name and time fields are kept for callers; filename
 * here only labels exceptions.
 */
package com.elrorio.inet.scp;

import com.elrorio.inet.scp.events.ScpEventListener;
import com.elrorio.inet.scp.messages.ErrorMessage;
import com.elrorio.inet.scp.messages.FatalErrorMessage;
import com.elrorio.inet.scp.messages.Message;
import com.elrorio.inet.scp.messages.OkMessage;
import com.elrorio.inet.scp.messages.TimeMessage;
import com.elrorio.inet.ssh.SshConnection;
import com.elrorio.inet.ssh.StraightSessionRequest;
import com.elrorio.inet.ssh.connection.channels.Channel;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One run of the scp command on the server: a session channel that executes the command line, the
 * messages and file data exchanged over it, and the state of a transfer (current directory, file times).
 */
public class ClientSession {

    private static final String EXEC_REQUEST = "".intern();

    private final Channel channel;
    private final InputStream input;
    private final OutputStream output;
    private final MessageFactory messageFactory;

    private File currentDir;
    private File rootDir;
    private String filename;
    private TimeMessage fileTime;
    private int downloadingBufferSize = 32768;
    private int uploadingBufferSize = 32768;
    private ScpEventListener listener;

    public ClientSession(SshConnection connection, String commandLine, MessageFactory messageFactory) throws IOException {
        // All three arguments are checked before any channel is opened.
        Checks.checkNotNull(connection);
        Checks.checkNotNull((Object) commandLine);
        Checks.checkNotNull(messageFactory);
        this.messageFactory = messageFactory;

        channel = connection.openChannel(new StraightSessionRequest());
        ByteArrayOutputStream command = new ByteArrayOutputStream();
        // The command line is written in SSH string form as the exec request's data.
        SshString.writeStringTo(commandLine, command);
        // The request asks for a reply; a refusal closes the channel and throws with the command
        // line as message, so no half-open session is returned.
        if (!channel.request(EXEC_REQUEST, true, command.toByteArray())) {
            channel.close();
            throw new IOException(commandLine);
        }
        input = channel.getInputStream();
        output = channel.getOutputStream();
    }

    public File getCurrentDir() {
        return currentDir;
    }

    public void setCurrentDir(File currentDir) {
        this.currentDir = currentDir;
    }

    public File getRootDir() {
        return rootDir;
    }

    public void setRootDir(File rootDir) {
        this.rootDir = rootDir;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public TimeMessage getFileTime() {
        return fileTime;
    }

    public void setFileTime(TimeMessage fileTime) {
        this.fileTime = fileTime;
    }

    public void setDownloadingBufferSize(int downloadingBufferSize) {
        this.downloadingBufferSize = downloadingBufferSize;
    }

    public void setUploadingBufferSize(int uploadingBufferSize) {
        this.uploadingBufferSize = uploadingBufferSize;
    }

    public void setListener(ScpEventListener listener) {
        this.listener = listener;
    }

    public void sendMessage(Message message) throws IOException {
        messageFactory.storeMessage(message, output);
        // Flushed after each message so the peer can answer before more is written.
        output.flush();
    }

    public Message receiveMessage() throws IOException {
        return messageFactory.restoreMessage(input);
    }

    public Message sendRequest(Message message) throws IOException {
        sendMessage(message);
        // Blocks until the peer's next message arrives.
        return receiveMessage();
    }

    public void assertStatusOk(Message message) throws IOException {
        // Only an OkMessage passes. Error and fatal messages become IOExceptions with their own
        // text; null becomes an EOFException and any other message type an IOException, both
        // naming the current file.
        if (message instanceof OkMessage) {
            return;
        }
        if (message instanceof ErrorMessage) {
            throw new IOException(((ErrorMessage) message).getMessage());
        }
        if (message instanceof FatalErrorMessage) {
            throw new IOException(((FatalErrorMessage) message).getMessage());
        }
        throw message == null ? new EOFException(filename) : new IOException(filename);
    }

    public void download(OutputStream target, long length) throws IOException {
        byte[] buffer = new byte[downloadingBufferSize];
        // A length of 0 or less copies nothing and only flushes.
        while (length > 0) {
            // Never asks for more than remains, so bytes after the file stay in the channel. With
            // 70000 bytes and a 32768-byte buffer, full reads request 32768, 32768 and 4464; the
            // int cast holds because the min is at most the buffer length.
            int read = input.read(buffer, 0, (int) Math.min(buffer.length, length));
            // The channel ending before length bytes is an EOFException naming the file.
            if (read == -1) {
                throw new EOFException(filename);
            }
            target.write(buffer, 0, read);
            length -= read;
        }
        target.flush();
    }

    public void upload(InputStream source, long length) throws IOException {
        byte[] buffer = new byte[uploadingBufferSize];
        while (length > 0) {
            // The same bounded loop with the roles swapped: a source shorter than length fails
            // with EOFException.
            int read = source.read(buffer, 0, (int) Math.min(buffer.length, length));
            if (read == -1) {
                throw new EOFException(filename);
            }
            output.write(buffer, 0, read);
            length -= read;
        }
        output.flush();
    }

    public void close() throws IOException {
        channel.close();
    }
}
