/*
 * Models a request on an open channel: the recipient channel, a request type string, a want-reply
 * flag, and request-specific bytes kept unparsed. readFrom reads the fields in writeTo's order and
 * takes the tail from readRest, so a parsed request writes back the bytes it read.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.types.SshBoolean;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_CHANNEL_REQUEST packet: the recipient channel, the request type, whether a reply is wanted and
 * the fields of the request.
 */
public class SshMsgChannelRequest extends ChannelMessage {

	public static final int TYPE = 98;

	private final String requestType;
	private final boolean wantReply;
	private final byte[] data;

	public static SshMsgChannelRequest readFrom(InputStream in) throws IOException {
		long recipient = SshUint32.readLongFrom(in);
		String requestType = SshString.readStringFrom(in);
		boolean wantReply = SshBoolean.readBooleanFrom(in);
		return new SshMsgChannelRequest(recipient, requestType, wantReply, readRest(in));
	}

	public SshMsgChannelRequest(long recipientChannel, String requestType, boolean wantReply, byte[] data) {
		super(TYPE, recipientChannel);
		Checks.checkNotNull((Object) requestType);
		Checks.checkNotNull(data);
		this.requestType = requestType;
		this.wantReply = wantReply;
		this.data = data;
	}

	public boolean isWantReply() {
		return wantReply;
	}

	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(out);
		SshString.writeStringTo(requestType, out);
		SshBoolean.writeBooleanTo(wantReply, out);
		// The tail is written raw without a length prefix, so it must already be encoded as the
		// request type expects.
		out.write(data);
	}
}
