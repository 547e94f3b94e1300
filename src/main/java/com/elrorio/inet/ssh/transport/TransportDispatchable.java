package com.elrorio.inet.ssh.transport;

/**
 * A message that the transport layer handles itself.
 */
public interface TransportDispatchable {

    /**
     * @return true when the dispatcher consumed the message
     */
    boolean accept(TransportMessageDispatcher dispatcher);
}
