/*
 * Runs one authentication round with the user's stored data. It sends a password request when a
 * password is set, or a none request otherwise, and then checks the single reply. The fields user,
 * serviceName and session and the helpers used in execute come from AbstractAuthenticationRequest.
 */
package com.elrorio.inet.ssh.authentication.requests;

import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthRequest;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshBoolean;
import com.elrorio.inet.ssh.types.SshString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Authenticates with what the user holds: the password method when the user has a password, else the
 * none method.
 */
public class UserDataBasedRequest extends AbstractAuthenticationRequest {
    private static final String PASSWORD_NAME = "".intern();

    public UserDataBasedRequest() {
    }

    public UserDataBasedRequest(UserDataBasedRequest request) {
        super(request);
    }

    public Object clone() {
        return new UserDataBasedRequest(this);
    }

    /**
     * Validation comes before sending, so an invalid request never reaches the session.
     * assertSuccess then judges the one reply received.
     */
    protected void execute() throws Exception {
        assertIsValid();
        session.sendMessage(buildAuthRequest());
        Message response = receiveResponse();
        assertSuccess(response);
    }

    private Message buildAuthRequest() throws IOException {
        // A null password takes the none method with empty method data.
        if (user.getPassword() == null)
            return new SshMsgUserauthRequest(user.getName(), serviceName, NoneRequest.NAME, new byte[0]);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // Password method fields are a false boolean followed by the password string.
        SshBoolean.writeBooleanTo(false, bo);
        SshString.writeStringTo(user.getPassword(), bo);
        return new SshMsgUserauthRequest(user.getName(), serviceName, PASSWORD_NAME, bo.toByteArray());
    }
}
