/*
 * Drives an FTPS session for callers: connect opens a TCP socket with the timeout, lets the
 * connection strategy build an FtpsClient over it and authenticate, and later calls send commands
 * and read replies through that client. Each transfer opens a new data socket from the passive
 * reply, wraps it in TLS when the client reports data protection, and hands it to the package's
 * stream classes. The static accessors expose the cancel flag and the status threshold to other
 * classes of the package. Listeners get connect, disconnect and reply events. Every public method
 * that touches the client is synchronized on this object, so only one command exchange runs at a
 * time.
 */
package com.elrorio.inet.ftps;

import com.elrorio.inet.codec.Transport;
import com.elrorio.inet.ftp.FtpConnectedEvent;
import com.elrorio.inet.ftp.FtpDisconnectedEvent;
import com.elrorio.inet.ftp.FtpEvent;
import com.elrorio.inet.ftp.FtpException;
import com.elrorio.inet.ftp.FtpListener;
import com.elrorio.inet.ftp.UnixParser;
import com.elrorio.util.LicenseChecker;
import com.elrorio.util.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.Enumeration;
import java.util.Vector;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * FTP client over TLS (FTPS). A connection strategy sets how TLS is started: implicitly on connecting, by an AUTH
 * command, or not at all; the data connections are passive and protected once the protection level is private.
 */
public class Ftps {

    private static final String CURRENT_DIR_COMMAND = "".intern();
    private static final String CHANGE_DIR_COMMAND = "".intern();
    private static final String MAKE_DIR_COMMAND = "".intern();
    private static final String PASSIVE_COMMAND = "".intern();
    private static final String LIST_COMMAND = "".intern();
    private static final String RETRIEVE_COMMAND = "".intern();
    private static final String STORE_COMMAND = "".intern();
    private static final String APPEND_COMMAND = "".intern();
    private static final String RESTART_COMMAND = "".intern();
    private static final String TYPE_ASCII_COMMAND = "".intern();
    private static final String TYPE_BINARY_COMMAND = "".intern();
    private static final String QUIT_COMMAND = "".intern();
    private static final String TLS_PROTOCOL = "TLS";

    private final String hostname;
    private final int port;
    private final String username;
    private final String password;
    private final Ftps$ConnectionStrategy strategy;
    private String account;
    /**
     * Milliseconds, used as the connect timeout and as the read timeout of the control and data
     * sockets.
     */
    private int timeout = 30000;
    private boolean shutdownCCC;
    private FtpsCertificateVerifier verifier;
    private String diskEncoding;
    private String wireEncoding;
    private long statusMonitorThresholdBytes = 65536;
    /**
     * Cleared at the start of each download and upload and raised by interrupt; other classes read
     * it through isTransferCancelled.
     */
    private boolean transferCancelled;
    /**
     * Binary until setMode picks another; sendType derives the type command from it before each
     * transfer.
     */
    private Ftps$TransferMode transferMode = new Ftps$BinaryMode(this);
    private Vector listeners = new Vector();
    /**
     * Null while disconnected; connect sets it, and disconnect or a failed connect clears it.
     */
    private FtpsClient client;

    public Ftps(String hostname, int port, String username, String password, Ftps$ConnectionStrategy strategy) {
        LicenseChecker licenseChecker = new LicenseChecker();

        // Fails with a RuntimeException carrying the checker's messages before any field is set.
        if (!licenseChecker.isValid()) {
            throw new RuntimeException(licenseChecker.getMessages());
        }
        this.hostname = hostname;
        this.port = port;
        this.username = username;
        this.password = password;
        this.strategy = strategy;
    }

    public synchronized void setAccount(String account) {
        this.account = account;
    }

    public synchronized void setShutdownCCC(boolean shutdownCCC) {
        this.shutdownCCC = shutdownCCC;
    }

    public synchronized boolean getShutdownCCC() {
        return shutdownCCC;
    }

    public synchronized void setFtpsCertificateVerifier(FtpsCertificateVerifier verifier) {
        this.verifier = verifier;
    }

    public synchronized FtpsCertificateVerifier getFtpsCertificateVerifier() {
        return verifier;
    }

    public synchronized String getDiskEncoding() {
        return diskEncoding;
    }

    public synchronized String getWireEncoding() {
        return wireEncoding;
    }

    public synchronized void setMode(int mode) {
        // 0 selects automatic mode, 1 text mode and any other value binary mode; each call builds
        // a new mode object.
        transferMode = mode == 0 ? new Ftps$AutoMode(this) : mode == 1 ? (Ftps$TransferMode) new Ftps$TextMode(this) : new Ftps$BinaryMode(this);
    }

    /**
     * Not synchronized, so another thread can call it while a transfer holds the lock; it only
     * raises the flag that download and upload clear when they start.
     */
    public void interrupt() {
        transferCancelled = true;
    }

    public synchronized void addFtpListener(FtpListener listener) {
        listeners.addElement(listener);
    }

