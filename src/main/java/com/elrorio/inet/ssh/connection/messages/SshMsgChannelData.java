/*
 * Carries one chunk of channel data for a recipient channel: readFrom reads the uint32 channel and
 * then a length-prefixed byte string, and writeTo appends that string after the ChannelMessage
 * part, so both handle the fields in the same order.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_CHANNEL_DATA packet: the recipient channel and the data as a string.
 */
public class SshMsgChannelData extends ChannelMessage {

	public static final int TYPE = 94;

	private final byte[] data;

	public static SshMsgChannelData readFrom(InputStream in) throws IOException {
		long recipient = SshUint32.readLongFrom(in);
		return new SshMsgChannelData(recipient, SshString.readByteArrayFrom(in));
	}

	public SshMsgChannelData(long recipientChannel, byte[] data) {
		super(TYPE, recipientChannel);
		Checks.checkNotNull(data);
		// Stored by reference and returned by getData without a copy, so later edits to the
		// caller's array change the message.
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(out);
		SshString.writeByteArrayTo(data, out);
	}
}
