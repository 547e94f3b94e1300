package com.elrorio.inet.ftp;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * One TCP connection of an FTP session: the control connection, or a data connection that is
 * either opened to the server (passive mode) or accepted from it (active mode).
 */
public interface FtpConnection {

    /**
     * Passive mode and the control connection connect out to host and port.
     */
    void openOutgoing(String host, int port, int timeout, int linger) throws FtpException;

    void openOutgoing(String host, int port, int timeout, int linger, String proxyHost, int proxyPort,
                      String proxyUser, String proxyPassword, String proxyType) throws FtpException;

    /**
     * In active mode, a local port between portStart and portEnd is reserved first, and
     * openIncoming then accepts the server's connection on it.
     */
    void prepareIncoming(int portStart, int portEnd, int timeout) throws FtpException;

    void openIncoming(int timeout, int linger) throws FtpException;

    boolean isOpen();

    void close();

    InputStream getInputStream() throws FtpException;

    OutputStream getOutputStream() throws FtpException;

    void setCompression(boolean compression);

    void setSendBufferSize(int size);

    void setReceiveBufferSize(int size);
}
