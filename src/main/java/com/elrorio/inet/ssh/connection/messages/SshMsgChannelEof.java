/*
 * Models the end-of-data message for a channel: only the recipient channel, read as one uint32 by
 * readFrom and written by ChannelMessage.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;

/**
 * SSH_MSG_CHANNEL_EOF packet: the recipient channel only.
 */
public class SshMsgChannelEof extends ChannelMessage {

	public static final int TYPE = 96;

	public static SshMsgChannelEof readFrom(InputStream in) throws IOException {
		return new SshMsgChannelEof(SshUint32.readLongFrom(in));
	}

	public SshMsgChannelEof(long recipientChannel) {
		super(TYPE, recipientChannel);
	}
}
