package com.elrorio.inet.ssh.authentication.requests;

/**
 * Obfuscator flag of the authentication requests: a plain static field that stays 0, so an exchange
 * of keyboard-interactive prompts goes on until the server answers with success or failure.
 */
public final class RequestFlags {

    /**
     * A plain mutable static, shared by every caller in the process.
     */
    public static int flag;

    private RequestFlags() {
    }

    /**
     * True exactly when flag holds 0, which is also its default value.
     */
    public static boolean isSet() {
        return flag == 0;
    }
}
