/*
 * Authentication failure carrying the prompt text given for an expired password; the prompt goes
 * through Checks.checkNotNull and is then fixed for the life of the exception.
 */
package com.elrorio.inet.ssh.authentication.requests;

import com.elrorio.inet.ssh.authentication.AuthenticationException;
import com.elrorio.util.Checks;

public class PasswordExpiredException extends AuthenticationException {

    private final String prompt;

    public PasswordExpiredException(String prompt) {
        Checks.checkNotNull(prompt);
        this.prompt = prompt;
    }

    public String getPromt() {
        return prompt;
    }

}
