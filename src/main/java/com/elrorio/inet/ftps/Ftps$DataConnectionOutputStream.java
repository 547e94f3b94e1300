/*
 * Wraps a data-connection socket's output stream for uploads; writes and flushes pass straight
 * through. Close ends the transfer by closing the stream and socket, then reading the server's
 * reply through Ftps.
 */
package com.elrorio.inet.ftps;

import com.elrorio.inet.ftp.FtpException;
import com.elrorio.util.StreamUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

final class Ftps$DataConnectionOutputStream extends OutputStream {

    private final Ftps ftps;
    private final Socket socket;
    private final OutputStream dataStream;

    public Ftps$DataConnectionOutputStream(Ftps ftps, Socket dataConnection) throws IOException {
        this.ftps = ftps;
        this.socket = dataConnection;
        this.dataStream = socket.getOutputStream();
    }

    /**
     * Closing the socket marks the end of the uploaded data, so the reply is read only afterwards.
     * An FtpException from it is rethrown as IOException with the same message and cause.
     */
    public void close() throws IOException {
        StreamUtils.closeQuietly(dataStream);
        StreamUtils.closeQuietly(socket);

        try {
            ftps.readResponse();
        } catch (FtpException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void flush() throws IOException {
        dataStream.flush();
    }

    public void write(int b) throws IOException {
        dataStream.write(b);
    }

    public void write(byte[] b) throws IOException {
        dataStream.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        dataStream.write(b, off, len);
    }
}