    public synchronized boolean hasListeners() {
        return !listeners.isEmpty();
    }

    public void fireEvent(FtpEvent event) {
        Vector copy;
        // Listeners are copied under the lock and run outside it, so a listener added during
        // dispatch misses this event and the lock is not held while listeners run.
        synchronized (this) {
            copy = (Vector) listeners.clone();
        }
        for (int i = 0; i < copy.size(); i++) {
            event.accept((FtpListener) copy.elementAt(i));
        }
    }

    public synchronized boolean isConnected() {
        // A client whose control socket is closed counts as disconnected even though the field is
        // still set.
        return client != null && client.isConnected();
    }

    public synchronized void connect() throws FtpException {
        // Connecting again first ends the old session, so one object holds at most one control
        // connection.
        if (isConnected()) {
            disconnect();
        }

        Socket socket = new Socket();
        try {
            socket.setSoTimeout(timeout);
            socket.connect(new InetSocketAddress(hostname, port), timeout);
        } catch (IOException e) {
            // Closed here because no client owns the socket yet.
            StreamUtils.closeQuietly(socket);
            throw new FtpException(e.getMessage(), e);
        }

        try {
            // The strategy decides whether TLS starts on this socket now, later or not at all; the
            // context reflects the verifier set at this moment.
            client = strategy.createClient(this, new Transport(socket), createSSLContext(), null, null);
            // The connected event fires before the greeting is read, so the greeting's reply event
            // reaches listeners after it.
            fireEvent(new FtpConnectedEvent(this, hostname));
            check(client.readResponse());
            strategy.authenticate(client, username, password, account);
        } catch (FtpException e) {
            // A failure after the socket opened closes both the socket and the client and leaves
            // client null, so isConnected reports false.
            StreamUtils.closeQuietly(socket);
            if (client != null) {
                client.close();
            }
            client = null;
            throw e;
        }
    }

    public synchronized void disconnect() {
        if (client == null) {
            return;
        }
        // A failed quit exchange is ignored so that the client is still closed and the
        // disconnected event still fires.
        try {
            client.sendCommand(QUIT_COMMAND);
            client.readResponse();
        } catch (FtpException e) {
        }
        client.close();
        client = null;
        fireEvent(new FtpDisconnectedEvent(this, hostname));
    }

    /**
     * Needs a prior successful connect, since client is null otherwise. A reply code of 400 or
     * above becomes an FtpException; otherwise the reply's string form is returned.
     */
    public synchronized String issueCommand(String command) throws FtpException {
        client.sendCommand(command);
        return check(client.readResponse()).toString();
    }

    public synchronized void readResponse() throws FtpException {
        check(client.readResponse());
    }

    public synchronized void setProtectionLevel(char level) throws FtpException {
        client.protectionLevel(level);
    }

    public synchronized String getDir() throws FtpException {
        // Returns the text between the first and the last double quote of the reply: for 257
        // "/pub" is current, the result is /pub.
        String reply = issueCommand(CURRENT_DIR_COMMAND);
        return reply.substring(reply.indexOf('"') + 1, reply.lastIndexOf('"'));
    }

    public synchronized void setDir(String dir) throws FtpException {
        // The directory is appended straight to the command string, with nothing added between.
        issueCommand(CHANGE_DIR_COMMAND + dir);
    }

    public synchronized void makeDir(String dir) throws FtpException {
        issueCommand(MAKE_DIR_COMMAND + dir);
    }

