/*
 * Holds the server's refusal of an authentication request, a name list of methods that may
 * continue followed by a partial-success boolean. readFrom parses the two fields in the same order
 * that writeTo emits them after Message has written its part.
 */
package com.elrorio.inet.ssh.authentication.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshBoolean;
import com.elrorio.inet.ssh.types.SshNameList;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_USERAUTH_FAILURE packet: the methods that can continue and whether the request partly succeeded.
 */
public class SshMsgUserauthFailure extends Message {

    public static final int TYPE = 51;

    private final SshNameList authentications;
    private final boolean partialSuccess;

    /**
     * Reads the name list before the boolean. Reversing the order would misparse every packet.
     */
    public static SshMsgUserauthFailure readFrom(InputStream in) throws IOException {
        Checks.checkNotNull(in);
        SshNameList authentications = SshNameList.readFrom(in);
        return new SshMsgUserauthFailure(authentications, SshBoolean.readBooleanFrom(in));
    }

    public SshMsgUserauthFailure(SshNameList authentications, boolean partialSuccess) {
        super(TYPE);
        // The null check means writeTo always has a name list to serialize. The boolean needs no
        // check.
        Checks.checkNotNull(authentications);
        this.authentications = authentications;
        this.partialSuccess = partialSuccess;
    }

    public SshNameList getAuthentications() {
        return authentications;
    }

    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        authentications.writeTo(out);
        SshBoolean.writeBooleanTo(partialSuccess, out);
    }
}
