/*
 * Models a window grant for a recipient channel: readFrom reads the channel and then the number of
 * bytes to add, both uint32, and writeTo appends the count after the ChannelMessage part.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_CHANNEL_WINDOW_ADJUST packet: the recipient channel and the bytes added to its window.
 */
public class SshMsgChannelWindowAdjust extends ChannelMessage {

	public static final int TYPE = 93;

	/**
	 * A long holds the whole unsigned 32-bit range, up to 4294967295, without turning negative.
	 */
	private final long bytesToAdd;

	public static SshMsgChannelWindowAdjust readFrom(InputStream in) throws IOException {
		long recipient = SshUint32.readLongFrom(in);
		return new SshMsgChannelWindowAdjust(recipient, SshUint32.readLongFrom(in));
	}

	public SshMsgChannelWindowAdjust(long recipientChannel, long bytesToAdd) {
		super(TYPE, recipientChannel);
		this.bytesToAdd = bytesToAdd;
	}

	public long getBytesToAdd() {
		return bytesToAdd;
	}

	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(out);
		SshUint32.writeLongTo(bytesToAdd, out);
	}
}
