/*
 * Models the success reply, which has no fields: readFrom only checks the stream for null and
 * reads nothing, and writing is left to Message.
 */
package com.elrorio.inet.ssh.authentication.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.util.Checks;

import java.io.InputStream;

/**
 * SSH_MSG_USERAUTH_SUCCESS packet.
 */
public class SshMsgUserauthSuccess extends Message {

    public static final int TYPE = 52;

    public static SshMsgUserauthSuccess readFrom(InputStream in) {
        Checks.checkNotNull(in);
        return new SshMsgUserauthSuccess();
    }

    public SshMsgUserauthSuccess() {
        super(TYPE);
    }
}
