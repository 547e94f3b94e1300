/*
 * Models a request to open a channel. It extends Message directly because it names no recipient
 * channel; instead it offers the sender's own channel number, initial window and maximum packet
 * size. readFrom parses the channel type and the three uint32 values in the order writeTo emits
 * them. It then keeps whatever ChannelMessage.readRest returns as opaque type-specific data, which
 * writeTo sends back unchanged.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_CHANNEL_OPEN packet: channel type, sender channel, initial window size, maximum packet size and
 * the fields of the channel type.
 */
public class SshMsgChannelOpen extends Message {

	public static final int TYPE = 90;

	private final String channelType;
	private final long senderChannel;
	private final long initialWindowSize;
	private final long maximumPacketSize;
	/**
	 * Type-specific fields in wire form; stored and returned by getData without copying.
	 */
	private final byte[] data;

	public static SshMsgChannelOpen readFrom(InputStream in) throws IOException {
		Checks.checkNotNull(in);
		String channelType = SshString.readStringFrom(in);
		long sender = SshUint32.readLongFrom(in);
		long window = SshUint32.readLongFrom(in);
		long packet = SshUint32.readLongFrom(in);
		return new SshMsgChannelOpen(channelType, sender, window, packet, ChannelMessage.readRest(in));
	}

	public SshMsgChannelOpen(String channelType, long senderChannel, long initialWindowSize,
			long maximumPacketSize, byte[] data) {
		super(TYPE);
		Checks.checkNotNull((Object) channelType);
		Checks.checkNotNull(data);
		this.channelType = channelType;
		this.senderChannel = senderChannel;
		this.initialWindowSize = initialWindowSize;
		this.maximumPacketSize = maximumPacketSize;
		this.data = data;
	}

	public String getChannelType() {
		return channelType;
	}

	public long getSenderChannel() {
		return senderChannel;
	}

	public byte[] getData() {
		return data;
	}

	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(out);
		SshString.writeStringTo(channelType, out);
		SshUint32.writeLongTo(senderChannel, out);
		SshUint32.writeLongTo(initialWindowSize, out);
		SshUint32.writeLongTo(maximumPacketSize, out);
		// The tail was never parsed, so it is written raw with no length prefix and must already
		// be encoded; an empty array adds nothing.
		out.write(data);
	}
}
