package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpen;
import com.elrorio.inet.ssh.transport.Message;

/**
 * Answers the requests of the server to open a channel of one type.
 */
public interface ChannelRequestHandler {

	/**
	 * @return the reply to send, or null when none is sent now
	 */
	Message handle(SshMsgChannelOpen request, Connection connection);
}
