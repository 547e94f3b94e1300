/*
 * Models the positive reply to a global request: everything after the type byte is kept as one
 * unparsed byte array, read by readFrom through ChannelMessage.readRest and written back raw by
 * writeTo with no length prefix.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_REQUEST_SUCCESS packet: the fields of the reply to a global request.
 */
public class SshMsgRequestSuccess extends Message {

	public static final int TYPE = 81;

	private final byte[] data;

	public static SshMsgRequestSuccess readFrom(InputStream in) throws IOException {
		return new SshMsgRequestSuccess(ChannelMessage.readRest(in));
	}

	public SshMsgRequestSuccess(byte[] data) {
		super(TYPE);
		Checks.checkNotNull(data);
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(out);
		out.write(data);
	}
}
