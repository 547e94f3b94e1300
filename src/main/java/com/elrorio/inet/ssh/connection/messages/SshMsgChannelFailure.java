/*
 * Models the negative reply to a channel request: just the recipient channel, parsed as one uint32
 * by readFrom and written by ChannelMessage.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;

/**
 * SSH_MSG_CHANNEL_FAILURE packet: the recipient channel only.
 */
public class SshMsgChannelFailure extends ChannelMessage {

	public static final int TYPE = 100;

	public static SshMsgChannelFailure readFrom(InputStream in) throws IOException {
		return new SshMsgChannelFailure(SshUint32.readLongFrom(in));
	}

	public SshMsgChannelFailure(long recipientChannel) {
		super(TYPE, recipientChannel);
	}
}
