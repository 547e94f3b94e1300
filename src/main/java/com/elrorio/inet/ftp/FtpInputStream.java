/*
 * Wraps the stream an Ftp instance opens for a remote file, optionally connecting first and
 * disconnecting on close. Reads, skip and available pass straight to that wrapped stream.
 */
package com.elrorio.inet.ftp;

import com.elrorio.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provides an {@link java.io.InputStream} view of a file being downloaded from an {@link Ftp} server.
 */
public class FtpInputStream extends InputStream
{
    private Ftp      ftp;
    private InputStream  input;
    private boolean disconnectOnClose;

    /**
     * Connecting and opening the stream happen only when FtpEvent.flag is zero. Otherwise input
     * and disconnectOnClose keep their default values.
     */
    public FtpInputStream(Ftp ftp, boolean sendCommand, boolean disconnectOnClose, String remoteFile, long offset)
        throws IOException, FtpException
    {
        this.ftp = ftp;
        if (FtpEvent.flag == 0)
        {
            if (sendCommand)
            {
                this.ftp.connect();
            }

            input = this.ftp.getInputStream(remoteFile, offset);
            this.disconnectOnClose = disconnectOnClose;
        }
    }

    public int read() throws IOException
    {
        return input.read();
    }

    public int read(byte[] bytes) throws IOException
    {
        return input.read(bytes);
    }

    public int read(byte[] bytes, int off, int len) throws IOException
    {
        return input.read(bytes, off, len);
    }

    /**
     * Closes the wrapped stream quietly, so close throws nothing. It then disconnects if
     * disconnectOnClose was set or FtpEvent.flag is nonzero.
     */
    public void close()
    {
        StreamUtils.closeQuietly(input);
        if (FtpEvent.flag != 0 || disconnectOnClose)
            ftp.disconnect();
    }

    public synchronized int available() throws IOException
    {
        return input.available();
    }

    public synchronized long skip(long n) throws IOException
    {
        return input.skip(n);
    }
}
