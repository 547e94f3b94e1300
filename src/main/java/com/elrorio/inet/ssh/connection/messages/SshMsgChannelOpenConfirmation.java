/*
 * Models the acceptance of a channel open: the recipient channel handled by ChannelMessage, then
 * the sender channel, initial window and maximum packet size as uint32 values, followed by
 * type-specific bytes. readFrom reads these fields in exactly the order writeTo writes them and
 * keeps whatever readRest returns as unparsed data.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_CHANNEL_OPEN_CONFIRMATION packet: recipient and sender channel, initial window size, maximum
 * packet size and the fields of the channel type.
 */
public class SshMsgChannelOpenConfirmation extends ChannelMessage {

	public static final int TYPE = 91;

	private final long senderChannel;
	private final long initialWindowSize;
	private final long maximumPacketSize;
	private final byte[] data;

	public static SshMsgChannelOpenConfirmation readFrom(InputStream in) throws IOException {
		long recipient = SshUint32.readLongFrom(in);
		long sender = SshUint32.readLongFrom(in);
		long window = SshUint32.readLongFrom(in);
		long packet = SshUint32.readLongFrom(in);
		return new SshMsgChannelOpenConfirmation(recipient, sender, window, packet, readRest(in));
	}

	public SshMsgChannelOpenConfirmation(long recipientChannel, long senderChannel, long initialWindowSize,
			long maximumPacketSize, byte[] data) {
		super(TYPE, recipientChannel);
		Checks.checkNotNull(data);
		this.senderChannel = senderChannel;
		this.initialWindowSize = initialWindowSize;
		this.maximumPacketSize = maximumPacketSize;
		// Kept by reference, not copied.
		this.data = data;
	}

	public long getSenderChannel() {
		return senderChannel;
	}

	public long getInitialWindowSize() {
		return initialWindowSize;
	}

	public long getMaximumPacketSize() {
		return maximumPacketSize;
	}

	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(out);
		SshUint32.writeLongTo(senderChannel, out);
		SshUint32.writeLongTo(initialWindowSize, out);
		SshUint32.writeLongTo(maximumPacketSize, out);
		// The trailing bytes go out raw with no length prefix, so data must already be in wire
		// form; an empty array adds nothing.
		out.write(data);
	}
}
