/*
 * Wraps a data-connection socket's input stream for reading transfer data; reads, marks and skips
 * pass straight through. Closing it ends the transfer: the stream and socket are closed, and then
 * the server's reply is read from the Ftps control connection.
 */
package com.elrorio.inet.ftps;

import com.elrorio.inet.ftp.FtpException;
import com.elrorio.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

final class Ftps$DataConnectionInputStream extends InputStream {

    private final Ftps ftps;
    private final Socket socket;
    private final InputStream dataStream;

    public Ftps$DataConnectionInputStream(Ftps ftps, Socket dataConnection) throws IOException {
        this.ftps = ftps;
        this.socket = dataConnection;
        this.dataStream = socket.getInputStream();
    }

    public int available() throws IOException {
        return dataStream.available();
    }

    /**
     * Stream and socket are closed before the reply is read. An FtpException from that reply is
     * swallowed here, unlike in the output-stream wrapper, so a failed transfer reply does not
     * surface from close.
     */
    public void close() throws IOException {
        StreamUtils.closeQuietly(dataStream);
        StreamUtils.closeQuietly(socket);

        try {
            ftps.readResponse();
        } catch (FtpException e) {
            // response errors are ignored on close
        }
    }

    public void mark(int readLimit) {
        dataStream.mark(readLimit);
    }

    public boolean markSupported() {
        return dataStream.markSupported();
    }

    public int read() throws IOException {
        return dataStream.read();
    }

    public int read(byte[] b) throws IOException {
        return dataStream.read(b);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return dataStream.read(b, off, len);
    }

    public void reset() throws IOException {
        dataStream.reset();
    }

    public long skip(long n) throws IOException {
        return dataStream.skip(n);
    }
}
