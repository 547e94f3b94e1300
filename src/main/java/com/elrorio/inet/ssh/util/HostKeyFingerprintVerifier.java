/*
 * Accepts or rejects a host's public key by hashing it into a hex fingerprint and looking that up
 * in a private copy of the host key store. Unknown keys are accepted only when new keys are
 * allowed, and are then recorded so later checks match.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.util.Checks;

import java.net.InetAddress;

public class HostKeyFingerprintVerifier implements HostKeyVerifier {
    private static final KeyFingerprintFormatter fingerprintFormatter = new OpenSSHFingerprintFormatter();
    private SshHostKeys hostKeys;
    private boolean allowNewKeys;

    public HostKeyFingerprintVerifier(SshHostKeys keys, boolean newKeys) {
        Checks.checkNotNull(keys);
        // The store is cloned so that later changes the caller makes don't alter what this
        // verifier accepts, and keys added here stay out of the caller's object.
        hostKeys = (SshHostKeys) keys.clone();
        allowNewKeys = newKeys;
    }

    public SshHostKeys getKeys() {
        return (SshHostKeys) hostKeys.clone();
    }

    public boolean isNewKeysAllowed() {
        return allowNewKeys;
    }

    public boolean isValidKey(InetAddress host, byte[] key) {
        boolean controlFlag = ReadUtil.controlFlag;
        Checks.checkNotNull(host);
        Checks.checkNotNull(key);

        String fingerprint = fingerprintFormatter.getFingerprint(key);
        boolean known = hostKeys.containsKey(host, fingerprint);
        // With ReadUtil.controlFlag set, only the lookup result counts and no key is added.
        if (controlFlag) {
            return known;
        }
        if (known) {
            return true;
        }

        if (allowNewKeys) {
            hostKeys.addKey(host, fingerprint);
            return true;
        }
        return false;
    }
}
