package com.elrorio.inet.ssh.util;

import java.net.InetAddress;

/**
 * Decides whether the host key a server shows in the key exchange is accepted.
 */
public interface HostKeyVerifier {

    /**
     * Returns true to accept hostKeyBlob for host.
     */
    boolean isValidKey(InetAddress host, byte[] hostKeyBlob);
}
