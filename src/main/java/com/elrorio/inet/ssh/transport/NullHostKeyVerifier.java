/*
 * Accepts every host key: isValidKey passes the host and the key blob to Checks.checkNotNull, then
 * returns true without inspecting either.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.util.HostKeyVerifier;
import com.elrorio.util.Checks;

import java.io.Serializable;
import java.net.InetAddress;

public class NullHostKeyVerifier
    implements HostKeyVerifier, Serializable
{

    public boolean isValidKey(InetAddress host, byte[] hostKeyBlob)
    {
        Checks.checkNotNull(host);
        Checks.checkNotNull(hostKeyBlob);
        return true;
    }
}
