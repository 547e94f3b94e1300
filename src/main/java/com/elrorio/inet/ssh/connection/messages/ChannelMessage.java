/*
 * Base for messages addressed to one channel. It stores the recipient number and writes it as a
 * uint32 right after Message's part, which lets Connection.dispatch route any subclass through
 * getRecipientChannel.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A message of the connection protocol that is meant for one channel: it starts with the recipient channel.
 */
public abstract class ChannelMessage extends Message {

	protected final long recipientChannel;

	protected ChannelMessage(int type, long recipientChannel) {
		super(type);
		this.recipientChannel = recipientChannel;
	}

	public long getRecipientChannel() {
		return recipientChannel;
	}

	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(out);
		SshUint32.writeLongTo(recipientChannel, out);
	}

	/**
	 * Collects every byte left in the stream, 256 at a time until read returns -1. This serves
	 * subclass parsers whose last field runs to the end of the message.
	 */
	static byte[] readRest(InputStream in) throws IOException {
		ByteArrayOutputStream rest = new ByteArrayOutputStream();
		byte[] b = new byte[256];
		int n;
		while ((n = in.read(b)) > 0)
			rest.write(b, 0, n);
		return rest.toByteArray();
	}
}
