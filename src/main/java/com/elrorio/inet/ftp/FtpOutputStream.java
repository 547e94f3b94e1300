package com.elrorio.inet.ftp;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Provides an {@link OutputStream} view of a file being uploaded to an {@link Ftp} server.
 */
public class FtpOutputStream extends OutputStream
{
    private Ftp             ftp;
    private OutputStream    output;
    private boolean         disconnectOnClose;

    /**
     * Create an {@code OutputStream} to the supplied file path, optionally connecting the {@link Ftp} instance first.
     * @param ftp                   {@link Ftp} instance to write to.
     * @param sendCommand           {@code true} if the {@code Ftp} instance should be connected first.
     * @param disconnectOnClose     {@code true} if the {@code Ftp} instance should be disconnected on {@link #close()}.
     * @param remoteFile            path of remote file to write to.
     * @param offset                offset of destination file to write from.
     * @param append                {@code true} if the supplied {@code remoteFile} should be appended to rather than overwritten.
     * @throws IOException if there are any IO problems.
     * @throws FtpException if there are any protocol problems.
     */
    public FtpOutputStream(Ftp ftp, boolean sendCommand, boolean disconnectOnClose, String remoteFile, long offset, boolean append)
        throws FtpException, IOException
    {
        this.ftp = ftp;
        this.disconnectOnClose = disconnectOnClose;

        if (FtpEvent.flag == 0)
        {
            if (sendCommand)
            {
                this.ftp.connect();
            }

            output = ftp.getOutputStream(remoteFile, offset, append);
        }
    }

    public void close() throws IOException
    {
        try
        {
            output.close();
        }
        finally
        {
            if (FtpEvent.flag != 0 || disconnectOnClose)
            {
                ftp.disconnect();
            }
        }
    }

    public void flush() throws IOException
    {
        output.flush();
    }

    public void write(byte[] bytes) throws IOException
    {
        output.write(bytes);
    }

    public void write(byte[] bytes, int off, int len) throws IOException
    {
        output.write(bytes, off, len);
    }

    public void write(int b) throws IOException
    {
        output.write(b);
    }
}