    public synchronized Enumeration getDirListing() throws FtpException {
        InputStream in = openInputStream(LIST_COMMAND);
        try {
            // The listing is decoded with the platform default charset, and the data stream is
            // closed once parse returns or throws.
            return new UnixParser().parse(new BufferedReader(new InputStreamReader(in)));
        } catch (IOException e) {
            throw new FtpException(e.getMessage(), e);
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    public synchronized InputStream getInputStream(String fileName, long offset) throws FtpException {
        // A positive offset sends the restart command with that number before the retrieve; 0 or a
        // negative offset sends none.
        if (offset > 0) {
            issueCommand(RESTART_COMMAND + offset);
        }
        return openInputStream(RETRIEVE_COMMAND + fileName);
    }

    public synchronized OutputStream getOutputStream(String fileName, long offset, boolean append) throws FtpException {
        if (offset > 0) {
            issueCommand(RESTART_COMMAND + offset);
        }
        // append chooses between the two store commands; the data socket is closed if the stream
        // cannot be built on it.
        Socket data = openDataConnection((append ? APPEND_COMMAND : STORE_COMMAND) + fileName);
        try {
            return new Ftps$DataConnectionOutputStream(this, data);
        } catch (IOException e) {
            StreamUtils.closeQuietly(data);
            throw new FtpException(e.getMessage(), e);
        }
    }

    public synchronized long download(OutputStream out, String remoteFile) throws FtpException {
        // The type command goes out before the cancel flag is cleared and the data connection is
        // opened.
        sendType();
        transferCancelled = false;
        InputStream in = getInputStream(remoteFile, 0);
        try {
            return transferMode.transmit(in, out, remoteFile, 1, -1, 0);
        } finally {
            // The stream is closed whether transmit returns or throws.
            StreamUtils.closeQuietly(in);
        }
    }

    public synchronized long upload(InputStream in, String remoteFile) throws FtpException {
        sendType();
        transferCancelled = false;
        OutputStream out = getOutputStream(remoteFile, 0, false);
        try {
            return transferMode.transmit(in, out, remoteFile, 0, -1, 0);
        } finally {
            try {
                // Runs even when transmit throws; a failure to close is rethrown as FtpException
                // and then replaces any exception from transmit.
                out.close();
            } catch (IOException e) {
                throw new FtpException(e.getMessage(), e);
            }
        }
    }

    static long getStatusMonitorThresholdBytes(Ftps ftps) {
        return ftps.statusMonitorThresholdBytes;
    }

    static boolean isTransferCancelled(Ftps ftps) {
        return ftps.transferCancelled;
    }

    static int convertEncoding(int c, String fromEncoding, String toEncoding) {
        // With either encoding null, or both equal, the value passes through unchanged.
        if (fromEncoding == null || toEncoding == null || fromEncoding.equals(toEncoding)) {
            return c;
        }
        try {
            byte[] converted = new String(new byte[] {(byte) c}, fromEncoding).getBytes(toEncoding);
            // Only a character that encodes to exactly one byte is converted, masked to 0..255;
            // anything else, or an unknown charset, returns the input.
            return converted.length == 1 ? converted[0] & 0xff : c;
        } catch (UnsupportedEncodingException e) {
            return c;
        }
    }

    private void sendType() throws FtpException {
        // Type 1 from the mode selects the ASCII type command; every other value selects the
        // binary one.
        issueCommand(transferMode.getType() == 1 ? TYPE_ASCII_COMMAND : TYPE_BINARY_COMMAND);
    }

    private InputStream openInputStream(String command) throws FtpException {
        Socket data = openDataConnection(command);
        try {
            return new Ftps$DataConnectionInputStream(this, data);
        } catch (IOException e) {
            StreamUtils.closeQuietly(data);
            throw new FtpException(e.getMessage(), e);
        }
    }

    private Socket openDataConnection(String command) throws FtpException {
        String reply = issueCommand(PASSIVE_COMMAND);
        // Collects every run of digits after the first three characters; the loop runs one step
        // past the end with a space so that a trailing number is stored too.
        Vector numbers = new Vector();
        int value = -1;
        for (int i = 3; i <= reply.length(); i++) {
            char c = i < reply.length() ? reply.charAt(i) : ' ';
            if (Character.isDigit(c)) {
                // value is -1 between numbers and starts at 0 on the first digit: digits 1 then 9
                // give 1, then 19.
                value = (value < 0 ? 0 : value * 10) + (c - '0');
            } else if (value >= 0) {
                numbers.addElement(new Integer(value));
                value = -1;
            }
        }
        int count = numbers.size();
        // Fewer than six numbers is rejected, with the reply as the exception message.
        if (count < 6) {
            throw new FtpException(reply);
        }
        // Only the last two numbers count, as high and low byte: for 192,168,1,2,19,137 the port
        // is 19 * 256 + 137 = 5001. The host numbers are ignored; the data socket goes to the
        // control connection's hostname.
        int dataPort = ((Integer) numbers.elementAt(count - 2)).intValue() * 256 + ((Integer) numbers.elementAt(count - 1)).intValue();

        Socket data = new Socket();
        try {
            data.setSoTimeout(timeout);
            data.connect(new InetSocketAddress(hostname, dataPort), timeout);
            // TLS goes on the data socket right after it connects and before the transfer command
            // is sent.
            if (client.isDataProtected()) {
                data = client.protect(data);
            }
            client.sendCommand(command);
            // A reply of 400 or above to the transfer command closes the data socket in the catch
            // below.
            check(client.readResponse());
            return data;
        } catch (IOException e) {
            StreamUtils.closeQuietly(data);
            throw new FtpException(e.getMessage(), e);
        } catch (FtpException e) {
            StreamUtils.closeQuietly(data);
            throw e;
        }
    }

    private SSLContext createSSLContext() throws FtpException {
        try {
            if (verifier == null) {
                // With no verifier, the platform default context and its trust settings are used.
                return SSLContext.getDefault();
            }
            SSLContext context = SSLContext.getInstance(TLS_PROTOCOL);
            // The verifier is the only trust manager, so it alone decides whether a server
            // certificate is accepted.
            context.init(null, new TrustManager[] {verifier}, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new FtpException(e.getMessage(), e);
        }
    }

    private static FtpsResponse check(FtpsResponse response) throws FtpException {
        // Codes 400 and above fail; 1xx, 2xx and 3xx replies are returned.
        if (response.getCode() >= 400) {
            throw new FtpException(response.toString());
        }
        return response;
    }
}
