package com.elrorio.inet.codec;

/**
 * A host and port at one end of a connection.
 */
public class Endpoint {

    private final String host;
    private final int port;

    /**
     * Host and port are stored as given, and the port's range is not checked.
     */
    public Endpoint(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
