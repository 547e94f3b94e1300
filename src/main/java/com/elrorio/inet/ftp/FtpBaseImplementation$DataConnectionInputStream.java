/*
 * Wraps a data connection's input stream so that reads, skips and marks pass straight through,
 * while close also ends the transfer. Closing shuts the stream and the connection, then has the
 * owning FtpBaseImplementation read and check the server's reply, so a failed transfer shows up as
 * an IOException from close.
 */
package com.elrorio.inet.ftp;

import com.elrorio.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

class FtpBaseImplementation$DataConnectionInputStream extends InputStream {
    private final FtpConnection connection;
    private final InputStream input;
    private final FtpBaseImplementation implementation;

    public FtpBaseImplementation$DataConnectionInputStream(FtpBaseImplementation implementation, FtpConnection connection)
        throws FtpException
    {
        super();
        this.implementation = implementation;
        this.connection = connection;
        // The stream is fetched once, here; an FtpException from the connection propagates out of
        // the constructor.
        input = this.connection.getInputStream();
    }

    public int available() throws IOException
    {
        return input.available();
    }

    public int read() throws IOException
    {
        return input.read();
    }

    public void close() throws IOException
    {
        StreamUtils.closeQuietly(input);
        connection.close();
        try
        {
            // The reply is read only after the data side is closed; each call to close reads one
            // more reply.
            implementation.readAndCheckResponse();
        }
        catch (FtpException e)
        {
            // Only the message is carried over; the FtpException is not attached as the cause.
            throw new IOException(e.getMessage());
        }
    }

    public void reset() throws IOException
    {
        input.reset();
    }

    public boolean markSupported()
    {
        return input.markSupported();
    }

    public void mark(int i)
    {
        input.mark(i);
    }

    public long skip(long l) throws IOException
    {
        return input.skip(l);
    }

    public int read(byte buffer[]) throws IOException
    {
        return input.read(buffer);
    }

    public int read(byte buffer[], int offset, int length) throws IOException
    {
        return input.read(buffer, offset, length);
    }
}
