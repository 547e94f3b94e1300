package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpen;
import com.elrorio.inet.ssh.transport.Message;

/**
 * Answers the requests of the server to open a channel of one type; a null answer sends no reply now.
 */
public interface ChannelRequestHandler {

	/**
	 * The handler owns the reply: a refusal must be returned as a message, because a null return
	 * leaves the server unanswered.
	 */
	Message handle(SshMsgChannelOpen request, Connection connection);
}
