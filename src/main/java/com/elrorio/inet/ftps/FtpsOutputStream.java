package com.elrorio.inet.ftps;

import com.elrorio.inet.ftp.FtpException;
import com.elrorio.util.StreamUtils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream for FTP connections.
 */
public class FtpsOutputStream extends OutputStream {
    private Ftps ftps;
    private OutputStream dataStream;
    private boolean disconnectOnClose;

    /**
     * Constructor.
     *
     * @param ftps Ftps instance.
     * @param connect if true then connects
     * @param disconnectOnClose on close, disconnect
     * @param fileName filename
     * @param offset file offset
     * @param append if true then the data stream is open in append mode
     * @exception IOException on I/O error
     * @exception FtpException on FTP error
     */
    public FtpsOutputStream(
            Ftps ftps, boolean connect, boolean disconnectOnClose,
            String fileName, long offset, boolean append)
            throws FtpException, IOException
    {
        this.ftps = ftps;
        this.disconnectOnClose = disconnectOnClose;

        if (connect) {
            this.ftps.connect();
        }

        dataStream = ftps.getOutputStream(fileName, offset, append);
    }

    public void close() throws IOException {
        StreamUtils.closeQuietly(dataStream);

        try {
            ftps.readResponse();
        } catch (FtpException e) {
            // response errors are ignored on close
        }

        if (disconnectOnClose) {
            ftps.disconnect();
        }
    }

    public void flush() throws IOException {
        dataStream.flush();
    }

    public void write(byte[] b) throws IOException {
        dataStream.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        dataStream.write(b, off, len);
    }

    public void write(int b) throws IOException {
        dataStream.write(b);
    }

}
