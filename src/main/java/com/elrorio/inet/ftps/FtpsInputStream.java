package com.elrorio.inet.ftps;

import com.elrorio.inet.ftp.FtpException;
import com.elrorio.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream for FTP connections.
 */
public class FtpsInputStream extends InputStream {

    private Ftps ftps;
    private InputStream dataStream;
    private boolean disconnectOnClose;

    /**
     * Constructor.
     *
     * @param ftps Ftps instance.
     * @param connect if true then connects
     * @param disconnectOnClose disconnect on close
     * @param fileName file name
     * @param offset file offset
     * @throws IOException on I/O error
     * @throws FtpException on FTP error
     */
    public FtpsInputStream(Ftps ftps, boolean connect, boolean disconnectOnClose, String fileName, long offset) throws IOException, FtpException {
        this.ftps = ftps;

        if (connect) {
            this.ftps.connect();
        }

        dataStream = ftps.getInputStream(fileName, offset);
        this.disconnectOnClose = disconnectOnClose;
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

    /**
     * Closes the data stream, reads the server response and, if requested, disconnects.
     */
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

    public synchronized int available() throws IOException {
        return dataStream.available();
    }

    public synchronized long skip(long n) throws IOException {
        return dataStream.skip(n);
    }

}
