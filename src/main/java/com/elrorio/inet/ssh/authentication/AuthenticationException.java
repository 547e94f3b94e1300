/*
 * Checked exception for a failed user authentication, with or without a message. Being an
 * IOException, it passes through I/O method signatures.
 */
package com.elrorio.inet.ssh.authentication;

import java.io.IOException;

/**
 * User authentication failed.
 */
public class AuthenticationException extends IOException {

    public AuthenticationException() {
    }

    public AuthenticationException(String message) {
        super(message);
    }
}
