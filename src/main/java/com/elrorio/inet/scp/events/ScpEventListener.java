package com.elrorio.inet.scp.events;

/**
 * Listens for the events of an Scp.
 */
public interface ScpEventListener {

    /**
     * Every implementation must handle both events.
     */
    void connected(ScpConnectedEvent event);

    void disconnected(ScpDisconnectedEvent event);
}
