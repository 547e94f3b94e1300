/*
 * Models a connection-wide request that names no channel, so it extends Message directly: a
 * request name, a want-reply flag, then request-specific bytes. readFrom reads them in writeTo's
 * order and keeps the tail unparsed, so it is written back as received, raw and with no length
 * prefix.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshBoolean;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_GLOBAL_REQUEST packet: request name, whether a reply is wanted and the fields of the request.
 */
public class SshMsgGlobalRequest extends Message {

	public static final int TYPE = 80;

	private final String requestName;
	private final boolean wantReply;
	private final byte[] data;

	public static SshMsgGlobalRequest readFrom(InputStream in) throws IOException {
		String name = SshString.readStringFrom(in);
		boolean wantReply = SshBoolean.readBooleanFrom(in);
		// Reuses ChannelMessage.readRest for the tail even though no channel field comes before
		// it.
		return new SshMsgGlobalRequest(name, wantReply, ChannelMessage.readRest(in));
	}

	public SshMsgGlobalRequest(String requestName, boolean wantReply, byte[] data) {
		super(TYPE);
		Checks.checkNotNull((Object) requestName);
		Checks.checkNotNull(data);
		this.requestName = requestName;
		this.wantReply = wantReply;
		this.data = data;
	}

	public boolean isWantReply() {
		return wantReply;
	}

	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(out);
		SshString.writeStringTo(requestName, out);
		SshBoolean.writeBooleanTo(wantReply, out);
		out.write(data);
	}
}
