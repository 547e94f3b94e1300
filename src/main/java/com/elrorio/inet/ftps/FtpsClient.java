/*
 * Owns the control connection. plainSocket is the TCP socket and never changes, while socket,
 * reader and writer point at the layer commands currently use: the plain socket or a TLS socket
 * over it. useSocket swaps the streams and socket; the protected factory and authorize move to
 * TLS, and protectionLevel with shutdown set moves back. Replies are read line by line, multi-line
 * replies are joined, and each one is reported to the Ftps listeners before it is returned.
 * protect also wraps data sockets for Ftps transfers.
 */
package com.elrorio.inet.ftps;

import com.elrorio.inet.codec.Transport;
import com.elrorio.inet.ftp.FtpConnectionLostException;
import com.elrorio.inet.ftp.FtpException;
import com.elrorio.inet.ftp.FtpResponseEvent;
import com.elrorio.util.Logger2;
import com.elrorio.util.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/**
 * The control connection of an FTPS session: sends commands, reads replies and puts TLS on the control and data
 * connections.
 */
public class FtpsClient {

    private static final String AUTH_COMMAND = "".intern();
    private static final String BUFFER_SIZE_COMMAND = "".intern();
    private static final String PROTECTION_COMMAND = "".intern();
    private static final String USER_COMMAND = "".intern();
    private static final String PASSWORD_COMMAND = "".intern();
    private static final String ACCOUNT_COMMAND = "".intern();
    private static final String CLEAR_COMMAND = "".intern();

    private final Ftps ftps;
    private final Socket plainSocket;
    private final SSLContext sslContext;
    private final String[] cipherSuites;
    /**
     * The layer commands use; equal to plainSocket until TLS starts, and again after a
     * clear-command shutdown.
     */
    private Socket socket;
    private BufferedReader reader;
    private Writer writer;
    private boolean shutdownCCC;
    /**
     * Set only by protectionLevel; Ftps reads it before each data connection.
     */
    private boolean dataProtected;
    private FtpsCertificateVerifier verifier;

    private FtpsClient(Ftps ftps, Transport transport, SSLContext sslContext, String[] cipherSuites) throws FtpException {
        this.ftps = ftps;
        this.plainSocket = transport.getSocket();
        this.sslContext = sslContext;
        this.cipherSuites = cipherSuites;
        // Streams start on the plain socket; the protected factory replaces them at once.
        useSocket(plainSocket);
    }

    public static FtpsClient createUnprotected(Ftps ftps, Transport transport, SSLContext sslContext, String[] cipherSuites, Logger2 logger) throws FtpException {
        return new FtpsClient(ftps, transport, sslContext, cipherSuites);
    }

    public static FtpsClient createProtected(Ftps ftps, Transport transport, SSLContext sslContext, String[] cipherSuites, Logger2 logger) throws FtpException {
        FtpsClient client = new FtpsClient(ftps, transport, sslContext, cipherSuites);
        // TLS starts right after the TCP connect, before the server's greeting is read.
        client.useSocket(client.protect(client.plainSocket));
        return client;
    }

    public void setShutdownCCC(boolean shutdownCCC) {
        this.shutdownCCC = shutdownCCC;
    }

    public void setFtpsCertificateVerifier(FtpsCertificateVerifier verifier) {
        this.verifier = verifier;
    }

    public FtpsCertificateVerifier getFtpsCertificateVerifier() {
        return verifier;
    }

    public void authorize(String mechanism) throws FtpException {
        // The auth command is sent and checked in plain text; only then does the handshake run,
        // and later commands go over TLS.
        check(command(AUTH_COMMAND + mechanism));
        useSocket(protect(plainSocket));
    }

    public void bufferSize() throws FtpException {
        check(command(BUFFER_SIZE_COMMAND));
    }

    public void protectionLevel(char level) throws FtpException {
        check(command(PROTECTION_COMMAND + level));
        // Any level other than 'P' turns data protection off.
        dataProtected = level == 'P';

        // With shutdown set and TLS active, the clear command goes over TLS, then the TLS socket
        // is closed and commands go on over the plain socket. This works because protect builds
        // the control TLS socket so that closing it leaves the TCP socket open.
        if (shutdownCCC && socket != plainSocket) {
            check(command(CLEAR_COMMAND));
            try {
                socket.close();
            } catch (IOException e) {
                throw new FtpException(e.getMessage(), e);
            }
            useSocket(plainSocket);
        }
    }

