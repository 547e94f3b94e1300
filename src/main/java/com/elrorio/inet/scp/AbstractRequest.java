/*
 * Holds the settings shared by Scp transfer requests: the remote name, a buffer size that defaults
 * to 32768, whether file times are kept, and a listener. Subclasses build the remote command with
 * getCommandLine. When times are kept, sendFileTime sends a time message through the session and
 * requires an OK reply.
 */
package com.elrorio.inet.scp;

import com.elrorio.inet.scp.events.ScpEventListener;
import com.elrorio.inet.scp.messages.Message;
import com.elrorio.inet.scp.messages.OkMessage;
import com.elrorio.inet.scp.messages.TimeMessage;
import com.elrorio.util.Checks;

import java.io.IOException;

/**
 * Superclass for the Scp transfers: the remote name, the options and the command line they run on the server.
 */
public abstract class AbstractRequest {

    public static int mode;

    private static final String PRESERVE_TIME_OPTION = "".intern();

    protected static final Message STATUS_OK = new OkMessage();

    protected final MessageFactory messageFactory;
    protected String remoteName;
    protected int bufferSize = 32768;
    protected boolean preserveTime;
    protected ScpEventListener listener;

    protected AbstractRequest(MessageFactory messageFactory) {
        Checks.requireNonNull(messageFactory);
        this.messageFactory = messageFactory;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setPreserveTime(boolean preserveTime) {
        this.preserveTime = preserveTime;
    }

    public void setListener(ScpEventListener listener) {
        this.listener = listener;
    }

    /**
     * Only the remote name is required; the other settings have defaults.
     */
    public boolean isValid() {
        return remoteName != null;
    }

    /**
     * Builds commandName, then the time option when preserveTime is set, then the remote name,
     * each separated by one space. The name is not quoted, so any spaces in it reach the remote
     * command as they are.
     */
    protected String getCommandLine(String commandName) {
        StringBuffer commandLine = new StringBuffer(commandName);
        if (preserveTime) {
            commandLine.append(' ').append(PRESERVE_TIME_OPTION);
        }
        commandLine.append(' ').append(remoteName);
        return commandLine.toString();
    }

    protected void sendFileTime(long time, ClientSession session) throws IOException {
        if (preserveTime) {
            // The one time is sent as both the modification and the access time, and the reply
            // must be OK. Nothing is sent when preserveTime is off.
            session.assertStatusOk(session.sendRequest(new TimeMessage(time, time)));
        }
    }
}
