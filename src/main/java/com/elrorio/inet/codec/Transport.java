/*
 * Wraps an already connected socket as a Codec, so a protocol client can read, write and close the
 * connection without handling the socket itself.
 */
package com.elrorio.inet.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The connected socket a protocol client talks over.
 */
public class Transport implements Codec {

    private final Socket socket;

    public Transport(Socket socket) {
        this.socket = socket;
    }

    public Socket getSocket() {
        return socket;
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public void close() throws IOException {
        // Closing the socket also closes the streams already obtained from it.
        socket.close();
    }
}
