package com.elrorio.inet.ssh.transport.messages;

/**
 * Handles the messages of the transport layer.
 */
public interface TransportMessageDispatcher {

    /**
     * Each handler returns true when it consumed the message.
     */
    boolean onSshMsgIgnore(SshMsgIgnore message);

    boolean onSshMsgUnknown(SshMsgUnknown message);
}
