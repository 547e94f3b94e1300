/*
 * Encodes and decodes the authentication banner message. After the message header come the banner
 * text and its language tag as two SSH strings. Reading and writing use that same order.
 */
package com.elrorio.inet.ssh.authentication.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_USERAUTH_BANNER packet: a message for the user and its language tag.
 */
public class SshMsgUserauthBanner extends Message {

    public static final int TYPE = 53;

    private final String message;
    private final String language;

    public static SshMsgUserauthBanner readFrom(InputStream in) throws IOException {
        Checks.checkNotNull(in);
        // The text is read into a local first, so it is taken from the stream before the language
        // tag, matching the order of writeTo.
        String message = SshString.readStringFrom(in);
        return new SshMsgUserauthBanner(message, SshString.readStringFrom(in));
    }

    public SshMsgUserauthBanner(String message, String language) {
        super(TYPE);
        Checks.checkNotNull((Object) message);
        Checks.checkNotNull((Object) language);
        this.message = message;
        this.language = language;
    }

    public String getMessage() {
        return message;
    }

    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshString.writeStringTo(message, out);
        SshString.writeStringTo(language, out);
    }
}
