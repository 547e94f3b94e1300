/*
 * Wraps one TCP connection, opened outward either directly or through an HTTP or SOCKS proxy, or
 * inward by listening on the first free port of a range and accepting one peer. openOutgoing and
 * prepareIncoming call close first, so an instance holds at most one socket or listening socket at
 * a time. Streams are created on first request and cached until close; with compression on they
 * are wrapped in zlib inflater and deflater streams. Buffer sizes must be set before a socket is
 * opened, and compression before the streams are first taken, because each is read only at that
 * point.
 */
package com.elrorio.inet.ftp;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * FtpConnection over a plain TCP socket. With compression on, the streams carry zlib data
 * (transfer mode Z).
 */
public class SocketConnection implements FtpConnection {

    private Socket socket;
    private ServerSocket serverSocket;
    private InputStream input;
    private OutputStream output;
    /**
     * Read only when a stream is first created, so changing it later has no effect on streams
     * already cached.
     */
    private boolean compression;
    /**
     * Zero or less leaves the operating system's default buffer size; the same holds for the
     * receive size.
     */
    private int sendBufferSize;
    private int receiveBufferSize;

    public Socket getSocket() {
        return socket;
    }

    public ServerSocket getServerSocket() {
        return serverSocket;
    }

    public void openOutgoing(String host, int port, int timeout, int linger) throws FtpException {
        open(new Socket(), host, port, timeout, linger);
    }

    public void openOutgoing(String host, int port, int timeout, int linger, String proxyHost, int proxyPort,
                             String proxyUser, String proxyPassword, String proxyType) throws FtpException {
        // Matched case-insensitively against HTTP. Any other value, null included, selects a SOCKS
        // proxy.
        Proxy.Type type = Proxy.Type.HTTP.name().equalsIgnoreCase(proxyType) ? Proxy.Type.HTTP : Proxy.Type.SOCKS;
        Proxy proxy = new Proxy(type, new InetSocketAddress(proxyHost, proxyPort));
        open(new Socket(proxy), host, port, timeout, linger);
    }

    private void open(Socket socket, String host, int port, int timeout, int linger) throws FtpException {
        // Drops any earlier socket and cached streams so the new connection starts with fresh
        // streams.
        close();
        try {
            applyOptions(socket, timeout, linger);
            // The same timeout bounds the connect and, through applyOptions, each later read. In
            // Java, zero means wait without limit.
            socket.connect(new InetSocketAddress(host, port), timeout);
        } catch (IOException e) {
            // The failed socket is never stored, so after an error the connection stays closed
            // instead of holding a half-open socket.
            closeQuietly(socket);
            throw new FtpException(e.getMessage(), e);
        }
        this.socket = socket;
    }

    public void prepareIncoming(int portStart, int portEnd, int timeout) throws FtpException {
        close();
        IOException failure = null;
        // If portEnd is below portStart, only portStart is tried. The loop always runs at least
        // once, so failure is set whenever the throw is reached. For example, 5000 to 5002 tries
        // 5000, 5001 and 5002 and stops at the first that binds.
        for (int port = portStart; port <= Math.max(portStart, portEnd); port++) {
            try {
                // A backlog of one, since a single incoming peer is expected.
                serverSocket = new ServerSocket(port, 1);
                // Bounds how long the accept in openIncoming waits before it fails with a timeout.
                serverSocket.setSoTimeout(timeout);
                return;
            } catch (IOException e) {
                failure = e;
            }
        }
        throw new FtpException(failure.getMessage(), failure);
    }

    public void openIncoming(int timeout, int linger) throws FtpException {
        try {
            // Requires an earlier successful prepareIncoming, and blocks for at most the timeout
            // set there.
            Socket accepted = serverSocket.accept();
            applyOptions(accepted, timeout, linger);
            socket = accepted;
        } catch (IOException e) {
            throw new FtpException(e.getMessage(), e);
        } finally {
            // The listener is closed whether accept succeeds or fails, so each prepareIncoming
            // serves one accepted connection.
            closeQuietly(serverSocket);
            serverSocket = null;
        }
    }

    private void applyOptions(Socket socket, int timeout, int linger) throws IOException {
        socket.setSoTimeout(timeout);
        // A negative linger keeps the platform default. Zero or more turns lingering on for that
        // many seconds.
        if (linger >= 0) {
            socket.setSoLinger(true, linger);
        }
        if (sendBufferSize > 0) {
            socket.setSendBufferSize(sendBufferSize);
        }
        if (receiveBufferSize > 0) {
            socket.setReceiveBufferSize(receiveBufferSize);
        }
    }

    public boolean isOpen() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public void close() {
        // The output is closed before the socket so that a deflater stream can write its last
        // compressed bytes first.
        if (output != null) {
            closeQuietly(output);
        }
        if (socket != null) {
            closeQuietly(socket);
        }
        if (serverSocket != null) {
            closeQuietly(serverSocket);
        }
        socket = null;
        serverSocket = null;
        input = null;
        output = null;
    }

    public InputStream getInputStream() throws FtpException {
        if (input == null) {
            try {
                input = socket.getInputStream();
                if (compression) {
                    input = new InflaterInputStream(input);
                }
            } catch (IOException e) {
                throw new FtpException(e.getMessage(), e);
            }
        }
        return input;
    }

    public OutputStream getOutputStream() throws FtpException {
        if (output == null) {
            try {
                output = socket.getOutputStream();
                if (compression) {
                    output = new DeflaterOutputStream(output);
                }
            } catch (IOException e) {
                throw new FtpException(e.getMessage(), e);
            }
        }
        return output;
    }

    public void setCompression(boolean compression) {
        this.compression = compression;
    }

    public void setSendBufferSize(int size) {
        sendBufferSize = size;
    }

    public void setReceiveBufferSize(int size) {
        receiveBufferSize = size;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }
}
