package com.elrorio.inet.codec.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open two-way byte stream to a peer, such as a channel a protocol client runs over.
 */
public interface Connection {

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;

    /**
     * Declares no checked exception, unlike the stream getters.
     */
    void close();

    boolean isClosed();
}
