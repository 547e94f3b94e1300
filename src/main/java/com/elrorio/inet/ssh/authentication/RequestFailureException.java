package com.elrorio.inet.ssh.authentication;

import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthFailure;
import com.elrorio.util.Checks;

/**
 * The server refused an authentication request; the failure tells which methods can continue.
 */
public class RequestFailureException extends AuthenticationException {

    private final SshMsgUserauthFailure failure;

    public RequestFailureException(SshMsgUserauthFailure failure) {
        super(String.valueOf(failure.getAuthentications()));
        Checks.checkNotNull(failure);
        this.failure = failure;
    }

    public SshMsgUserauthFailure getFailure() {
        return failure;
    }
}
