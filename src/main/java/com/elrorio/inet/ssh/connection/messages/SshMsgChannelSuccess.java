/*
 * Models the positive reply to a channel request: only the recipient channel, read as one uint32
 * by readFrom and written by ChannelMessage.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;

/**
 * SSH_MSG_CHANNEL_SUCCESS packet: the recipient channel only.
 */
public class SshMsgChannelSuccess extends ChannelMessage {

	public static final int TYPE = 99;

	public static SshMsgChannelSuccess readFrom(InputStream in) throws IOException {
		return new SshMsgChannelSuccess(SshUint32.readLongFrom(in));
	}

	public SshMsgChannelSuccess(long recipientChannel) {
		super(TYPE, recipientChannel);
	}
}
