package com.elrorio.inet.ssh.authentication;

import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthFailure;

/**
 * The server refused an authentication request; the message names the methods that can continue.
 */
public class RequestFailureException extends AuthenticationException {

    /**
     * failure must not be null. The message is the text of its method name list.
     */
    public RequestFailureException(SshMsgUserauthFailure failure) {
        super(String.valueOf(failure.getAuthentications()));
    }
}