    public FtpsResponse userName(String userName) throws FtpException {
        return check(command(USER_COMMAND + userName));
    }

    public void password(String password) throws FtpException {
        check(command(PASSWORD_COMMAND + password));
    }

    public void account(String account) throws FtpException {
        check(command(ACCOUNT_COMMAND + account));
    }

    public boolean isConnected() {
        // Tied to the TCP socket, so closing only the TLS layer does not count as a disconnect.
        return !plainSocket.isClosed();
    }

    public boolean isDataProtected() {
        return dataProtected;
    }

    public void sendCommand(String command) throws FtpException {
        try {
            // Each command ends with CR LF and is flushed at once; a write failure is reported as
            // a lost connection.
            writer.write(command + "\r\n");
            writer.flush();
        } catch (IOException e) {
            throw new FtpConnectionLostException(e.getMessage(), e);
        }
    }

    public FtpsResponse readResponse() throws FtpException {
        try {
            String line = reader.readLine();
            if (line == null) {
                // End of stream before a reply means the server closed the connection.
                throw new FtpConnectionLostException(null, null);
            }
            int code = replyCode(line);
            StringBuffer text = new StringBuffer(line);

            // A dash after the three-digit code opens a multi-line reply that ends at a line
            // starting with the same code followed by a space or nothing: for 230-Hello, Line two,
            // 230 Done, the three lines are joined with newlines and the code is 230.
            if (line.length() > 3 && line.charAt(3) == '-') {
                String prefix = line.substring(0, 3);
                do {
                    line = reader.readLine();
                    if (line == null) {
                        throw new FtpConnectionLostException(null, null);
                    }
                    text.append('\n').append(line);
                } while (!(line.startsWith(prefix) && (line.length() == 3 || line.charAt(3) == ' ')));
            }

            // Listeners get the whole reply text, including intermediate lines.
            ftps.fireEvent(new FtpResponseEvent(ftps, text.toString()));
            return new FtpsResponse(code, text.toString());
        } catch (IOException e) {
            throw new FtpConnectionLostException(e.getMessage(), e);
        }
    }

    public Socket protect(Socket connection) throws FtpException {
        try {
            // The last argument is autoClose: false for the control socket, so closing its TLS
            // layer keeps the TCP socket open; true for data sockets, so closing the TLS socket
            // closes them too.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(connection,
                    ((InetSocketAddress) connection.getRemoteSocketAddress()).getHostString(), connection.getPort(),
                    connection != plainSocket);
            if (cipherSuites != null) {
                sslSocket.setEnabledCipherSuites(cipherSuites);
            }
            // the certificate must be issued for the host name connected to
            SSLParameters parameters = sslSocket.getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            sslSocket.setSSLParameters(parameters);
            // Client mode is set before the handshake, which runs here so that a certificate or
            // host-name failure surfaces as an FtpException before the socket is used.
            sslSocket.setUseClientMode(true);
            sslSocket.startHandshake();
            return sslSocket;
        } catch (IOException e) {
            throw new FtpException(e.getMessage(), e);
        }
    }

    public void close() {
        // Both are closed because closing the control TLS socket leaves the plain one open.
        StreamUtils.closeQuietly(socket);
        StreamUtils.closeQuietly(plainSocket);
    }

    private FtpsResponse command(String command) throws FtpException {
        sendCommand(command);
        return readResponse();
    }

    private static FtpsResponse check(FtpsResponse response) throws FtpException {
        if (response.getCode() >= 400) {
            throw new FtpException(response.toString());
        }
        return response;
    }

    private static int replyCode(String line) throws FtpException {
        try {
            // The first three characters must parse as an integer; a shorter line or non-digits
            // give an FtpException carrying the line.
            return Integer.parseInt(line.substring(0, 3));
        } catch (RuntimeException e) {
            throw new FtpException(line, e);
        }
    }

    private void useSocket(Socket socket) throws FtpException {
        try {
            // ISO-8859-1 maps each byte to one character and back, so command and reply bytes pass
            // through unchanged.
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.ISO_8859_1);
            this.socket = socket;
        } catch (IOException e) {
            throw new FtpException(e.getMessage(), e);
        }
    }
}
