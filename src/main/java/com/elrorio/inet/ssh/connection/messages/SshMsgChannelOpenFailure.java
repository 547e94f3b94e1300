/*
 * Models the refusal of a channel open: the recipient channel, a uint32 reason code, then a
 * description and a language tag as SSH strings. readFrom and writeTo handle these fields in the
 * same order, and both strings must be non-null.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_CHANNEL_OPEN_FAILURE packet: recipient channel, reason code, description and language tag.
 */
public class SshMsgChannelOpenFailure extends ChannelMessage {

	public static final int TYPE = 92;

	private final long reasonCode;
	private final String description;
	private final String language;

	public static SshMsgChannelOpenFailure readFrom(InputStream in) throws IOException {
		long recipient = SshUint32.readLongFrom(in);
		long reason = SshUint32.readLongFrom(in);
		// The description is read into a local first, so it is consumed before the language tag,
		// which is read as the last constructor argument; swapping the two reads would swap the
		// strings.
		String description = SshString.readStringFrom(in);
		return new SshMsgChannelOpenFailure(recipient, reason, description, SshString.readStringFrom(in));
	}

	public SshMsgChannelOpenFailure(long recipientChannel, long reasonCode, String description, String language) {
		super(TYPE, recipientChannel);
		Checks.checkNotNull((Object) description);
		Checks.checkNotNull((Object) language);
		this.reasonCode = reasonCode;
		this.description = description;
		this.language = language;
	}

	public String getDescription() {
		return description;
	}

	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(out);
		SshUint32.writeLongTo(reasonCode, out);
		SshString.writeStringTo(description, out);
		SshString.writeStringTo(language, out);
	}
}
