/*
 * Passes writes straight to a data connection's output stream and, on close, shuts that stream and
 * the connection before the owning FtpBaseImplementation reads and checks the server's reply. A
 * failure in that reply reaches the caller as an IOException from close.
 */
package com.elrorio.inet.ftp;

import com.elrorio.util.StreamUtils;

import java.io.IOException;
import java.io.OutputStream;

final class FtpBaseImplementation$DataConnectionOutputStream extends OutputStream {
    private final FtpConnection connection;
    private final OutputStream output;
    private final FtpBaseImplementation implementation;

    public FtpBaseImplementation$DataConnectionOutputStream(FtpBaseImplementation implementation,
        FtpConnection connection) throws FtpException
    {
        super();
        this.implementation = implementation;
        this.connection = connection;
        output = this.connection.getOutputStream();
    }

    public void close() throws IOException
    {
        // The output and the connection are closed before the reply is read, and a failed reply is
        // rethrown with only its message, not its cause.
        StreamUtils.closeQuietly(output);
        connection.close();
        try
        {
            implementation.readAndCheckResponse();
        }
        catch (FtpException e)
        {
            throw new IOException(e.getMessage());
        }
    }

    public void flush() throws IOException
    {
        output.flush();
    }

    public void write(int ch) throws IOException
    {
        output.write(ch);
    }

    public void write(byte buffer[]) throws IOException
    {
        output.write(buffer);
    }

    public void write(byte buffer[], int offset, int length) throws IOException
    {
        output.write(buffer, offset, length);
    }
}
