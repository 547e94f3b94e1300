package com.elrorio.inet.scp.events;

import com.elrorio.inet.scp.Scp;
import com.elrorio.util.Checks;

/**
 * Scp disconnected event is fired when Scp disconnects from the server.
 */
public final class ScpDisconnectedEvent extends ScpEvent {

    private String host;
    private int port;

    /**
     * Creates new disconnected event with associated Scp and server info.
     *
     * @param source source Scp
     * @param host   host name
     * @param port   port number
     */
    public ScpDisconnectedEvent(Scp source, String host, int port) {
        super(source);

        Checks.checkNotNull(host);

        this.host = host;
        this.port = port;
    }

    /**
     * Provides host name.
     *
     * @return host name
     */
    public String getHost() {
        return host;
    }

    /**
     * Provides port number.
     *
     * @return port number
     */
    public int getPort() {
        return port;
    }

    public void accept(ScpEventListener listener) {
        listener.disconnected(this);
    }

}
