/*
 * Models the negative reply to a global request, which has no fields: readFrom reads nothing from
 * the stream and only rejects null, and writing is left to Message.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.util.Checks;

import java.io.InputStream;

/**
 * SSH_MSG_REQUEST_FAILURE packet.
 */
public class SshMsgRequestFailure extends Message {

	public static final int TYPE = 82;

	public static SshMsgRequestFailure readFrom(InputStream in) {
		Checks.checkNotNull(in);
		return new SshMsgRequestFailure();
	}

	public SshMsgRequestFailure() {
		super(TYPE);
	}
}
