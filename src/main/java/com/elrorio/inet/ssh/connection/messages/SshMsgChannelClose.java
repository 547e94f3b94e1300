/*
 * Models the channel close message, whose only field is the recipient channel: readFrom parses one
 * uint32 from a stream positioned after the type byte, and writing is left entirely to
 * ChannelMessage.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;

/**
 * SSH_MSG_CHANNEL_CLOSE packet: the recipient channel only.
 */
public class SshMsgChannelClose extends ChannelMessage {

	public static final int TYPE = 97;

	public static SshMsgChannelClose readFrom(InputStream in) throws IOException {
		return new SshMsgChannelClose(SshUint32.readLongFrom(in));
	}

	public SshMsgChannelClose(long recipientChannel) {
		super(TYPE, recipientChannel);
	}
}
