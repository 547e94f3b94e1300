package com.elrorio.inet.ftp;

import com.elrorio.util.DirectoryEnumerator;
import com.elrorio.util.FileUtil;
import com.elrorio.util.LicenseChecker;
import com.elrorio.util.PatternUtil;
import com.elrorio.util.StreamUtils;
import com.elrorio.util.WildcardMatcher;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class Ftp {

    public static final int AUTO = 0;
    public static final int ASCII = 1;
    public static final int BINARY = 2;

    public static final String CURRENT_DIR = "";
    public static final String UP_DIR;

    private File localDir = null;
    private FtpFileParser fileParser = null;
    private FtpImplementation impl = null;

    private static String[] strings;

    static {
        UP_DIR = decode("");
        strings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    /**
     * Reverses the XOR encoding applied to the stored string literals.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public Ftp(FtpImplementation impl) {
        LicenseChecker licenseChecker = new LicenseChecker();

        if (!licenseChecker.isValid()) {
            throw new RuntimeException(licenseChecker.getMessages());
        } else {
            this.impl = impl;
            this.impl.setFtp(this);
            return;
        }
    }

    public Ftp() {
        this(new FtpBaseImplementation());
    }

    public Ftp(String hostname, String username, String password, FtpImplementation impl) {
        this(impl);
        this.impl.setHost(hostname);
        this.impl.setUser(username);
        this.impl.setPassword(password);
    }

    public Ftp(String hostname, String username, String password, int port, FtpImplementation impl) {
        this(hostname, username, password, impl);
        this.impl.setPort(port);
    }

    public Ftp(String hostname, String username, String password, File localDir, FtpImplementation impl) {
        this(hostname, username, password, impl);
        this.localDir = localDir;
    }

    public Ftp(String hostname, String username, String password) {
        this(hostname, username, password, new FtpBaseImplementation());
    }

    public Ftp(String hostname, String username, String password, String account) {
        this(hostname, username, password, new FtpBaseImplementation());
        setAccount(account);
    }

    public Ftp(String hostname, String username, String password, int port) {
        this(hostname, username, password, port, new FtpBaseImplementation());
    }

    public Ftp(String hostname, String username, String password, File localDir) {
        this(hostname, username, password, localDir, new FtpBaseImplementation());
    }

    public void setProxyAuthentication(String proxyAuthentication, String proxyPassword) {
        impl.setProxyAuthentication(proxyAuthentication, proxyPassword);
    }

    public void setProxyHost(String proxyHost, int proxyPort) {
        impl.setProxyHost(proxyHost, proxyPort);
    }

    public void setProxyType(String proxyType) {
        impl.setProxyType(proxyType);
    }

    public void clearProxySettings() {
        impl.clearProxySettings();
    }

    /**
     * Sets the transfer mode to ASCII.
     *
     * @see #setBinary()
     */
    public synchronized void setAscii() throws FtpException {
        impl.setTransferMode(ASCII);
    }

    /**
     * Tells the Ftp object to verify that the server supports the
     * requested transfer mode.
     *
     * @param b If true, the Ftp will make sure that the supplied
     *          server supports the requested mode.
     */
    public synchronized void setAuto(boolean b) {
        impl.setAuto(b);
    }

    /**
     * Sets the transfer mode to binary.
     *
     * @see #setAscii()
     */
    public synchronized void setBinary() throws FtpException {
        impl.setTransferMode(BINARY);
    }

    /**
     * Set transfer block size.
     *
     * @param size size of block for transfer
     */
    public synchronized void setBlockTransferSize(int size) {
        impl.setBlockTransferSize(size);
    }

    /**
     * Get transfer block size.
     *
     * @return size of block for transfer
     */
    public synchronized int getBlockTransferSize() {
        return impl.getBlockTransferSize();
    }

    /**
     * Set character encoding for control channel.
     *
     * @param encoding Encoding name
     * @see #setWireEncoding(String)
     */
    public synchronized void setCharacterEncoding(String encoding) {
        impl.setEncoding(encoding);
    }

    /**
     * Return character encoding for control channel
     *
     * @return character encoding
     * @see #getWireEncoding()
     */
    public synchronized String getCharacterEncoding() {
        return impl.getEncoding();
    }

    /**
     * Sets whether the client connects before issuing a command.
     *
     * @param b the new setting.
     */
    public synchronized void setConnectBeforeCommand(boolean b) {
        impl.setConnectBeforeCommand(b);
    }

    /**
     * Checks to see if the Ftp object automatically connects before issuing a command.
     *
     * @return true if connectBeforeCommand is enabled.
     */
    public synchronized boolean getConnectBeforeCommand() {
        return impl.getConnectBeforeCommand();
    }

    /**
     * Gets the status of the connection to the server specified.
     *
     * @return true if connected, else false.
     */
    public synchronized boolean isConnected() {
        return impl.isConnected();
    }

    /**
     * Sets the data port the Ftp client should use during an
     * active mode transfer.
     *
     * @param dataPort The data port.
     */
    public void setDataPort(int dataPort) {
        try {
            impl.setDataPortStart(dataPort);
            impl.setDataPortEnd(dataPort);
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }

    /**
     * Gets the data port the Ftp client should use during an active mode
     * transfer.
     *
     * @return dataPort The data port.
     */
    public int getDataPort() {
        return impl.getDataPort();
    }

    /**
     * Gets the highest possible computer generated data port.
     *
     * @return the highest possible port in the data port range.
     */
    public synchronized int getDataPortEnd() {
        return impl.getDataPortEnd();
    }

    /**
     * Sets the port range the Ftp client should use during an active
     * mode transfer.
     *
     * @param dataPortStart The start port.
     * @param dataPortEnd   The end port.
     */
    public synchronized void setDataPortRange(int dataPortStart, int dataPortEnd) {
        impl.setDataPortEnd(dataPortEnd);
        impl.setDataPortStart(dataPortStart);
    }

    /**
     * Gets the lowest possible computer generated data port.
     *
     * @return the lowest possible port in the data port range.
     */
    public synchronized int getDataPortStart() {
        return impl.getDataPortStart();
    }

    /**
     * Turn debugging on.
     *
     * @param debug If set to true, debug output is written to the debug stream.
     */
    public synchronized void setDebug(boolean debug) {
        impl.setDebug(debug);
    }

    /**
     * Gets the value of debug.
     *
     * @return the value set.
     */
    public synchronized boolean getDebug() {
        return impl.getDebug();
    }

    /**
     * Sets the debug output stream.
     *
     * @param printStream Some OutputStream.
     */
    public synchronized void setDebugStream(PrintStream printStream) {
        impl.setDebugStream(printStream);
    }

    /**
     * Gets the debug stream that debug data is written to.
     *
     * @return the debug output stream.
     */
    public synchronized PrintStream getDebugStream() {
        return impl.getDebugStream();
    }

    /**
     * Sets the visible server directory to the supplied directory.
     *
     * @param dir the new directory.
     */
    public synchronized void setDir(String dir) throws FtpException {
        impl.setDir(dir);
    }

    /**
     * Gets the current remote directory that this client is in.
     *
     * @return the remote directory.
     */
    public synchronized String getDir() throws FtpException {
        return impl.getDir();
    }

    /**
     * Gets a detailed listing of the given remote directory.
     *
     * @param remoteDir the remote directory to list.
     * @return the listing requested in an enumeration of {@link FtpFile FtpFile}.
     * @see FtpFile
     */
    public synchronized Enumeration getDirListing(String remoteDir) throws FtpException {
        return impl.getDirListing(remoteDir).elements();
    }

    /**
     * Gets the listing for the remote directory that the server
     * is currently in.
     *
     * @return the directory listing.
     * @throws com.elrorio.inet.ftp.FtpException if a Ftp specific Error Message occurs.
     * @see #getDirListing(String)
     */
    public synchronized Enumeration getDirListing() throws FtpException {
        return getDirListing("");
    }

    /**
     * Gets a detailed listing of the given remote directory as a String.
     *
     * @param remoteDir the remote directory to list.
     * @return the listing requested.
     */
    public synchronized String getDirListingAsString(String remoteDir) throws FtpException {
        return impl.getDirListingAsString(remoteDir);
    }

    /**
     * Gets the listing for the remote directory that the server
     * is currently in as a String.
     *
     * @return the directory listing.
     * @throws com.elrorio.inet.ftp.FtpException if a Ftp specific Error Message occurs.
     * @see #getDirListingAsString(String)
     */
    public synchronized String getDirListingAsString() throws FtpException {
        return getDirListingAsString("");
    }

    /**
     * Lists directory based on a simple expression.  See {@link PatternUtil} for details.
     *
     * @param regex expression to filter by.
     * @return a list of files that match the expression.
     * @throws com.elrorio.inet.ftp.FtpException if a Ftp specific Error Message occurs.
     */
    public synchronized Enumeration getDirListingRegex(String regex) throws FtpException {
        Enumeration enumeration = impl.getDirListing("").elements();
        Vector vector = new Vector();

        b.a.a.a.a.e nameFilter = null;
        try {
            nameFilter = PatternUtil.parse(regex);
        } catch (b.a.a.a.a.a_2 e) {
            throw new FtpException(e.getMessage(), e);
        }

        do {
            if (!enumeration.hasMoreElements()) {
                break;
            }

            FtpFile ftpFile = (FtpFile) enumeration.nextElement();
            if (PatternUtil.matches(nameFilter, ftpFile.getFilename())) {
                vector.add(ftpFile);
            }
        } while (true);

        return vector.elements();
    }

    /**
     * Changes the remote directory up one level.
     *
     * @throws com.elrorio.inet.ftp.FtpException if error occurs during the operation.
     */
    public synchronized void setDirUp() throws FtpException {
        impl.dirUp();
    }

    /**
     * Sets the error-on-SIZE-command setting.
     *
     * @param errorOnSizeCommand the new setting.
     * @see #getErrorOnSizeCommand
     */
    public void setErrorOnSizeCommand(boolean errorOnSizeCommand) {
        impl.setErrorOnSizeCommand(errorOnSizeCommand);
    }

    /**
     * Gets the error-on-SIZE-command setting.
     *
     * @return the current setting.
     */
    public boolean getErrorOnSizeCommand() {
        return impl.getErrorOnSizeCommand();
    }

    /**
     * Determines if a given feature is supported.
     *
     * @param command the feature.
     * @return true if the feature string is supported, false otherwise.
     */
    public boolean isFeatureSupported(String command) throws FtpException {
        return impl.isFeatureSupported(command);
    }

    /**
     * Returns a list of features supported by a server.
     *
     * @return an Enumeration of features supported by a server.
     */
    public Enumeration getFeatures() throws FtpException {
        return impl.getFeatures().elements();
    }

    /**
     * Sets the timestamp for a file.
     *
     * @param filename the name or full path to the file on remote file system.
     * @param date     the new date and time to set on the remote file.
     * @throws com.elrorio.inet.ftp.FtpException If any exception occurs during the operation.
     */
    public synchronized void setFileTimestamp(String filename, Date date) throws FtpException {
        impl.setFileTimeStamp(filename, date);
    }

    /**
     * Gets the timestamp on a remote file.
     *
     * @param filename the filename whose timestamp to query.
     * @return a <code>Date</code> object containing the timestamp.
     * @throws com.elrorio.inet.ftp.FtpException If FTP server returns an error.
     */
    public synchronized Date getFileTimestamp(String filename) throws FtpException {
        return impl.getFileTimeStamp(filename);
    }

    /**
     * Sets the creation time for a file.
     *
     * @param remoteFile the name (or path) of the remote file.
     * @param date       the creation-date and time to set.
     * @throws com.elrorio.inet.ftp.FtpException If any exception occurs during the operation.
     */
    public synchronized void setFileCreationTime(String remoteFile, Date date) throws FtpException {
        impl.setFileCreationTime(remoteFile, date);
    }

    /**
     * Sets the last-modified date and time for a file.
     *
     * @param remoteFile the name (or path) of the remote file.
     * @param date       the modification date and time to set.
     * @throws com.elrorio.inet.ftp.FtpException If any exception occurs during the operation.
     */
    public synchronized void setFileModificationTime(String remoteFile, Date date) throws FtpException {
        impl.setFileModificationTime(remoteFile, date);
    }

    /**
     * Gets the size of a file on the server.
     *
     * @param filename the filename whose size we wish to retrieve.
     * @return the size of the file.
     * @throws com.elrorio.inet.ftp.FtpException If FTP server returns an error.
     */
    public synchronized long getFilesize(String filename) throws FtpException {
        return impl.getFileSize(filename);
    }

    /**
     * Sets an alternate FtpFileParser.
     *
     * @param fileParser your alternate parser.
     * @see FtpFileParser
     */
    public synchronized void setFtpFileParser(FtpFileParser fileParser) {
        this.fileParser = fileParser;
    }

    /**
     * Returns the FtpFileParser that was set.
     */
    public FtpFileParser getFtpFileParser() {
        return fileParser;
    }

    /**
     * Sets the hostname of the server.
     *
     * @param hostName the host name.
     */
    public synchronized void setHostname(String hostName) {
        impl.setHost(hostName);
    }

    /**
     * set account information
     *
     * @param account account information
     * @see #login()
     */
    public synchronized void setAccount(String account) {
        impl.setAccount(account);
    }

    /**
     * return account information
     *
     * @return account information
     * @see #setAccount(String)
     */
    public synchronized String getAccount() {
        return impl.getAccount();
    }

    /**
     * Gets the hostname of the server.
     *
     * @return the hostname.
     */
    public synchronized String getHostname() {
        return impl.getHost();
    }

    /**
     * Gets InputStream based on supplied filename parameter
     * and startByte parameter
     *
     * @param filename the filename to start getting incoming data for.
     * @param restart  where we will start getting data from.
     * @return inputstream based on the filename and startbyte parameters.
     * @throws com.elrorio.inet.ftp.FtpException if an Ftp Error occurs.
     */
    public synchronized InputStream getInputStream(String filename, long restart) throws FtpException {
        return impl.getInputStream(filename, restart);
    }

    /**
     * Sets the linger duration value.
     *
     * @param value the new linger duration value.
     */
    public synchronized void setLinger(int value) {
        impl.setLinger(value);
    }

    /**
     * Gets the linger duration setting.
     *
     * @return the linger duration setting.
     */
    public synchronized int getLinger() {
        return impl.getLinger();
    }

    /**
     * Sets the local directory the client will upload from /download to.
     * Will throw IllegalArgumentException if the File isn't an existing directory.
     *
     * @param dir a File that points to the directory for
     *            the client to upload/download to / from
     */
    public synchronized void setLocalDir(File dir) {
        if (!dir.exists() || !dir.isDirectory())
            throw new IllegalArgumentException(strings[6] + dir.toString());
        else
            localDir = dir;
    }

    /**
     * Returns a File object that the client is pointing to.
     */
    public synchronized File getLocalDir() {
        if (localDir == null)
            initLocalDir();
        return localDir;
    }

    /**
     * Returns an Enumeration of files and directories from the local directory.
     */
    public synchronized Enumeration getLocalDirListing() {
        return new DirectoryEnumerator(getLocalDir().toString(), "", false, true, false);
    }

    /**
     * Gets a machine readable listing of the given remote directory.
     *
     * @param remoteDir the remote directory to list.
     * @return the listing requested in an enumeration of {@link FtpFile FtpFile}.
     */
    public Enumeration getMachineDirListing(String remoteDir) throws FtpException {
        return impl.getMachineDirListing(remoteDir).elements();
    }

    /**
     * Gets a machine readable listing of the given remote directory.
     *
     * @param remoteDir the remote directory to list.
     * @return the listing requested in an enumeration of {@link FtpFile FtpFile}.
     */
    public Enumeration getMachineDirListing(String remoteDir, String facts) throws FtpException {
        return impl.getMachineDirListing(remoteDir, facts).elements();
    }

    /**
     * Gets a single file listing in machine-readable format.
     *
     * @throws com.elrorio.inet.ftp.FtpException If any exception occurs.
     */
    public FtpFile getMachineFileListing(String path) throws FtpException {
        return impl.getMachineFileListing(path);
    }

    /**
     * Get the transfer mode of the file transfer.
     *
     * @return AUTO, ASCII or BINARY.
     */
    public synchronized int getMode() {
        return impl.getTransferMode();
    }

    /**
     * Gets a list of filenames in the given remote directory.
     *
     * @param remoteDir the remote directory to list
     * @return the listing requested as an Enumeration.
     */
    public synchronized Enumeration getNameListing(String remoteDir) throws FtpException {
        return impl.getNameListing(remoteDir).elements();
    }

    /**
     * Gets a list of filenames in the current remote directory.
     *
     * @return the listing requested as an Enumeration.
     */
    public synchronized Enumeration getNameListing() throws FtpException {
        return getNameListing("");
    }

    /**
     * Gets a OutputStream based on the filename param
     * and the restart parameter.
     *
     * @param filename String representing the filename
     * @param restart  long containing the start byte
     * @param append   if true, the file is appended to the existing file
     * @return OutputStream
     * @throws com.elrorio.inet.ftp.FtpException if a Ftp specific Error occurs.
     */
    public synchronized OutputStream getOutputStream(String filename, long restart, boolean append) throws FtpException {
        return impl.getOutputStream(filename, append, restart);
    }

    /**
     * Sets the compression flag.
     *
     * @param useCompression set compression option on or off.
     * @see #getCompression
     */
    public synchronized void setCompression(boolean useCompression) {
        impl.setCompression(useCompression);
    }

    /**
     * Gets the compression flag.
     *
     * @return the compression setting.
     */
    public synchronized boolean getCompression() {
        return impl.getCompression();
    }

    /**
     * Sets the NAT/Firewall address to comply passive connection
     *
     * @param address corresponding to actual internet address
     * @throws com.elrorio.inet.ftp.FtpException If address not set
     */
    public void setNATAddress(String address) throws FtpException {
        impl.setNATAddress(address);
    }

    /**
     * Sets the active/passive ftp mode.
     *
     * @param flag true to set passive mode.
     * @see #getPassive()
     */
    public synchronized void setPassive(boolean flag) {
        impl.setPassive(flag);
    }

    /**
     * Checks the status of whether the client is in active/passive mode.
     *
     * @return true if in passive mode, else false.
     */
    public synchronized boolean getPassive() {
        return impl.isPassive();
    }

    /**
     * Sets the users password for authenticating against the supplied server.
     *
     * @param password text representing the password.
     * @see #getPassword()
     */
    public synchronized void setPassword(String password) {
        impl.setPassword(password);
    }

    /**
     * Gets the password used for authentication.
     *
     * @return a String containing the password.
     * @see #setPassword(String)
     */
    public synchronized String getPassword() {
        return impl.getPassword();
    }

    /**
     * Sets the port to connect on when connect() is called.
     *
     * @param port the port.
     * @see #getPort()
     */
    public synchronized void setPort(int port) {
        impl.setPort(port);
    }

    /**
     * Gets the ftp port.
     *
     * @return the ftp port.
     * @see #setPort(int)
     */
    public synchronized int getPort() {
        return impl.getPort();
    }

    /**
     * Sets the address to be used in the PORT command when in active mode.
     *
     * @param portAddress The address.
     * @see #getPortAddress()
     */
    public void setPortAddress(String portAddress) {
        impl.setPortAddress(portAddress);
    }

    /**
     * Gets the address to be used in the PORT command when in active mode.
     *
     * @return The address.
     */
    public String getPortAddress() {
        return impl.getPortAddress();
    }

    /**
     * Gets the status code of the last server response received.
     *
     * @return the status code of the last server response received.
     */
    public synchronized int getResponseCode() {
        return impl.getResponseCode();
    }

    /**
     * Gets the system type of the server.
     *
     * @return the system type reported by the server.
     * @throws com.elrorio.inet.ftp.FtpException If any ftp exception occurs.
     */
    public synchronized String getSystemType() throws FtpException {
        return impl.getSystemType();
    }

    /**
     * Sets the size of the socket send buffer.
     *
     * @param sendBufferSize the size of the buffer.
     */
    public synchronized void setSendBufferSize(int sendBufferSize) {
        impl.setSendBufferSize(sendBufferSize);
    }

    /**
     * Sets the size of the socket receive buffer.
     *
     * @param bufferSize the size of the buffer.
     */
    public synchronized void setReceiveBufferSize(int bufferSize) {
        impl.setReceiveBufferSize(bufferSize);
    }

    /**
     * Sets how long the client waits for a response from the server.
     *
     * @param millis the timeout in milliseconds.
     */
    public synchronized void setTimeout(int millis) {
        impl.setTimeout(millis);
    }

    /**
     * Gets the timeout setting.
     *
     * @return the timeout setting.
     * @see #setTimeout(int)
     */
    public synchronized int getTimeout() {
        return impl.getTimeout();
    }

    /**
     * Sets the username passed in during authentication with the FTP server.
     *
     * @param username the new username
     * @see #getUsername()
     */
    public synchronized void setUsername(String username) {
        impl.setUser(username);
    }

    /**
     * Sets the flag for using EPSV command instead of PASV.
     *
     * @param useEPSV sets the flag to use EPSV command
     */
    public synchronized void setUseEPSV(boolean useEPSV) {
        impl.setUseEPSV(useEPSV);
    }

    /**
     * Gets the flag for checking whether EPSV command will be used instead of PASV.
     */
    public synchronized boolean getUseEPSV() {
        return impl.getUseEPSV();
    }

    /**
     * Gets the username used for authentication.
     *
     * @return a String containing the username.
     * @see #setUsername(String)
     */
    public synchronized String getUsername() {
        return impl.getUser();
    }

    /**
     * Set character encoding for data transfers
     *
     * @param encoding Encoding name
     */
    public synchronized void setWireEncoding(String encoding) {
        impl.setWireEncoding(encoding);
    }

    /**
     * Return character encoding for data transfers
     *
     * @return character encoding
     */
    public synchronized String getWireEncoding() {
        return impl.getWireEncoding();
    }

    /**
     * Add a listener for Ftp events.
     *
     * @param ftpListener the FtpListener that listens for FtpEvents events.
     */
    public synchronized void addFtpListener(FtpListener ftpListener) {
        impl.addListener(ftpListener);
    }

    /**
     * Changes the users password on the supplied Ftp Server.
     *
     * @param oldPassword The old password.
     * @param newPassword The new password.
     * @see #login()
     */
    public synchronized void changePassword(String oldPassword, String newPassword) throws FtpException {
        impl.changePassword(oldPassword, newPassword);
    }

    /**
     * Checks a file on disk against a remote file by comparing checksums.
     *
     * @param localFile  the local file to check.
     * @param remoteFile the name of the file on remote file system.
     * @return <code>true</code> if the file verifies successfully.
     * @throws com.elrorio.inet.ftp.FtpException If any error occurs.
     */
    public synchronized boolean checksum(File localFile, String remoteFile) throws FtpException {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(localFile);
            return verifyChecksum(fileInputStream, remoteFile);
        } catch (IOException e) {
            throw new FtpException(e.getMessage(), e);
        } finally {
            StreamUtils.closeQuietly(fileInputStream);
        }
    }

    /**
     * Checks a byte array in memory against a remote file by comparing checksums.
     *
     * @param localBytes the local bytes to check.
     * @param remoteFile the name of the file on remote file system.
     * @return <code>true</code> if the file verifies successfully.
     * @throws com.elrorio.inet.ftp.FtpException If any error occurs.
     */
    public synchronized boolean checksum(byte[] localBytes, String remoteFile) throws FtpException {
        return verifyChecksum(new ByteArrayInputStream(localBytes), remoteFile);
    }

    /**
     * Connect to the Ftp Server based on the
     * Hostname property.
     *
     * @throws com.elrorio.inet.ftp.FtpException If a Ftp error occurs.
     * @see #setHostname(String)
     */
    public synchronized void connect() throws FtpException {
        impl.connect();
    }

    /**
     * Open a connection to the supplied host.
     *
     * @param shouldLogin if true, the client will automatically login as well.
     * @throws com.elrorio.inet.ftp.FtpException If a Ftp error occurs.
     */
    public synchronized void connect(boolean shouldLogin) throws FtpException {
        impl.connect(shouldLogin);
    }

    /**
     * Deletes the specified directory.
     *
     * @param dirName the directory to delete.
     * @throws com.elrorio.inet.ftp.FtpException if error occurs during the operation.
     */
    public synchronized void deleteDir(String dirName, boolean recursive) throws FtpException {
        impl.deleteDir(dirName, recursive);
    }

    /**
     * Deletes the specified directory.
     *
     * @param dirName the directory to delete.
     * @throws com.elrorio.inet.ftp.FtpException if error occurs during the operation.
     */
    public synchronized void deleteDir(String dirName) throws FtpException {
        deleteDir(dirName, false);
    }

    /**
     * Deletes the specified file from the server.
     *
     * @param filename the filename to delete.
     * @throws com.elrorio.inet.ftp.FtpException if error occurs during the operation.
     */
    public synchronized void deleteFile(String filename) throws FtpException {
        impl.deleteFile(filename);
    }

    /**
     * Disconnects from the supplied server.
     */
    public synchronized void disconnect() {
        impl.disconnect();
    }

    /**
     * Downloads the filename pointed to by remoteFilename,
     * and sends the contents to the supplied OutputStream.
     *
     * @param os             OutputStream which the contents are sent.
     * @param remoteFilename the filename to retrieve.
     * @throws com.elrorio.inet.ftp.FtpException if an Ftp specific Error occurs.
     */
    public synchronized void download(OutputStream os, String remoteFilename) throws FtpException {
        impl.setTargetFile(remoteFilename);
        try {
            impl.download(os, remoteFilename, 0);
        } finally {
            impl.setTargetFile(null);
        }
    }

    /**
     * Downloads the file specified and saves it to the
     * localFilename in the local directory.  An empty local file is removed on failure.
     *
     * @param localFilename  the local file to save too.
     * @param remoteFilename the filename on the server to download.
     * @return the File containing the local file downloaded.
     * @throws com.elrorio.inet.ftp.FtpException if error occurs during the operation.
     */
    public synchronized File download(String localFilename, String remoteFilename) throws FtpException {
        File localFile = new File(getLocalDir(), localFilename);
        File currentLocalDir = localFile;
        FtpException currentException = null;

        ensureParentDir(currentLocalDir);

        OutputStream os = openOutputStream(localFile);

        impl.setTargetPath(currentLocalDir.getAbsolutePath());
        try {
            download(os, remoteFilename);
        } catch (FtpException exception) {
            currentException = exception;
        } finally {
            impl.setTargetPath(null);
            closeQuietly(os);
        }

        if (currentException != null) {
            if (localFile.length() == 0L)
                localFile.delete();
            throw currentException;
        } else {
            return localFile;
        }
    }

    /**
     * Downloads the file specified and saves it, with the
     * same filename in local dir.
     *
     * @param filename String representing the local filename it will save too as well
     *                 as the remote file it will download.
     * @throws com.elrorio.inet.ftp.FtpException if error occurs during the operation.
     */
    public synchronized File download(String filename) throws FtpException {
        return download(filename, filename);
    }

    /**
     * Downloads the specified remote directory, including sub-directories, to the local
     * directory on the local file system.
     *
     * @param dirName the remote directory name to download.
     * @throws com.elrorio.inet.ftp.FtpException if an FTP exception occurs.
     */
    public synchronized void downloadDir(String dirName) throws FtpException {
        String originalDir = getDir();
        setDir(dirName);
        File originalLocalDir = getLocalDir();
        try {
            String baseDirName = baseName(dirName);
            if (!baseDirName.equals(UP_DIR)) {
                setLocalDir(makeLocalDir(baseDirName));
            }
            Enumeration enumeration = getDirListing();
            while (true) {
                if (!enumeration.hasMoreElements()) {
                    break;
                }
                if (impl.interrupted()) {
                    break;
                }
                FtpFile ftpFile = (FtpFile) enumeration.nextElement();
                if (!ftpFile.isDirectory()) {
                    checkLocalPath(getLocalDir(), ftpFile.getFilename());
                    download(ftpFile.getFilename());
                } else {
                    if (!isCurrentOrParent(ftpFile)) {
                        checkLocalPath(getLocalDir(), ftpFile.getFilename());
                        downloadDir(ftpFile.getFilename());
                    }
                }
            }
        } finally {
            setDir(originalDir);
            setLocalDir(originalLocalDir);
        }
    }

    /**
     * Downloads the specified remote directory, including sub-directories, to the local
     * directory on the local file system, reconnecting and retrying on errors and
     * optionally verifying checksums of downloaded files.
     *
     * @param dirName        the remote directory to download.
     * @param attempts       the number of retries to perform before issuing an FtpException.
     * @param verifyCheckSum if true, checksums files after being downloaded locally.  If checksum fails,
     *                       a FtpException is thrown.
     * @throws com.elrorio.inet.ftp.FtpException if an FTP exception occurs.
     */
    public synchronized void downloadDir(String dirName, int attempts, boolean verifyCheckSum) throws FtpException {
        String originalRemoteDir = getDir();
        setDir(dirName);
        File originalLocalDir = getLocalDir();
        String localDirName = baseName(dirName);
        if (!localDirName.equals(UP_DIR)) {
            setLocalDir(makeLocalDir(localDirName));
        }
        Vector vector = listRemoteFiles(dirName);
        File dirFile = new File(dirName);
        Vector vector1 = listRemoteTree(dirName);
        makeLocalDirs(vector1, dirFile);
        String localRemoteDir = getDir();
        File localLocalDir = getLocalDir();
        for (int i = 0; i <= attempts; i++) {
            boolean success;
            if (impl.interrupted()) {
                setDir(originalRemoteDir);
                setLocalDir(originalLocalDir);
                break;
            }
            try {
                downloadFiles(localRemoteDir, localLocalDir, verifyCheckSum, vector);
                success = true;
            } catch (Exception ex) {
                success = false;
                if (i >= attempts) {
                    setLocalDir(originalLocalDir);
                    setDir(originalRemoteDir);
                    throw new FtpException(ex.getMessage());
                } else {
                    disconnect();
                    connect();
                }
            }
            if (success) {
                setDir(originalRemoteDir);
                setLocalDir(originalLocalDir);
                return;
            }
        }

    }

    /**
     * Downloads a listing of files for the given files Vector and the local File object
     * pointing to the current local root directory.
     */
    private void downloadFiles(String remoteDir, File localDir, boolean verifyCheckSum, Vector filesToDownload) throws IOException, FtpException {
        File remoteDirDir = new File(remoteDir);
        String separator = "";
        for (; filesToDownload.size() > 0; ) {
            if (impl.interrupted())
                break;
            setDir(remoteDir);
            setLocalDir(localDir);
            String nextFile = (String) filesToDownload.elementAt(0);
            File newFile = new File(nextFile);
            String currentDir = FileUtil.relativePathOf(remoteDirDir, newFile);
            if (currentDir != null && !currentDir.equals("")) {
                checkLocalPath(localDir, currentDir);
                setDir(currentDir);
                setLocalDir(makeLocalDir(currentDir));
            }
            checkLocalPath(getLocalDir(), newFile.getName());
            download(newFile.getName());
            File localFile = new File(getLocalDir() + separator + newFile.getName());
            if (localFile.length() > 0L && (verifyCheckSum && isFeatureSupported(strings[0]))) {
                String dirToVerify = getDir();
                boolean verified;
                if (!dirToVerify.endsWith(separator) && !dirToVerify.endsWith(separator))
                    dirToVerify = dirToVerify + separator;
                verified = checksum(localFile, dirToVerify + newFile.getName());
                if (!verified)
                    throw new FtpException(strings[5]);
            }
            filesToDownload.remove(0);
        }
    }

    /**
     * Interrupts a multiple-file transfer operation.
     */
    public void interrupt() {
        impl.interrupt();
    }

    /**
     * Returns the interrupted status.
     */
    public boolean interrupted() {
        return impl.interrupted();
    }

    /**
     * Issue an arbitrary command to the supplied server.
     *
     * @param command Ftp command to issue.
     * @return the server response.
     */
    public synchronized String issueCommand(String command) throws FtpException {
        return impl.issueCommand(command);
    }

    /**
     * Issues a command to the Ftp server and checks the response.
     *
     * @param command the command to issue to the Ftp server.
     * @return the response string.
     * @throws com.elrorio.inet.ftp.FtpException
     *                             if it receives a negative response code from
     *                             the server.
     */
    public synchronized String issueCommandCheck(String command) throws FtpException {
        return impl.issueCommandCheck(command);
    }

    /**
     * Authenticate against the supplied server.
     *
     * @throws com.elrorio.inet.ftp.FtpException If an Ftp error occurs.
     */
    public synchronized void login() throws FtpException {
        impl.login();
    }

    /**
     * Creates the supplied directory if access rights permit.
     *
     * @param dirName the remote directory name.
     * @throws com.elrorio.inet.ftp.FtpException if a Ftp specific Error Message occurs.
     */
    public synchronized void makeDir(String dirName) throws FtpException {
        impl.makeDir(dirName);
    }

    /**
     * Recursively creates the directories to handle the path.  If a directory already exists,
     * it is entered instead of created.
     *
     * @param dirName the remote directory name.
     * @throws com.elrorio.inet.ftp.FtpException if a Ftp specific Error Message occurs.
     */
    public synchronized void makeDirRecursive(String dirName) throws FtpException {
        String currentWorkingDir = getDir();
        if (dirName.indexOf(currentWorkingDir) == 0)
            dirName = dirName.substring(currentWorkingDir.length());
        StringTokenizer st = new StringTokenizer(dirName, "");
        while (st.hasMoreElements()) {
            String directory = (String) st.nextElement();
            try {
                setDir(directory);
            } catch (FtpException ftpException) {
                try {
                    makeDir(directory);
                    setDir(directory);
                } catch (FtpException ftpException1) {
                    throw ftpException1;
                }
            }
        }
        setDir(currentWorkingDir);
    }

    /**
     * Creates the supplied local directory if access rights permit.  If the local directory exists, this
     * command is disregarded.
     *
     * @param dirName the name of the local dir to create.
     */
    public synchronized File makeLocalDir(String dirName) {
        File newFile = new File(getLocalDir(), dirName);
        ensureParentDir(newFile);
        if (!newFile.exists())
            newFile.mkdir();
        return newFile;
    }

    /**
     * Deletes files and directories matching a simple expression.  See {@link PatternUtil} for details.
     *
     * @param regex the expression for filtering filenames.
     * @throws com.elrorio.inet.ftp.FtpException if a Ftp specific Error Message occurs.
     */
    public synchronized void mdelete(String regex) throws FtpException {
        Enumeration enumeration = getDirListing();
        b.a.a.a.a.e nameFilter = null;
        try {
            nameFilter = PatternUtil.parse(regex);
        } catch (b.a.a.a.a.a_2 e) {
            throw new FtpException(e.getMessage(), e);
        }
        do {
            if (!enumeration.hasMoreElements())
                break;
            if (impl.interrupted())
                break;
            FtpFile ftpFile = (FtpFile) enumeration.nextElement();
            String filename = ftpFile.getFilename();
            if (PatternUtil.matches(nameFilter, filename))
                if (ftpFile.isDirectory())
                    deleteDir(filename);
                else
                    deleteFile(filename);
        } while (true);
    }

    /**
     * Downloads a list of files contained in the supplied Enumeration.
     *
     * @param enumeration with any amount of file entries.
     * @throws com.elrorio.inet.ftp.FtpException If error occurs during the operation.
     */
    public synchronized void mdownload(Enumeration enumeration) throws FtpException {
        do {
            if (!enumeration.hasMoreElements())
                break;
            if (impl.interrupted())
                break;
            String nextFile = enumeration.nextElement().toString();
            if (nextFile != null)
                download(nextFile);
        } while (true);
    }

    /**
     * Downloads the files in the current remote directory matching a simple expression.
     * See {@link PatternUtil} for details.
     *
     * @param files the expression for filtering filenames.
     * @throws com.elrorio.inet.ftp.FtpException if an Ftp error occurs, first one encountered takes precedence.
     */
    public synchronized void mdownload(String files) throws FtpException {
        Enumeration enumeration = getDirListing();
        b.a.a.a.a.e nameFilter = null;
        try {
            nameFilter = PatternUtil.parse(files);
        } catch (b.a.a.a.a.a_2 e) {
            throw new FtpException(e.getMessage(), e);
        }
        do {
            if (!enumeration.hasMoreElements())
                break;
            if (impl.interrupted())
                break;
            FtpFile ftpFile = (FtpFile) enumeration.nextElement();
            String filename = ftpFile.getFilename();
            if (!ftpFile.isDirectory() && PatternUtil.matches(nameFilter, filename)) {
                checkLocalPath(getLocalDir(), filename);
                download(filename);
            }
        } while (true);
    }

    /**
     * Uploads contents of Enumeration filenames to current directory
     * on the server.
     *
     * @param enumeration with any amount of file entries.
     * @throws com.elrorio.inet.ftp.FtpException if an Ftp error occurs, first one encountered takes precedence.
     */
    public synchronized void mupload(Enumeration enumeration) throws FtpException {
        do {
            if (!enumeration.hasMoreElements())
                break;
            if (impl.interrupted())
                break;
            String nextFile = (String) enumeration.nextElement();
            if (nextFile != null)
                upload(nextFile);
        } while (true);
    }

    /**
     * Uploads the local files matching a simple expression to the remote directory.
     * See {@link PatternUtil} for details.
     *
     * @param regex the expression
     * @throws com.elrorio.inet.ftp.FtpException if an Ftp error occurs, first one encountered takes precedence.
     */
    public synchronized void mupload(String regex) throws FtpException {
        File localFiles[] = getLocalDir().listFiles();
        b.a.a.a.a.e nameFilter = null;
        try {
            nameFilter = PatternUtil.parse(regex);
        } catch (b.a.a.a.a.a_2 e) {
            throw new FtpException(e.getMessage(), e);
        }
        for (int i = 0; i < localFiles.length; i++)
            if (PatternUtil.matches(nameFilter, localFiles[i].getName()) && !impl.interrupted())
                upload(localFiles[i]);
    }

    /**
     * Issues a server NOOP command.
     *
     * @return The status string from the Server.
     * @throws com.elrorio.inet.ftp.FtpException If an Ftp error occurs.
     */
    public synchronized String noop() throws FtpException {
        return impl.noop();
    }

    /**
     * Reads a response from the server.  This method can be called without sending a
     * command.
     *
     * @throws com.elrorio.inet.ftp.FtpException If an Ftp error occurs.
     */
    public synchronized void readResponse() throws FtpException {
        impl.readResponse();
    }

    /**
     * Removes an FtpListener.
     *
     * @param ftpListener FtpListener to remove.
     */
    public synchronized void removeFtpListener(FtpListener ftpListener) {
        impl.removeListener(ftpListener);
    }

    /**
     * Renames the specified file.
     *
     * @param filenameFrom the file to rename.
     * @param filenameTo   the filename to rename to.
     * @throws com.elrorio.inet.ftp.FtpException if an error occurs during the operation.
     */
    public synchronized void renameFile(String filenameFrom, String filenameTo) throws FtpException {
        impl.renameFile(filenameFrom, filenameTo);
    }

    /**
     * Performs a reset of the connection.
     */
    public void reset() {
        impl.reset();
    }

    /**
     * Resumes downloading the given file.
     *
     * @param filename  the filename to start getting incoming data for.
     * @param startByte where we will start getting data from.
     * @throws com.elrorio.inet.ftp.FtpException if an Ftp Error occurs.
     */
    public synchronized File resumeDownload(String filename, long startByte) throws FtpException {
        return resumeDownload(filename, filename, startByte);
    }

    /**
     * Resumes downloading the filename pointed to by remoteFilename into localFilename,
     * writing the received data starting at startByte.
     *
     * @param localFilename  the local filename to start getting incoming data for.
     * @param remoteFilename the remote filename
     * @param startByte      where we will start getting data from.
     * @throws com.elrorio.inet.ftp.FtpException if an Ftp Error occurs.
     */
    public synchronized File resumeDownload(String localFilename, String remoteFilename, long startByte) throws FtpException {
        if (startByte == 0L)
            return download(localFilename, remoteFilename);
        File localFile = new File(getLocalDir(), localFilename);
        File temporaryFile = new File(System.currentTimeMillis() + strings[4]);
        FileOutputStream fossTempDownload = null;
        RandomAccessFile rafsLocalActual = null;
        BufferedInputStream bisTempDownload = null;
        try {
            fossTempDownload = new FileOutputStream(temporaryFile);
            impl.setTargetPath(localFile.getAbsolutePath());
            impl.setTargetFile(remoteFilename);
            impl.download(fossTempDownload, remoteFilename, startByte);
            rafsLocalActual = new RandomAccessFile(localFile, strings[3]);
            rafsLocalActual.seek(startByte);
            bisTempDownload = new BufferedInputStream(new FileInputStream(temporaryFile));
            byte buffer[] = new byte[8096];
            int writeCount;
            do {
                if ((writeCount = bisTempDownload.read(buffer)) == -1)
                    break;
                rafsLocalActual.write(buffer, 0, writeCount);
            } while (true);
        } catch (IOException e) {
            throw new FtpException(e.getMessage(), e);
        } finally {
            impl.setTargetPath(null);
            impl.setTargetFile(null);
            closeQuietly(fossTempDownload);
            closeQuietly(bisTempDownload);
            closeQuietly(rafsLocalActual);
            temporaryFile.delete();
        }
        return localFile;
    }

    /**
     * Resumes uploading the <i>file</i> with filename <tt> file.getName() </tt>.
     *
     * @param file      set the file whose contents are uploaded.
     * @param restartAt how many bytes you would like to skip before uploading.
     * @throws com.elrorio.inet.ftp.FtpException if FTP error occurs during the operation.
     */
    public synchronized void resumeUpload(File file, long restartAt) throws FtpException {
        resumeUpload(file, file.getName(), restartAt);
    }

    /**
     * Resumes uploading the <i>file</i> with a name different from the file's name.  The
     * remoteFilename is the name by which the remote file will be saved on remote file system.
     *
     * @param file           set the file whose contents are uploaded.
     * @param remoteFilename the name by which the remote file will be saved on remote file system.
     * @param restartAt      how many bytes you would like to skip before uploading.
     * @throws com.elrorio.inet.ftp.FtpException if FTP error occurs during the operation.
     */
    public synchronized void resumeUpload(File file, String remoteFilename, long restartAt) throws FtpException {
        InputStream is = openInputStream(file);
        long bytesToUpload = file.length();
        impl.setTargetPath(file.getAbsolutePath());
        impl.setTargetFile(remoteFilename);
        try {
            impl.upload(is, remoteFilename, false, restartAt, bytesToUpload, false);
        } finally {
            impl.setTargetPath(null);
            impl.setTargetFile(null);
            closeQuietly(is);
        }
    }

    /**
     * Resumes uploading the <i>localFilename</i> with a remoteFilename <tt> localFilename </tt>
     *
     * @param localfilename sets the file whose contents are uploaded.
     * @param restartAt     how many bytes you would like to skip before uploading.
     * @throws com.elrorio.inet.ftp.FtpException if FTP error occurs during the operation.
     */
    public synchronized void resumeUpload(String localfilename, long restartAt) throws FtpException {
        resumeUpload(localfilename, localfilename, restartAt);
    }

    /**
     * Resumes uploading the <i>localFilename</i> with a name different from the localFilename's name.  The
     * remoteFilename is the name by which the remote file will be saved on remote file system.
     *
     * @param localfilename  set the file whose contents are uploaded.
     * @param remoteFilename the name by which the remote file will be saved on remote file system.
     * @param restartAt      how many bytes you would like to skip before uploading.
     * @throws com.elrorio.inet.ftp.FtpException if FTP error occurs during the operation.
     */
    public synchronized void resumeUpload(String localfilename, String remoteFilename, long restartAt) throws FtpException {
        resumeUpload(new File(getLocalDir(), localfilename), remoteFilename, restartAt);
    }

    /**
     * Uploads the given file.  If the file is not a regular file, the directory is uploaded instead.
     *
     * @param file                the file to upload.
     * @param destinationFileName the remote filename.
     * @param keepName            the flag passed on to the implementation's upload.
     * @throws com.elrorio.inet.ftp.FtpException if FTP error occurs during the operation.
     */
    public synchronized void upload(File file, String destinationFileName, boolean keepName) throws FtpException {
        if (!file.isFile()) {
            uploadDir(file);
        } else {
            InputStream is = openInputStream(file);
            impl.setTargetPath(file.getAbsolutePath());
            impl.setTargetFile(destinationFileName);
            try {
                impl.upload(is, destinationFileName, keepName, 0L, file.length(), false);
            } finally {
                impl.setTargetPath(null);
                impl.setTargetFile(null);
                closeQuietly(is);
            }
        }
    }

    /**
     * Uploads a file contained in the supplied InputStream.
     *
     * @param is                  InputStream containing the file to upload.
     * @param destinationFileName Filename to transfer it to.
     * @param bTemporary          the flag passed on to the implementation's upload.
     * @throws com.elrorio.inet.ftp.FtpException If error occurs during the operation.
     */
    public synchronized void upload(InputStream is, String destinationFileName, boolean bTemporary) throws FtpException {
        impl.setTargetPath(null);
        impl.setTargetFile(destinationFileName);
        long fileLength = -1L;
        int availableBytes;
        try {
            availableBytes = is.available();
            fileLength = availableBytes;
        } catch (IOException ioe) {
        }
        try {
            impl.upload(is, destinationFileName, bTemporary, 0L, fileLength, false);
        } finally {
            impl.setTargetPath(null);
            impl.setTargetFile(null);
        }
    }

    /**
     * Uploads a file contained in the supplied InputStream.
     *
     * @param is             InputStream containing the file to upload.
     * @param remoteFilename Filename to transfer it to.
     * @throws com.elrorio.inet.ftp.FtpException if FTP error occurs during the operation.
     */
    public synchronized void upload(InputStream is, String remoteFilename) throws FtpException {
        upload(is, remoteFilename, false);
    }

    /**
     * Uploads the given file under its own name.
     *
     * @param file     the file to upload
     * @param keepName the flag passed on to the implementation's upload.
     * @throws com.elrorio.inet.ftp.FtpException If error occurs during the operation.
     */
    public synchronized void upload(File file, boolean keepName) throws FtpException {
        upload(file, file.getName(), keepName);
    }

    /**
     * Uploads the given file.
     *
     * @param file           the file to upload
     * @param remoteFilename Filename to transfer it to.
     * @throws com.elrorio.inet.ftp.FtpException if FTP error occurs during the operation.
     */
    public synchronized void upload(File file, String remoteFilename) throws FtpException {
        upload(file, remoteFilename, false);
    }

    /**
     * Upload the required local file to the supplied server.
     *
     * @param file existing file to upload.
     * @throws com.elrorio.inet.ftp.FtpException if error occurs during the operation.
     */
    public synchronized void upload(File file) throws FtpException {
        upload(file, false);
    }

    /**
     * Uploads the specified local source file using the suffix to a remote tmp file.
     * Afterwards the remote tmp file is renamed to the original file name.
     *
     * @param suffix    the suffix extension string to append to the given local file.
     * @param localFile the local source file to upload.
     * @throws com.elrorio.inet.ftp.FtpException if error occurs during the operation.
     */
    public synchronized void upload(String suffix, File localFile) throws FtpException {
        if (!WildcardMatcher.isNotEmpty(suffix)) {
            upload(localFile, false);
            return;
        }
        String tmpFileName = suffix.startsWith("") ? localFile.getName() + suffix : localFile.getName() + "" + suffix;
        upload(localFile, tmpFileName);
        if (impl.interrupted())
            return;
        String newRemoteFileName = localFile.getName();
        try {
            deleteFile(newRemoteFileName);
        } catch (FtpException ftpException) {
        }
        try {
            renameFile(tmpFileName, newRemoteFileName);
            return;
        } catch (FtpException exception) {
            throw exception;
        }
    }

    /**
     * Uploads the given local file.
     *
     * @param localFilename  String representing the file to upload
     * @param remoteFilename Filename to transfer it to.
     * @param bTemporary     the flag passed on to the implementation's upload.
     * @throws com.elrorio.inet.ftp.FtpException If error occurs during the operation.
     */
    public synchronized void upload(String localFilename, String remoteFilename, boolean bTemporary) throws FtpException {
        File localFile = new File(getLocalDir(), localFilename);
        upload(localFile, remoteFilename, bTemporary);
    }

    /**
     * Uploads the given local file.
     *
     * @param localFilename  String representing the file to upload
     * @param remoteFilename Filename to transfer it to.
     * @throws com.elrorio.inet.ftp.FtpException if FTP error occurs during the operation.
     */
    public synchronized void upload(String localFilename, String remoteFilename) throws FtpException {
        upload(localFilename, remoteFilename, false);
    }

    /**
     * Uploads the given local file under the same name.
     *
     * @param localFilename String representing the file to upload
     * @param bTemporary    the flag passed on to the implementation's upload.
     * @throws com.elrorio.inet.ftp.FtpException If error occurs during the operation.
     */
    public synchronized void upload(String localFilename, boolean bTemporary) throws FtpException {
        upload(localFilename, localFilename, bTemporary);
    }

    /**
     * Uploads the given local file, and its name will be the same.
     *
     * @param localFilename String representing the file to upload
     * @throws com.elrorio.inet.ftp.FtpException if FTP error occurs during the operation.
     */
    public synchronized void upload(String localFilename) throws FtpException {
        upload(localFilename, false);
    }

    /**
     * Uploads the contents of a byte array.
     *
     * @param bytes          a byte array representing the contents of a file to upload
     * @param remoteFilename Filename to transfer it to.
     * @param bTemporary     the flag passed on to the implementation's upload.
     * @throws com.elrorio.inet.ftp.FtpException If error occurs during the operation.
     */
    public synchronized void upload(byte[] bytes, String remoteFilename, boolean bTemporary) throws FtpException {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        impl.setTargetFile(remoteFilename);
        try {
            impl.upload(bais, remoteFilename, bTemporary, 0L, bytes.length, false);
        } finally {
            impl.setTargetFile(null);
            closeQuietly(bais);
        }
    }

    /**
     * Uploads the contents of a byte array.
     *
     * @see #upload(byte[], String, boolean)
     */
    public synchronized void upload(byte[] bytes, String remoteFilename) throws FtpException {
        upload(bytes, remoteFilename, false);
    }

    /**
     * Uploads a directory, sending any files contained in the directory, along with
     * all sub-directories.  If the directory doesn't exist on the server, it is created.
     *
     * @param localDirectory the file pointing to the directory to upload.
     * @throws com.elrorio.inet.ftp.FtpException if error occurs during the operation.
     * @throws java.lang.NullPointerException   If directory is null.
     */
    public synchronized void uploadDir(File localDirectory) throws FtpException {
        uploadDir(localDirectory, null);
    }

    /**
     * Uploads the given directory and tags each file with the given suffix except directories.  The
     * remote and local directories are changed back to the original directories afterwards.
     *
     * @param localDirectory the local directory to upload to the remote machine.
     * @param localSuffix    the suffix to tag each file being uploaded on the remote machine.
     * @throws com.elrorio.inet.ftp.FtpException If any error occurs.
     * @throws java.lang.NullPointerException   If the given directory is null.
     */
    public synchronized void uploadDir(File localDirectory, String localSuffix) throws FtpException {
        String remoteOriginalCwd = getDir();
        if (!localDirectory.exists())
            throw new FtpException(strings[7] + localDirectory.getAbsolutePath() + strings[8]);
        FtpException ftpExceptionDuped = null;
        try {
            makeDir(localDirectory.getName());
        } catch (FtpException ftpException) {
        }
        setDir(localDirectory.getName());
        File localDirOriginal = getLocalDir();
        setLocalDir(localDirectory);
        try {
            Enumeration enumeration = getLocalDirListing();
            do {
                if (!enumeration.hasMoreElements())
                    break;
                if (impl.interrupted())
                    break;
                File newFile = (File) enumeration.nextElement();
                if (newFile.isFile())
                    upload(localSuffix, newFile);
                else if (!isCurrentOrParentFile(newFile))
                    uploadDir(newFile, localSuffix);
            } while (true);
        } catch (FtpException e) {
            ftpExceptionDuped = e;
        } finally {
            setDir(remoteOriginalCwd);
            setLocalDir(localDirOriginal);
        }
        if (ftpExceptionDuped != null)
            throw ftpExceptionDuped;
        else
            return;
    }

    /**
     * Uploads a directory, sending any files contained in the directory, along with
     * all sub-directories, reconnecting and retrying on errors.
     *
     * @param localDirectory the file pointing to the directory to upload.
     * @param verifyAttempts the number of attempts to retry on error.
     * @throws com.elrorio.inet.ftp.FtpException if error occurs during the operation.
     */
    public synchronized void uploadDir(File localDirectory, int verifyAttempts, boolean verifyCheckSum) throws FtpException {
        uploadDir(localDirectory, verifyAttempts, verifyCheckSum, null);
    }

    /**
     * Uploads a directory, sending any files contained in the directory, along with
     * all sub-directories, tagging the uploaded files with the given suffix and
     * reconnecting and retrying on errors.
     *
     * @param localDirectory the local directory to upload.
     * @param verifyAttempts the number of retries to perform before issuing an FtpException.
     * @param verifyCheckSum if true, checksums files after being uploaded.  If checksum fails,
     *                       a FtpException is thrown.
     * @param remoteSuffix   the suffix extension string to append to each uploaded file.
     * @throws com.elrorio.inet.ftp.FtpException if any error occurs during the
     *                                          operation.
     */
    public synchronized void uploadDir(File localDirectory, int verifyAttempts, boolean verifyCheckSum, String remoteSuffix) throws FtpException {
        String remoteOriginalCwd = getDir();
        if (!localDirectory.exists())
            throw new FtpException(strings[7] + localDirectory.getAbsolutePath() + strings[8]);
        try {
            makeDir(localDirectory.getName());
        } catch (FtpException ftpException) {
        }
        setDir(localDirectory.getName());
        File localDirOriginal = getLocalDir();
        setLocalDir(localDirectory);
        Vector localFiles = FileUtil.listAllFiles(localDirectory);
        String remotePathNew = getDir();
        Vector localDirs = FileUtil.listEmptyDirectories(localDirectory);
        makeRemoteDirs(localDirs, localDirectory);
        for (int i = 0; i <= verifyAttempts; i++) {
            int uploadSuccessful = 0;
            if (impl.interrupted()) {
                setDir(remoteOriginalCwd);
                setLocalDir(localDirOriginal);
                break;
            }
            try {
                uploadFiles(remotePathNew, verifyCheckSum, remoteSuffix, localFiles, localDirectory);
                uploadSuccessful = 1;
            } catch (Exception ex) {
                if (i >= verifyAttempts) {
                    setLocalDir(localDirOriginal);
                    setDir(remoteOriginalCwd);
                    throw new FtpException(ex.getMessage());
                } else {
                    disconnect();
                    connect();
                }
            }
            if (uploadSuccessful == 1) {
                setDir(remoteOriginalCwd);
                setLocalDir(localDirOriginal);
                break;
            }
        }

    }

    /**
     * Uploads a listing of files for the given files Vector and the local File object
     * pointing to the current local root directory.
     */
    private void uploadFiles(String remoteNewVirtual, boolean verifyCheckSum, String remoteSuffix, Vector filesToUpload, File rootLocalFile) throws FtpException, IOException {
        while (filesToUpload.size() > 0) {
            if (impl.interrupted())
                break;
            setDir(remoteNewVirtual);
            String fileName = (String) filesToUpload.elementAt(0);
            File newFile = new File(fileName);
            String currentDir = FileUtil.relativePathOf(rootLocalFile, newFile);
            if (currentDir != null && !currentDir.equals("")) {
                makeRemotePath(currentDir);
            }
            if (!newFile.isFile()) {
                filesToUpload.remove(fileName);
                continue;
            }
            upload(remoteSuffix, newFile);
            if (newFile.length() <= 0L) {
                filesToUpload.remove(fileName);
                continue;
            }
            if (verifyCheckSum) {
                boolean featureSupported = isFeatureSupported(strings[0]);
                if (featureSupported) {
                    boolean verified = false;
                    String dirToVerify = getDir();
                    if (!dirToVerify.endsWith("") && !dirToVerify.endsWith(""))
                        dirToVerify = dirToVerify + "";
                    verified = checksum(newFile, dirToVerify + newFile.getName());
                    if (!verified)
                        throw new FtpException(strings[5]);
                    filesToUpload.remove(fileName);
                } else {
                    filesToUpload.remove(fileName);
                }
            } else {
                filesToUpload.remove(fileName);
            }
        }
    }

    /**
     * Uploads the given file to the server using a server issued unique filename.
     *
     * @param localFilename the local filename of the file to upload.
     * @throws com.elrorio.inet.ftp.FtpException if error occurs during the operation.
     */
    public synchronized String uploadUnique(String localFilename) throws FtpException {
        return uploadUnique(localFilename, true);
    }

    /**
     * Uploads the given file to the server using a server issued unique filename.
     *
     * @param localFilename the local filename of the file to upload.
     * @param keepName      if set, the local file's name is passed on to the upload.
     * @return String returned by the FTP server.
     * @throws com.elrorio.inet.ftp.FtpException If there's a problem
     *                                          uploading.
     */
    public synchronized String uploadUnique(String localFilename, boolean keepName) throws FtpException {
        File localFile = new File(localFilename);
        return uploadUnique(localFile, keepName);
    }

    /**
     * Uploads the given file to the server using a server issued unique filename.
     *
     * @param localFile the file to upload.
     * @return String returned by the FTP server.
     * @throws com.elrorio.inet.ftp.FtpException If there's a problem
     *                                          uploading.
     */
    public synchronized String uploadUnique(File localFile) throws FtpException {
        return uploadUnique(localFile, true);
    }

    /**
     * Uploads the given file to the server using a server issued unique filename.
     *
     * @param keepName if set, the local file's name is passed on to the upload.
     */
    public synchronized String uploadUnique(File localFile, boolean keepName) throws FtpException {
        InputStream is = openInputStream(localFile);
        if (keepName)
            return uploadUnique(is, localFile.getName());
        else
            return uploadUnique(is, null);
    }

    /**
     * Uploads the given input stream using a server issued unique filename.
     *
     * @param originalRemoteName the name passed on to the upload, may be null.
     */
    public synchronized String uploadUnique(InputStream is, String originalRemoteName) throws FtpException {
        String serverResultCode = "";
        String remoteFileName = "";
        impl.setTargetFile(originalRemoteName);
        try {
            remoteFileName = impl.uploadUnique(is, originalRemoteName);
            serverResultCode = remoteFileName;
        } finally {
            closeQuietly(is);
            impl.setTargetFile(null);
        }
        return serverResultCode;
    }

    private static boolean isCurrentOrParent(FtpFile ftpFile) {
        String name = ftpFile.getFilename();
        return name.equals(CURRENT_DIR) || name.equals(UP_DIR);
    }

    private static boolean isCurrentOrParentFile(File file) {
        String name = file.getName();
        return name.equals(CURRENT_DIR) || name.equals(UP_DIR);
    }

    private static String baseName(String dirName) {
        String rs = dirName.trim();
        if (!rs.equals("") && !rs.equals("")) {
            if (rs.endsWith("") || rs.endsWith("")) {
                rs = rs.substring(0, rs.length() - 1);
            }
        } else {
            return rs;
        }
        if (rs.indexOf("") != -1)
            return rs.substring(rs.lastIndexOf("") + 1);
        else if (rs.indexOf("") != -1) {
            return rs.substring(rs.lastIndexOf("") + 1);
        } else {
            return rs;
        }
    }

    private static InputStream openInputStream(File file) throws FtpException {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException fnfe) {
            throw new FtpException(fnfe.getMessage(), fnfe);
        }
        return is;
    }

    private boolean isEmptyDir(FtpFile ftpFile) throws FtpException {
        String remoteOldCWD = getDir();
        boolean emptyDir = true;
        setDir(ftpFile.getFilename());
        Enumeration enumeration = getDirListing();
        do {
            if (!enumeration.hasMoreElements())
                break;
            FtpFile newFile = (FtpFile) enumeration.nextElement();
            if (!isCurrentOrParent(newFile)) {
                emptyDir = false;
                break;
            }
        } while (true);
        setDir(remoteOldCWD);
        return emptyDir;
    }

    private static OutputStream openOutputStream(File file) throws FtpException {
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
        } catch (IOException ioe) {
            throw new FtpException(ioe.getMessage(), ioe);
        }
        return os;
    }

    /**
     * Walks the current remote directory and its subdirectories and collects
     * the paths of all empty subdirectories.
     *
     * @return a Vector containing the names of all empty subdirectories.
     */
    private Vector listRemoteTree(String subDirStr) throws FtpException {
        Vector directoryList = new Vector();
        Enumeration e = getDirListing();
        boolean foundEntries = false;
        if (subDirStr.endsWith("") || subDirStr.endsWith(""))
            foundEntries = true;
        else
            while (!foundEntries) {
                if (subDirStr.endsWith("") || subDirStr.endsWith("")) {
                    foundEntries = true;
                } else {
                    foundEntries = false;
                    subDirStr = subDirStr + "";
                }
            }
        while (e.hasMoreElements()) {
            FtpFile nextFile = (FtpFile) e.nextElement();
            if (!nextFile.isDirectory())
                continue;
            if (isCurrentOrParent(nextFile))
                continue;
            boolean emptyDir = isEmptyDir(nextFile);
            if (emptyDir) {
                directoryList.add(subDirStr + nextFile.getFilename());
                continue;
            }
            String currentDir = getDir();
            setDir(nextFile.getFilename());
            Vector list = listRemoteTree(subDirStr + nextFile.getFilename());
            directoryList.addAll(list);
            setDir(currentDir);
        }

        return directoryList;
    }

    /**
     * Lists the paths of all files in the current remote directory and
     * in every subdirectory.
     *
     * @return a Vector containing the paths of all files.
     */
    private Vector listRemoteFiles(String originalRemoteDir) throws FtpException {
        Enumeration e = getDirListing();
        Vector directoryList = new Vector();
        String currentDir = getDir();
        boolean foundEntries = currentDir.endsWith("") ? true : false;
        if (!foundEntries)
            foundEntries = currentDir.endsWith("") ? true : foundEntries;
        if (!foundEntries)
            currentDir = currentDir + "";
        while (e.hasMoreElements()) {
            FtpFile nextFile = (FtpFile) e.nextElement();
            Vector list = null;
            if (nextFile.isDirectory()) {
                if (isCurrentOrParent(nextFile))
                    continue;
                String previousDir = getDir();
                setDir(nextFile.getFilename());
                list = listRemoteFiles(currentDir);
                directoryList.addAll(list);
                setDir(previousDir);
            } else {
                directoryList.add(currentDir + nextFile.getFilename());
            }
        }

        return directoryList;
    }

    private static void closeQuietly(InputStream is) {
        if (is == null)
            return;
        try {
            is.close();
        } catch (IOException ioe) {
        }
    }

    private static void closeQuietly(OutputStream os) {
        if (os == null)
            return;
        try {
            os.close();
        } catch (IOException ioe) {
        }
    }

    private static void closeQuietly(RandomAccessFile raf) {
        if (raf == null) {
            return;
        }

        try {
            raf.close();
        } catch (Exception exception) {
        }
    }

    private void makeRemoteDirs(Vector v, File localDir) throws FtpException {
        try {
            Enumeration e = v.elements();
            String remoteOldCWD = getDir();
            boolean foundEntries = false;
            if (remoteOldCWD.endsWith("") || remoteOldCWD.endsWith(""))
                foundEntries = true;
            else
                while (!foundEntries) {
                    if (remoteOldCWD.endsWith("") || remoteOldCWD.endsWith("")) {
                        foundEntries = true;
                    } else {
                        foundEntries = false;
                        remoteOldCWD = remoteOldCWD + "";
                    }
                }
            do {
                if (!e.hasMoreElements())
                    break;
                String fullPath = (String) e.nextElement();
                File subDir = new File(fullPath);
                String relativePath = FileUtil.relativePath(localDir, subDir, false);
                makeRemotePath(relativePath);
                setDir(remoteOldCWD);
            } while (true);
        } catch (IOException exc) {
            throw new FtpException(exc.getMessage());
        }
    }

    private void makeLocalDirs(Vector v, File localDir) throws FtpException {
        Enumeration e = v.elements();
        do {
            if (!e.hasMoreElements())
                break;
            String fullPath = (String) e.nextElement();
            File subDir = new File(fullPath);
            String relativePath = "";
            try {
                relativePath = FileUtil.relativePath(localDir, subDir, false);
            } catch (IOException ex) {
                throw new FtpException(ex.getMessage());
            }
            if (relativePath == null)
                continue;
            if (relativePath.equals(""))
                continue;
            checkLocalPath(getLocalDir(), relativePath);
            makeLocalDir(relativePath);
        } while (true);
    }

    private void makeRemotePath(String relativePath) throws FtpException {
        String remoteDirName = null;
        File relativeFile = new File(relativePath);
        if (relativeFile.getParent() != null)
            makeRemotePath(relativeFile.getParent());
        remoteDirName = relativeFile.getName();
        try {
            if (remoteDirName != null && !remoteDirName.equals(""))
                makeDir(remoteDirName);
        } catch (FtpException ftpException) {
        }
        setDir(remoteDirName);
    }

    /**
     * Gets the CRC checksum for the particular file.
     *
     * @param localFile the local file to be checksummed.
     * @return the checksum as a hexadecimal string.
     * @throws com.elrorio.inet.ftp.FtpException If any error occurs during the operation.
     */
    public String getLocalChecksum(File localFile) throws FtpException {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(localFile);
            return computeCrc(fileInputStream);
        }
        catch (IOException e) {
            throw new FtpException(e.getMessage(), e);
        }
        finally {
            StreamUtils.closeQuietly(fileInputStream);
        }
    }

    /**
     * Asks the server for the checksum of the given remote file.
     *
     * @return String representing the checksum.
     * @throws com.elrorio.inet.ftp.FtpException if the server doesn't support the checksum
     *                                          command or any error occurs during the operation.
     */
    public String getRemoteFileChecksum(String remoteFilename) throws FtpException {
        boolean supported = isFeatureSupported(strings[0]);
        if (supported) {
            String serverResponse = "";
            String command = strings[1] + remoteFilename;

            try {
                serverResponse = issueCommandCheck(command);
            } catch (FtpException ftpException) {
                int index = command.indexOf(" ");
                String parameter = command.substring(index + 1, command.length());
                if (parameter.indexOf(" ") == -1)
                    throw ftpException;
                command = command.substring(0, index + 1) + "" + command.substring(index + 1, command.length()) + "";
                serverResponse = issueCommandCheck(command);
            }
            StringTokenizer st = new StringTokenizer(serverResponse);
            st.nextToken();
            return st.nextToken();
        } else {
            throw new FtpException(strings[2]);
        }
    }

    private boolean verifyChecksum(InputStream localFileInputStream, String remoteFile) throws FtpException {
        boolean checksumVerify = false;
        try {
            String clientChecksum = computeCrc(localFileInputStream);
            String serverChecksum = getRemoteFileChecksum(remoteFile);
            checksumVerify = clientChecksum.equalsIgnoreCase(serverChecksum);
        } catch (Exception e) {
            throw new FtpException(e.getMessage(), e);
        }
        return checksumVerify;
    }

    private String computeCrc(InputStream inputStream) throws FtpException {
        String clientChecksum = "";
        try {
            CRCComputer crc = new CRCComputer();
            long checksum = crc.compute(inputStream, inputStream.available());
            clientChecksum = Long.toHexString(checksum);
        } catch (Exception e) {
            throw new FtpException(e.getMessage(), e);
        }
        return clientChecksum;
    }

    private static void checkLocalPath(File baseDir, String name) throws FtpException {
        try {
            String base = baseDir.getCanonicalPath();
            String target = new File(baseDir, name).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            if (!target.equals(base) && !target.startsWith(prefix))
                throw new FtpException("Local path outside local directory: " + name);
        } catch (IOException e) {
            throw new FtpException(e.getMessage(), e);
        }
    }

    private void ensureParentDir(File file) {
        String parent = file.getParent();
        File parentFile = new File(parent);
        if (!parentFile.exists()) {
            ensureParentDir(parentFile);
            parentFile.mkdir();
        }
    }

    private void initLocalDir() {
        synchronized (this) {
            File file = new File("");
            String path = "";
            try {
                path = file.getCanonicalPath().replace('\\', '/');
            } catch (IOException ioe) {
            }
            localDir = new File(path);
            return;
        }
    }

}
