package com.elrorio.inet.ssh.transport.messages;

/**
 * A message that the transport layer handles itself; accept() tells whether the dispatcher consumed it.
 */
public interface TransportDispatchable {

    /**
     * The result tells whether the dispatcher consumed this message.
     */
    boolean accept(TransportMessageDispatcher dispatcher);
}
