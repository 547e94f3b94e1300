package com.elrorio.inet.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public abstract class FtpImplementation {

    protected static final int DEFAULT_TIMEOUT = 30000;
    protected static final int DEFAULT_FTP_PORT = 21;
    protected static final int DEFAULT_SFTP_PORT = 22;
    private static final int DEFAULT_BLOCK_SIZE = 8192;
    private static final int DEFAULT_LINGER = -1;
    private final transient Vector listeners = new Vector();
    protected Ftp ftp = null;
    protected int timeout = DEFAULT_TIMEOUT;
    protected int linger = DEFAULT_LINGER;
    protected int blockSize = DEFAULT_BLOCK_SIZE;
    protected String host = null;
    protected String portAddress = null;
    protected int port = 0;
    protected String user = null;
    protected String password = null;
    protected String account = null;
    protected String encoding = null;
    protected volatile boolean interrupted = false;
    protected String targetFile = null;
    protected String targetPath = null;
    protected boolean debug = false;
    protected PrintStream debugStream = System.out;
    protected boolean autoMode = false;
    protected String encodingWire = null;
    protected String encodingDisk = null;
    private static final int DEFAULT_PROXY_PORT = 1080;
    private static final String DEFAULT_PROXY_TYPE;
    protected String proxyUsername = null;
    protected String proxyPassword = null;
    protected String proxyHostname = null;
    protected int proxyPort = DEFAULT_PROXY_PORT;
    protected String proxyType = DEFAULT_PROXY_TYPE;

    /**
     * Set an instance of FTP that is using this instance of FtpImplementation
     *
     * @param ftp the Ftp instance
     */
    public synchronized void setFtp(Ftp ftp) {
        if (ftp == null)
            throw new NullPointerException();
        this.ftp = ftp;
    }

    /**
     * Get the host name to connect to
     *
     * @return the host name to connect to
     */
    public synchronized String getHost() {
        return host;
    }

    /**
     * Get the account name to login with
     *
     * @return the current account name
     */
    public synchronized String getAccount() {
        return account;
    }

    /**
     * Set the auto mode
     *
     * @param auto value
     */
    public synchronized void setAuto(boolean auto) {
        autoMode = auto;
    }

    /**
     * Set the host name to connect to
     *
     * @param host the host name to connect to
     */
    public synchronized void setHost(String host) {
        this.host = host;
    }

    /**
     * Set the account name to login with
     *
     * @param account the current account to login with
     */
    public synchronized void setAccount(String account) {
        this.account = account;
    }

    /**
     * Get the port number to connect on
     *
     * @return the port number to be used
     */
    public synchronized int getPort() {
        return port;
    }

    /**
     * Set the port number to connect on
     *
     * @param port the port number to be used
     */
    public synchronized void setPort(int port) {
        this.port = port;
    }

    /**
     * Get the user name to login with
     *
     * @return the current user name
     */
    public synchronized String getUser() {
        return user;
    }

    /**
     * Set the user name to login with
     *
     * @param user the current user name to login with
     */
    public synchronized void setUser(String user) {
        this.user = user;
    }

    /**
     * Set whether the client should attempt to use EPSV as the preferred data connect method
     *
     * @param useEpsv true to use EPSV if supported and PASV if not, false to always use PASV.
     */
    public abstract void setUseEPSV(final boolean useEpsv);

    public abstract boolean getUseEPSV();

    /**
     * Get the password to login with
     *
     * @return the current password to login with
     */
    public synchronized String getPassword() {
        return password;
    }

    /**
     * Set the password to login with
     *
     * @param password the password to login with
     */
    public synchronized void setPassword(String password) {
        this.password = password;
    }

    /**
     * Get the connection timeout setting
     *
     * @return the currently used timeout
     */
    public synchronized int getTimeout() {
        return timeout;
    }

    /**
     * Set the connection timeout
     *
     * @param timeout the timeout to be used
     */
    public synchronized void setTimeout(int timeout) {
        this.timeout = (timeout > 0) ? timeout : 0;
    }

    /**
     * Set the SO_LINGER setting
     *
     * @param linger the SO_LINGER value
     */
    public synchronized void setLinger(int linger) {
        this.linger = linger;
    }

    /**
     * Get the SO_LINGER value
     *
     * @return the SO_LINGER value
     */
    public synchronized int getLinger() {
        return linger;
    }

    /**
     * Get the disk encoding value
     *
     * @return the disk encoding value
     *
     * @see #setDiskEncoding(java.lang.String)
     */
    public synchronized String getEncoding() {
        return getDiskEncoding();
    }

    /**
     * Set the disk encoding to use
     *
     * @param encoding the encoding setting
     *
     */
    public synchronized void setEncoding(String encoding) {
        setDiskEncoding(encoding);
    }

    /**
     * Set whether an exception will get thrown on an error while determining file size.
     *
     * @param value true to get thrown an exception
     */
    public abstract void setErrorOnSizeCommand(boolean value);

    public abstract boolean getErrorOnSizeCommand();

    /**
     * Returns if the transfer is interrupted.
     *
     * @return true if the transfer is interrupted
     */
    public boolean interrupted() {
        return interrupted;
    }

    /**
     * Interrupts the file transfer.
     */
    public void interrupt() {
        interrupted = true;
    }

    /**
     * Resets the interrupted flag.
     */
    public void reset() {
        interrupted = false;
    }

    /**
     * Connect to the host with the set values. This will not login.
     *
     * @throws FtpException
     */
    public abstract void connect() throws FtpException;

    /**
     * Set the port number that will be used by PORT or passive.
     *
     * @param dataPort the port number to be used
     */
    public abstract void setDataPort(int dataPort);

    /**
     * Get the port number that will be used by PORT or passive.
     *
     * @return the port number to be used
     */
    public abstract int getDataPort();

    /**
     * Set whether or not a connection is established before stuff is issued.
     *
     * @param connectBeforeCommand the value
     */
    public abstract void setConnectBeforeCommand(boolean connectBeforeCommand);

    /**
     * Return whether or not a connection is established before stuff is issued.
     *
     * @return the value
     */
    public abstract boolean getConnectBeforeCommand();

    /**
     * Get the PORT range start value.
     *
     * @return the port number of the range's start
     */
    public abstract int getDataPortStart();

    /**
     * Get the PORT range end value.
     *
     * @return the port number of the range's end
     */
    public abstract int getDataPortEnd();

    /**
     * Set the PORT range start value.
     *
     * @param dataPortStart the first port number
     */
    public abstract void setDataPortStart(int dataPortStart);

    /**
     * Set the PORT range end value.
     *
     * @param dataPortEnd the last port number
     */
    public abstract void setDataPortEnd(int dataPortEnd);

    /**
     * Connect to the host with the set values. This will not login.
     *
     * @param connect the connect flag
     *
     * @throws FtpException
     */
    public abstract void connect(boolean connect) throws FtpException;

    /**
     * Login to the server.
     *
     * @throws FtpException
     */
    public abstract void login() throws FtpException;

    /**
     * Changes the password for a particular account
     *
     * @param oldPassword the old password
     * @param newPassword the new password
     *
     * @throws FtpException
     */
    public abstract void changePassword(final String oldPassword, final String newPassword)
            throws FtpException;

    /**
     * Disconnect from the host, unconditionally.
     */
    public abstract void disconnect();

    /**
     * Check whether the connection is still up.
     *
     * @return true if connected
     */
    public abstract boolean isConnected();

    /**
     * Issue a command and return its reply
     *
     * @param command the command to issue
     *
     * @return the reply to this command
     *
     * @throws FtpException
     */
    public abstract String issueCommand(String command) throws FtpException;

    /**
     * Issue a command and return its reply
     *
     * @param command the command to issue
     *
     * @return the reply to this command
     *
     * @throws FtpException
     */
    public abstract String issueCommandCheck(String command) throws FtpException;

    /**
     * Check if a Feature is supported.
     *
     * @param feature the name of the feature
     *
     * @return true if supported
     */
    public abstract boolean isFeatureSupported(final String feature);

    /**
     * Upload data to a file on the server.
     *
     * @param inStream the InputStream to read the data from
     * @param file the name of the file to upload to
     * @param append create a new file or append to an existing one
     * @param size the size of the data
     * @param startPos the start position
     * @param resume true to attempt a resume on the upload
     *
     * @return the reply to the put data command
     *
     * @throws FtpException
     */
    public abstract String upload(
            InputStream inStream, String file, boolean append, long size, long startPos, boolean resume)
            throws FtpException;

    /**
     * Download a file from the server.
     *
     * @param outStream the OutputStream to write the data to
     * @param file the name of the file to download
     * @param startPos the start position
     *
     * @throws FtpException
     */
    public abstract void download(OutputStream outStream, String file, long startPos)
            throws FtpException;

    /**
     * get an InputStream for the file
     *
     * @param file the name of the file to download
     * @param startPos the start position
     *
     * @return the InputStream
     *
     * @throws FtpException
     */
    public abstract InputStream getInputStream(String file, long startPos) throws FtpException;

    /**
     * Get an OutputStream to write to the file with
     *
     * @param file the name of the file to write
     * @param append true to append to an existing file
     * @param startPos the start position
     *
     * @return the OutputStream
     *
     * @throws FtpException
     */
    public abstract OutputStream getOutputStream(String file, boolean append, long startPos)
            throws FtpException;

    /**
     * Issue a STOU command to upload a file
     *
     * @param inStream the InputStream that contains the data
     * @param file the name of the remote file
     *
     * @return the file name
     *
     * @throws FtpException
     */
    public abstract String uploadUnique(InputStream inStream, String file) throws FtpException;

    /**
     * Get the size of the file in bytes.
     *
     * @param file the name of the file to query
     *
     * @return the file size
     *
     * @throws FtpException
     */
    public abstract long getFileSize(String file) throws FtpException;

    /**
     * Get the file time stamp.
     *
     * @param file the name of the file to query
     *
     * @return the file time stamp
     *
     * @throws FtpException
     */
    public abstract Date getFileTimeStamp(String file) throws FtpException;

    /**
     * Set the file time stamp.
     *
     * @param file the name of the file to set the timestamp for
     * @param d the new time
     *
     * @throws FtpException
     */
    public abstract void setFileTimeStamp(String file, Date d) throws FtpException;

    /**
     * Changes the creation time of the file.
     *
     * @param file the name of the file
     * @param d the new time
     *
     * @throws FtpException
     */
    public abstract void setFileCreationTime(String file, Date d) throws FtpException;

    /**
     * Changes the modification time of the file.
     *
     * @param file the name of the file
     * @param d the new time
     *
     * @throws FtpException
     */
    public abstract void setFileModificationTime(String file, Date d) throws FtpException;

    /**
     * Delete a file.
     *
     * @param file the name of the file to delete
     *
     * @throws FtpException
     */
    public abstract void deleteFile(String file) throws FtpException;

    /**
     * Rename a file on the server.
     *
     * @param oldFile the name of the file to rename
     * @param newFile the name of the new file
     *
     * @throws FtpException
     */
    public abstract void renameFile(String oldFile, String newFile) throws FtpException;

    /**
     * Parses the LIST command response.
     *
     * @param path to the directory (if present)
     *
     * @return the list of elements
     *
     * @throws FtpException
     */
    public abstract Vector getDirListing(String path) throws FtpException;

    /**
     * Parses the NLST command response.
     *
     * @param path the path of the file (if present)
     *
     * @return the list of elements
     *
     * @throws FtpException
     */
    public abstract Vector getNameListing(String path) throws FtpException;

    /**
     * Get the current directory on the server.
     *
     * @return the current directory
     *
     * @throws FtpException
     */
    public abstract String getDir() throws FtpException;

    /**
     * Change the directory on the server.
     *
     * @param directory the new directory to change to
     *
     * @throws FtpException
     */
    public abstract void setDir(String directory) throws FtpException;

    /**
     * Go up one directory on the server.
     *
     * @throws FtpException
     */
    public abstract void dirUp() throws FtpException;

    /**
     * Creates a new directory on the server.
     *
     * @param directory the name of the directory to create
     *
     * @throws FtpException
     */
    public abstract void makeDir(String directory) throws FtpException;

    /**
     * Deletes an existing directory from the server.
     *
     * @param directory the name of the directory to delete
     * @param recursive true to recursively delete directory
     *
     * @throws FtpException
     */
    public abstract void deleteDir(String directory, boolean recursive) throws FtpException;

    /**
     * Parses the LIST command response and puts the result into a String.
     *
     * @param path path to the directory (if not current directory)
     *
     * @return the formatted list of elements
     *
     * @throws FtpException
     */
    public synchronized String getDirListingAsString(String path) throws FtpException {
        StringBuffer buff = new StringBuffer();
        Enumeration e = getDirListing(path).elements();

        for (; e.hasMoreElements();) {
            buff.append(e.nextElement().toString()).append(strings2[0]);
        }
        return buff.toString();
    }

    /**
     * Returns detailed information about the specified file in machine readable format.
     *
     * @param file the name of the file
     *
     * @return the requested FtpFile{@link FtpFile} object
     *
     * @throws FtpException
     */
    public abstract FtpFile getMachineFileListing(String file) throws FtpException;

    /**
     * Lists the contents of the specified directory in machine readable format.
     *
     * @param directory the name of the directory
     *
     * @throws FtpException
     */
    public abstract Vector getMachineDirListing(String directory) throws FtpException;

    /**
     * Lists the contents of the specified directory of specified type in machine readable format.
     *
     * @param directory the name of the directory
     * @param type type of dir list to return
     *
     * @throws FtpException
     */
    public abstract Vector getMachineDirListing(String directory, String type) throws FtpException;

    /**
     * Returns a list of features supported by the server.
     *
     * @throws FtpException
     */
    public abstract Vector getFeatures() throws FtpException;

    /**
     * Gets the name of the system.
     *
     * @return the name of the system
     *
     * @throws FtpException
     */
    public abstract String getSystemType() throws FtpException;

    /**
     * Does nothing. Can be used as keep-alive message.
     *
     * @return the reply from the server
     *
     * @throws FtpException
     */
    public abstract String noop() throws FtpException;

    /**
     * Get the transfer mode.
     *
     * @return the current transfer mode
     */
    public abstract int getTransferMode();

    /**
     * Set the transfer mode.
     *
     * @param transferMode the transfer mode
     *
     * @throws FtpException
     */
    public abstract void setTransferMode(int transferMode) throws FtpException;

    /**
     * Returns the status of the passive option.
     *
     * @return true if the passive option is enabled
     */
    public abstract boolean isPassive();

    /**
     * Sets whether to use PASV for data transfers.
     *
     * @param passive set the passive mode
     */
    public abstract void setPassive(boolean passive);

    /**
     * Sets the IP address to use if behind a NAT
     *
     * @param host the hostname or IP address to use
     *
     * @throws FtpException
     */
    public abstract void setNATAddress(String host) throws FtpException;

    /**
     * Set whether to enable compression, false to disable it
     *
     * @param compression true to enable
     */
    public abstract void setCompression(boolean compression);

    /**
     * Get the current compression status
     *
     * @return true if compression is enabled
     */
    public abstract boolean getCompression();

    /**
     * Get the last main response code
     *
     * @return the main response code
     */
    public abstract int getResponseCode();

    /**
     * Get the size of the block transfers
     *
     * @return the value set
     */
    public synchronized int getBlockTransferSize() {
        return blockSize;
    }

    /**
     * Set the size of the block transfers. The default value is 8192.
     *
     * @param size size to set
     */
    public synchronized void setBlockTransferSize(int size) {
        if (size <= 0)
            throw new IllegalArgumentException(strings2[1] + size);
        this.blockSize = size;
    }

    /**
     * Determine whether debug mode is enabled
     *
     * @return value
     */
    public synchronized boolean getDebug() {
        return debug;
    }

    /**
     * Enable/disable debug message sending
     *
     * @param debug true to enable
     */
    public synchronized void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Get the debug stream. By default this is the System.out stream.
     *
     * @return the currently set DataStream
     */
    public synchronized PrintStream getDebugStream() {
        return debugStream;
    }

    /**
     * Set the debug stream. The default value is System.out.
     *
     * @param debugStream set debug steam to use
     */
    public synchronized void setDebugStream(PrintStream debugStream) {
        this.debugStream = debugStream;
    }

    /**
     * Add listener to the client
     *
     * @param listener value
     */
    public synchronized void addListener(FtpListener listener) {
        listeners.addElement(listener);
    }

    /**
     * Remove listener from the client
     *
     * @param listener value
     */
    public synchronized void removeListener(FtpListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * The target file that will be set by the client
     */
    public synchronized void setTargetFile(String targetFile) {
        this.targetFile = targetFile;
    }

    /**
     * The target path that will be set by the client
     */
    public synchronized void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    /**
     * Fire event to registered listeners
     *
     * @param event the event to fire
     */
    protected synchronized void fireEvent(FtpEvent event) {
        Vector vListeners = listeners;
        if (vListeners.size() > 0) {
            vListeners = (Vector) listeners.clone();
            for (Enumeration ee = vListeners.elements(); ee.hasMoreElements();) {
                event.accept((FtpListener) ee.nextElement());
            }
        }
    }

    /**
     * Checks whether there are any listeners registered
     *
     * @return true if there is at least one listener
     */
    protected synchronized boolean hasListeners() {
        return (listeners.size() > 0);
    }

    /**
     * Return an InputStreamReader using the wire encoding if one is set.
     *
     * @param inputStream the InputStream to use
     *
     * @return the InputStreamReader object
     *
     * @throws FtpException
     */
    protected synchronized InputStreamReader getInputStreamReader(InputStream inputStream) throws FtpException {
        try {
            if ((encodingWire == null) || (encodingWire.length() <= 0)) {
                return new InputStreamReader(inputStream);
            } else {
                return new InputStreamReader(inputStream, encodingWire);
            }
        } catch (Exception e) {
            throw new FtpException(e.getMessage(), e);
        }
    }

    /**
     * Return an OutputStreamWriter using the wire encoding if one is set.
     *
     * @param outputStream the OutputStream to use
     *
     * @return the OutputStreamWriter object
     *
     * @throws FtpException
     */
    protected synchronized OutputStreamWriter getOutputStreamWriter(OutputStream outputStream)
            throws FtpException {
        try {
            if ((encodingWire == null) || (encodingWire.length() <= 0)) {
                return new OutputStreamWriter(outputStream);
            } else {
                return new OutputStreamWriter(outputStream, encodingWire);
            }
        } catch (UnsupportedEncodingException e) {
            throw new FtpException(e.getMessage(), e);
        }
    }

    /**
     * Print string to debug stream if debug flag is true
     *
     * @param message the message to print out
     */
    protected synchronized void debugPrint(String message) {
        if (debug) {
            if ((message == null) || (message.trim().length() == 0))
                ;
            else {
                // messages with this prefix are replaced by a fixed line instead of being printed
                if (message.startsWith(strings2[3])) {
                    debugStream.println(strings2[2]);
                } else {
                    debugStream.println(message);
                }
            }
        }
    }

    /**
     * Skip bytes
     *
     * @param inputStream the stream to use
     * @param bytesToSkip length of bytes to skip
     *
     * @throws FtpException
     */
    protected void skip(InputStream inputStream, long bytesToSkip) throws FtpException {
        try {
            while (bytesToSkip > 0) {
                long skipped = inputStream.skip(bytesToSkip);
                if (skipped > 0) {
                    bytesToSkip -= skipped;
                } else if (inputStream.read() >= 0) {
                    bytesToSkip--;
                } else {
                    break;
                }
            }
        } catch (IOException ioe) {
            throw new FtpException(ioe.getMessage(), ioe);
        }
    }

    /**
     * Delete directory and its files recursively
     *
     * @param dir the directory name
     *
     * @throws FtpException
     */
    protected synchronized void deleteDirRecursive(String dir) throws FtpException {
        String curDir = getDir();
        setDir(dir);
        Vector files = getDirListing("");
        for (int i = 0; i < files.size(); i++) {
            FtpFile ftpFile = (FtpFile) files.elementAt(i);
            String fileName = ftpFile.getFilename();
            if (!ftpFile.isDirectory()) {
                deleteFile(fileName);
            } else if (!fileName.equals("") && !fileName.equals(strings2[4])) {
                deleteDir(fileName, true);
            }
        }
        setDir(curDir);
        if (dir.equals("")) {
        } else if (dir.equals(strings2[4])) {
        } else {
            deleteDir(dir, false);
        }
    }

    /**
     * Get the current disk encoding value as set.
     *
     * @return the value set or null if none set
     *
     */
    public String getDiskEncoding() {
        return encodingDisk;
    }

    /**
     * Set the disk encoding for disk operations
     *
     * @param encoding the encoding to set or null if no encoding should be used
     */
    public void setDiskEncoding(String encoding) {
        encodingDisk = encoding;
    }

    /**
     * Get the current wire encoding value as set.
     *
     * @return the value set or null if none set
     *
     */
    public String getWireEncoding() {
        return encodingWire;
    }

    /**
     * Set the wire encoding; readers and writers created for commands will use this encoding (if set) for character
     * conversion.
     *
     * @param encoding the encoding to set or null if no encoding should be used (will use default encoding)
     *
     */
    public void setWireEncoding(String encoding) {
        encodingWire = encoding;
    }

    /**
     * Get the IP address that will be used for advertising the port number by the PORT command.
     *
     * @return the address set
     */
    public String getPortAddress() {
        return portAddress;
    }

    /**
     * Set the IP address that will be used for advertising the port number by the PORT command. This is necessary in
     * case of NATing.
     *
     * @param address address to set
     */
    public void setPortAddress(String address) {
        portAddress = address;
    }

    /**
     * Set authentication information for a Proxy Server.
     *
     * @param username username to use
     * @param password password to use
     */
    public void setProxyAuthentication(String username, String password) {
        proxyUsername = username;
        proxyPassword = password;
    }

    /**
     * Set the host to use as a proxy server.
     *
     * @param hostname hostname to use
     * @param port port to connect upon
     */
    public void setProxyHost(String hostname, int port) {
        proxyHostname = hostname;
        proxyPort = port;
    }

    /**
     * Set the Proxy Server type.
     *
     * @param type proxy type to use
     */
    public void setProxyType(String type) {
        proxyType = type;
    }

    /**
     * Clear any previously set proxy settings
     */
    public void clearProxySettings() {
        setProxyAuthentication(null, null);
        setProxyHost(null, DEFAULT_PROXY_PORT);
        setProxyType(DEFAULT_PROXY_TYPE);
    }

    /**
     * Reads the response to a command.
     *
     * @throws FtpException
     */
    public abstract void readResponse() throws FtpException;

    /**
     * Set the size of the send buffer.
     *
     * @param size size to set
     *
     */
    public abstract void setSendBufferSize(int size);

    /**
     * Set the size of the receive buffer.
     *
     * @param size size to set
     *
     */
    public abstract void setReceiveBufferSize(int size);

    private static String[] strings2;
    static {
        // Strings are stored XOR-encoded with a five-value key
        int[] key = {70, 41, 35, 92, 48};
        String[] decoded = new String[5];

        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % 5];
        }
        DEFAULT_PROXY_TYPE = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % 5];
        }
        decoded[0] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % 5];
        }
        decoded[1] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % 5];
        }
        decoded[2] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % 5];
        }
        decoded[3] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % 5];
        }
        decoded[4] = new String(chars).intern();

        strings2 = decoded;
    }
}
