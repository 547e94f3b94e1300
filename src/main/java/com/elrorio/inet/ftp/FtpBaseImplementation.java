/*
 * Implements an FTP client over two connections: a control connection that carries text commands
 * and replies, and a data connection opened separately for each transfer or listing. Each
 * operation writes a command through sendCommand, then readResponse gathers the reply into the
 * shared response field, joining continuation lines. The caller then parses that field or checks
 * it through readAndCheckResponse, which throws FtpException with the reply text. Transfers and
 * listings call openDataConnection, which sets up passive or active mode, then copy bytes raw or
 * with line-ending and encoding conversion, close the data connection and read the closing reply.
 * connect must run first because it builds the reader and writer that every command uses, and most
 * public methods are synchronized on the instance so each command stays paired with its reply.
 * Command words and messages come from a static string table built when the class loads.
 */
package com.elrorio.inet.ftp;

import app.mime.MimeType;
import app.mime.PathNormalizer;

import com.elrorio.util.Checks;
import com.elrorio.util.PatternUtil;
import com.elrorio.util.WildcardMatcher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Inherited settings such as host, timeout, linger, the proxy fields, user, password, account,
 * autoMode, blockSize, interrupted, targetFile, targetPath and encodingWire are only read in this
 * class; port is the one inherited field it assigns, in both constructors.
 */
public class FtpBaseImplementation extends FtpImplementation {

  /**
   * Response of the last command sent to the server.
   */
  private String response = "";

  /**
   * Represent the different transfer modes: ASCII and Binary.
   */
  private int transferMode = 2;

  /**
   * Ports used for data connection while in active mode.
   */
  private int dataPort = 0;
  /**
   * The two ends of the local port range handed to prepareIncoming in active mode. Both start at
   * 0, and each setter rejects a value that would put start above end, so a range has to be
   * widened end first: setDataPortEnd(5100) and then setDataPortStart(5000) works, while calling
   * setDataPortStart(5000) first throws because 5000 is greater than the current end of 0.
   */
  private int dataPortStart = 0;
  private int dataPortEnd = 0;

  /**
   * Represent the socket connection used for control commands.
   */
  private FtpConnection controlConnection;

  /**
   * Represent the socket connection used for data transfer.
   */
  private FtpConnection dataConnection;

  /**
   * Used for reading the responses from the server.
   */
  private BufferedReader reader;

  /**
   * Used for writing the commands to the server.
   */
  private BufferedWriter writer;

  /**
   * The host address to be used for creating the data connection
   * with a server. It is set when connecting to the address from the
   * passive reply failed and the control connection address was used.
   */
  private String dataHost;

  /**
   * By default use passive mode.
   */
  private boolean passive = true;

  /**
   * When set, the data command is sent after the passive reply
   * has been parsed.
   */
  private boolean connectBeforeCommand = false;

  /**
   * Provides Network Address Translation service. Used in place of
   * the address returned by the PASV command.
   */
  private String natAddress = null;

  /**
   * Use EPSV instead of PASV in passive mode.
   */
  private boolean useEpsv = false;

  /**
   * Current FTP server directory
   */
  private String currentDir;

  /**
   * When set, a failed SIZE command during a download is rethrown.
   */
  private boolean errorOnSizeCommand = false;

  /**
   * Wire compression is enabled.
   */
  private boolean compressionEnabled = false;

  /**
   * Holds 59 entries, indexed 0 to 58, that are filled once in the static initializer. Commands
   * and messages are fetched by fixed index throughout the class, so an entry cannot be moved
   * without updating every index that refers to it.
   */
  private static final String[] strings;

  private static final String emptyTextA = "";

  private static final String emptyTextB = "";

  private static final String emptyTextC = "";

  private static final String emptyTextD = "";

  private static final String emptyTextE = "";

  /**
   * Written after every command and appended after every reply line and listing line that is kept.
   * It is also one side of the byte substitution done by ASCII-mode copying, where it pairs with
   * the local line separator.
   */
  private static final String lineEnding;

  private static final int zero = 0x0;

  /**
   * Shared by every instance and used only by getMachineDirListing, independent of the parser that
   * login picks for ordinary listings.
   */
  private static final FtpFileParser defaultParser;

  /**
   * Uses the default control port 21 and creates one SocketConnection for control and a separate
   * one for data.
   */
  public FtpBaseImplementation() {
    port = 21;
    controlConnection = new SocketConnection();
    dataConnection = new SocketConnection();
  }

  /**
   * Lets the caller supply both connections. The passive fallback, EPSV parsing and active-mode
   * PORT building cast them to SocketConnection, so those paths require that concrete type.
   */
  public FtpBaseImplementation(FtpConnection controlConnection, FtpConnection dataConnection) {
    port = 21;
    this.controlConnection = controlConnection;
    this.dataConnection = dataConnection;
  }

  /**
   * Return the response of the last command sent to the server.
   */
  public String getResponse() {
    return response;
  }

  /**
   * Connects to the host specified and logs in.
   */
  public synchronized void connect()
          throws FtpException {
    // Logs in right after opening; connect(false) opens the socket and reads the greeting without
    // authenticating.
    connect(true);
  }

  /**
   * Open up a socket connection to the address specified and optionally log in.
   */
  public synchronized void connect(boolean loginAfter)
          throws FtpException {
    // Cleared so that a fallback data host found in an earlier session is not reused. Once
    // openDataConnection sets it again, every later passive connect in this session goes straight
    // to that host.
    dataHost = null;

    // An open session is ended first. isConnected sends a NOOP to decide this, so reconnecting
    // costs an extra round trip when the control socket is still open.
    if (isConnected()) {
      disconnect();
    }

    // A direct socket is used unless proxyHostname is set, in which case the proxy port,
    // credentials and type are passed along as well.
    if (proxyHostname == null) {
      controlConnection.openOutgoing(host, port, timeout, linger);
    } else {
      controlConnection.openOutgoing(host, port, timeout, linger, proxyHostname,
              proxyPort, proxyUsername, proxyPassword, proxyType);
    }

    fireEvent(new FtpConnectedEvent(this, host));

    // The reader and writer have to exist before anything can be read. The server greeting is read
    // and checked before any command is sent, so an error greeting stops connect with FtpException
    // before login.
    openStreams();
    readAndCheckResponse();
    if (isMultilineResponse()) {
      readAndCheckResponse();
    }

    if (loginAfter) {
      login();
    }

    // The working directory is cached on a best-effort basis. currentDir is only attached to
    // events, and any failure here leaves its previous value in place without aborting connect.
    try {
      currentDir = getDir();
    } catch (Exception exc) {
    }

    // Negotiation runs after login and relies on the feature list. Otherwise the data connection
    // is explicitly set to uncompressed, so a setting left from an earlier session does not carry
    // over.
    if (compressionEnabled) {
      negotiateCompression();
    } else {
      dataConnection.setCompression(false);
    }
  }

  /**
   * Authenticates with the server.
   */
  public synchronized void login()
          throws FtpException {
    // The user, password and optional account steps run first, and any error reply stops login
    // before a parser is chosen.
    authenticate();

    // Detection runs only when the ftp object has no parser yet, so a parser the caller installed
    // beforehand is kept.
    FtpFileParser parser = ftp.getFtpFileParser();

    if (parser == null) {
      try {
        // The second word of the strings[30] reply is compared, ignoring case, with four table
        // entries to choose a listing parser. An unknown word falls back to UnixParser, and so
        // does an error reply or a one-word reply, where nextToken throws NoSuchElementException
        // and the catch handles it.
        String res = issueCommandCheck(strings[30]);
        StringTokenizer st = new StringTokenizer(res);
        st.nextToken();

        String sys = st.nextToken();

        if (sys.equalsIgnoreCase(strings[42])) {
          ftp.setFtpFileParser(new UnixParser());
        } else if (sys.equalsIgnoreCase(strings[40])) {
          ftp.setFtpFileParser(new NTParser());
        } else if (sys.equalsIgnoreCase(strings[43])) {
          ftp.setFtpFileParser(new VMSParser());
        } else if (sys.equalsIgnoreCase(strings[41])) {
          ftp.setFtpFileParser(new AS400Parser());
        } else {
          ftp.setFtpFileParser(new UnixParser());
        }
      } catch (Exception e) {
        ftp.setFtpFileParser(new UnixParser());
      }
    }

    // Sends the same command that setTransferMode uses for mode 2, so the server agrees with
    // transferMode's initial value of 2. The current value of transferMode is not checked here.
    sendAndRead(strings[19], false, false);
  }

  /**
   * Disconnect from the host if a connection has been previously made.
   */
  public synchronized void disconnect() {
    // The data connection is closed even when the control connection is already gone. QUIT and the
    // disconnect event happen only when the control socket is still open.
    boolean opened = dataConnection.isOpen();

    if (opened) {
      dataConnection.close();
    }

    opened = controlConnection.isOpen();

    if (!opened) {
      return;
    }

    quitAndClose();
    fireEvent(new FtpDisconnectedEvent(this, host));
  }

  /**
   * Indicate if the control connection is open and answers a NOOP.
   */
  public synchronized boolean isConnected() {
    boolean opened = controlConnection.isOpen();
    boolean established = false;

    // Liveness is tested with a NOOP round trip, so this check consumes a reply and overwrites
    // response.
    if (opened) {
      try {
        noop();
        established = true;
      } catch (FtpException e) {
        established = e.getMessage().startsWith(emptyTextE);
      }
    }

    // The connection-lost event fires only when the socket was open but the probe did not count as
    // established. A closed socket just returns false with no event.
    if (opened && !established) {
      fireEvent(new FtpConnectionLostEvent(ftp, host));
    }

    return opened && established;
  }

  /**
   * Ask the remote server to execute a custom command.
   */
  public synchronized String issueCommand(String command)
          throws FtpException {
    // The reply is not checked for an error code, so the caller has to inspect the returned text
    // or getResponseCode. When a second reply is read, response is overwritten and only that
    // second reply is returned.
    sendCommand(command);
    readResponse();

    if (isMultilineResponse()) {
      readResponse();
    }

    return response;
  }

  /**
   * Ask the remote server to execute a custom command. Check the result and
   * try to read the multiline result.
   */
  public synchronized String issueCommandCheck(String command)
          throws FtpException {
    // Unlike issueCommand, an error in the first reply throws FtpException. A second reply is read
    // and checked the same way.
    sendAndRead(command, true, true);

    if (isMultilineResponse()) {
      readAndCheckResponse();
    }

    return response;
  }

  /**
   * Perform a cheap check whether a feature is listed in the response
   * to the FEAT command. A listed feature only has to start with the
   * specified text.
   */
  public boolean isFeatureSupported(String feature) {
    // Both sides are trimmed and the match is a prefix test, so the feature " MDTM " matches a
    // listed line "MDTM". Any FtpException while fetching the list yields false, so a lost
    // connection looks the same as an unlisted feature.
    String cleanFeature = feature.trim();
    boolean supported;

    try {
      Vector features = getFeatures();

      for (int i = 0; i < features.size(); i++) {
        String line = (String) features.elementAt(i);
        supported = line.trim().startsWith(cleanFeature);

        if (supported) {
          return true;
        }
      }
    } catch (FtpException exc) {
      // any failure means the feature is treated as not supported
    }

    return false;
  }

  /**
   * Return the output stream used for storing the file on the server.
   */
  public synchronized OutputStream getOutputStream(String fileName, boolean append, long offset)
          throws FtpException {
    // The null check runs before any command, so a missing name never reaches the server.
    Checks.checkNotNull(fileName, strings[16]);

    // With no positive offset, one store or append command opens the transfer. With an offset, the
    // restart command carrying the offset goes through openDataConnection and the store command is
    // sent and checked afterwards. The returned stream reads the final reply when it is closed, so
    // it must be closed before the next command.
    if (offset <= zero) {
      openDataConnection((append ? strings[6] : strings[5]) + fileName, true, true);
    } else {
      openDataConnection(strings[7] + offset, false, true);
      sendAndRead(strings[5] + fileName, true, true);
    }

    return new DataConnectionOutputStream(dataConnection);
  }

  /**
   * The file will be stored with a unique filename under the
   * current working directory of the server.
   */
  public synchronized String uploadUnique(InputStream in, String fileName)
          throws FtpException {
    // Delegates with no offset, no append and an unknown total size. The returned string is the
    // token that findMatchingToken picks from the server's reply.
    return upload(in, fileName, false, 0, 0, true);
  }

  /**
   * Extract the file name from a fully formatted path.
   */
  private synchronized String extractFileName(String path) {
    // Scans back from the end for the last '/' and returns what follows it, so "a/b/c.txt" gives
    // "c.txt" and a path without a slash comes back whole. The check reads the character before i,
    // so the loop stops at i = 1 and "/x" still gives "x".
    int index = zero;

    for (int i = path.length() - 1; i > zero; i--) {
      if (path.charAt(i - 1) == '/') {
        index = i;

        break;
      }
    }

    String fileName = path.substring(index, path.length());

    return fileName;
  }

  /**
   * Find the reply token that contains the file name, otherwise
   * take the last token of the reply.
   */
  private synchronized String findMatchingToken(String permutations, String fileName) {
    // A null reply leaves the initial value in place. Otherwise the whitespace-separated tokens
    // are searched for the first one containing the bare file name; for the reply "150 FILE:
    // report1.txt" and the name "dir/report", the token "report1.txt" is chosen.
    String target = emptyTextE;

    if (permutations != null) {
      StringTokenizer st;

      if (fileName != null) {
        String fileOnly = extractFileName(fileName);
        st = new StringTokenizer(permutations);

        while (st.hasMoreElements()) {
          String temp = (String) st.nextElement();

          if (temp.indexOf(fileOnly) != -1) {
            target = temp;

            break;
          }
        }
      }

      // With no name given, or when no token contains it, the last token of the reply is taken
      // instead, because the loop keeps overwriting target until the tokenizer is drained.
      if (fileName == null || target.equals(emptyTextE)) {
        st = new StringTokenizer(permutations);

        while (st.hasMoreElements()) {
          target = (String) st.nextElement();
        }
      }
    }

    if (target.endsWith(emptyTextE)) {
      target = target.substring(zero, target.length() - 1);
    }

    return target;
  }

  /**
   * Append the reply text to the buffer up to the first line break.
   */
  private synchronized String truncateAtLineBreak(String buffer, String replyText) {
    // Copies characters one at a time until the first CR or LF, so the buffer "x" with the text
    // "ab\r\ncd" gives "xab". Text with no line break is appended in full.
    for (int i = zero; i < replyText.length(); i++) {
      if (replyText.charAt(i) == '\r' || replyText.charAt(i) == '\n') {
        break;
      }

      buffer = buffer + replyText.charAt(i);
    }

    return buffer;
  }

  /**
   * Upload the data of the specified input stream to the remote server.
   */
  public synchronized String upload(InputStream in, String fileName, boolean append, long offset, long totalSize, boolean unique)
          throws FtpException {
    String target = emptyTextE;

    // The input is first advanced by the offset through skip, and the same offset is later sent
    // with the restart command and used as the starting value of the byte count.
    skip(in, offset);

    // In auto mode the transfer type is chosen from targetFile before the data connection opens,
    // so any type command is sent and answered first.
    if (autoMode) {
      selectTransferModeForFile();
    }

    try {
      // Four cases are handled: a unique store with or without a suggested name, where the reply
      // is searched for the name the server chose; a plain store or append; and a restart at a
      // positive offset followed by a separate store command.
      if (unique) {
        if (fileName != null) {
          openDataConnection(strings[8] + fileName, true, true);
        } else {
          openDataConnection(strings[9], true, true);
        }

        target = findMatchingToken(response, fileName);
      } else if (offset <= 0) {
        openDataConnection((append ? strings[6] : strings[5]) + fileName, true, true);
      } else {
        openDataConnection(strings[7] + offset, false, true);
        sendAndRead(strings[5] + fileName, true, true);
      }

      OutputStream out = dataConnection.getOutputStream();
      long start = System.currentTimeMillis();

      // The returned count starts at the offset, so an upload resumed at 100 that sends 50 more
      // bytes reports 150 in the upload event. Direction 0 marks the copy as an upload.
      long totalSent = transferWithFraming(in, out, 0, offset, totalSize);
      long totalTime = System.currentTimeMillis() - start;

      // A unique upload without a name reports the token taken from the reply, so the event still
      // carries a file name.
      if (fileName == null) {
        fireEvent(new FtpUploadEvent(ftp, target, currentDir, totalSent, totalTime));
      } else {
        fireEvent(new FtpUploadEvent(ftp, fileName, currentDir, totalSent, totalTime));
      }
    } finally {
      // The data connection is closed even when copying throws. Closing it ends the transfer
      // before any further reply is read.
      dataConnection.close();

      if (isMultilineResponse()) {
        readAndCheckResponse();
      }
    }

    return target;
  }

  /**
   * Return a stream for reading the specified file from the server.
   */
  public synchronized InputStream getInputStream(String fileName, long offset)
          throws FtpException {
    Checks.checkNotNull(fileName, strings[16]);

    // Same choice as getOutputStream: a direct retrieve command, or a restart with the offset
    // followed by a checked retrieve. The returned stream reads the final reply when it is closed,
    // so it must be closed before another command is sent.
    if (offset <= zero) {
      openDataConnection(strings[51] + fileName, true, false);
    } else {
      openDataConnection(strings[7] + offset, false, true);
      sendAndRead(strings[51] + fileName, true, false);
    }

    return new DataConnectionInputStream(dataConnection);
  }

  /**
   * Download the specified file from the remote server into the
   * output stream.
   */
  public synchronized void download(OutputStream out, String fileName, long offset)
          throws FtpException {
    // -1 remains when the size query fails and errorOnSizeCommand is false. The value is only
    // handed to progress events, so the download goes on without a known total.
    long fileSize = -1;

    try {
      fileSize = getFileSize(fileName);
    } catch (FtpException fe) {
      if (errorOnSizeCommand) {
        throw fe;
      }
    }

    // The size is queried before the transfer type changes and before the data connection opens,
    // because both steps use the control connection.
    if (autoMode) {
      selectTransferModeForFile();
    }

    try {
      if (offset <= zero) {
        openDataConnection(strings[51] + fileName, true, false);
      } else {
        openDataConnection(strings[7] + offset, false, true);
        sendAndRead(strings[51] + fileName, true, false);
      }

      // download the file
      InputStream in = dataConnection.getInputStream();
      long start = System.currentTimeMillis();

      // Direction 1 marks progress events as a download, and in ASCII mode it reverses the
      // substitution so that wire line endings become local ones.
      long totalRead = transferWithFraming(in, out, 1, offset, fileSize);
      long totalTime = System.currentTimeMillis() - start;
      fireEvent(new FtpDownloadEvent(ftp, fileName, currentDir, totalRead, totalTime));
    } finally {
      dataConnection.close();

      if (isMultilineResponse()) {
        readAndCheckResponse();
      }
    }
  }

  /**
   * Query the server for the specified file size. SIZE is not supported
   * in all FTP servers.
   */
  public synchronized long getFileSize(String fileName)
          throws FtpException {
    // The second whitespace token of the reply is the size, so "213 4096" gives 4096. A one-word
    // reply makes nextToken throw NoSuchElementException, and a non-numeric token becomes
    // FtpException with the token appended to the strings[48] message.
    sendAndRead(strings[49] + fileName, false, false);
    StringTokenizer st = new StringTokenizer(response);
    st.nextToken();

    String value = st.nextToken();

    try {
      return Long.parseLong(value);
    } catch (NumberFormatException nfe) {
      throw new FtpException(strings[48] + value);
    }
  }

  /**
   * Return a Date instance representing the date and time
   * the file has been modified on the server.
   */
  public synchronized Date getFileTimeStamp(String filename)
          throws FtpException {
    sendAndRead(strings[34] + filename, false, false);

    StringTokenizer st = new StringTokenizer(response);
    st.nextToken();

    String value = st.nextToken();

    // The pattern from strings[23] and the zone from strings[35] are the same ones the three
    // setters use, so a value read here can be written back unchanged. An unparsable token becomes
    // FtpException with the token appended.
    SimpleDateFormat df = new SimpleDateFormat(strings[23]);
    TimeZone tz = TimeZone.getTimeZone(strings[35]);
    df.setTimeZone(tz);

    Date fileTimeStamp;

    try {
      fileTimeStamp = df.parse(value);
    } catch (ParseException pe) {
      throw new FtpException(strings[39] + value);
    }

    return fileTimeStamp;
  }

  /**
   * This command will set the last modification time. The time
   * is sent in GMT.
   */
  public synchronized void setFileModificationTime(String filename, Date timestamp)
          throws FtpException {
    // A new formatter is built on each call because SimpleDateFormat keeps mutable state. The
    // formatted time goes before the file name, separated by one space.
    SimpleDateFormat df = new SimpleDateFormat(strings[23]);
    TimeZone tz = TimeZone.getTimeZone(strings[35]);
    df.setTimeZone(tz);
    String modeZ = df.format(timestamp);

    sendAndRead(strings[24] + modeZ + " " + filename, false, false);
  }

  /**
   * Sets the time the specified file was created.
   */
  public synchronized void setFileCreationTime(String filename, Date timestamp)
          throws FtpException {
    // Formatting is the same as in setFileModificationTime; only the command prefix differs, taken
    // from strings[36].
    SimpleDateFormat df = new SimpleDateFormat(strings[23]);
    TimeZone tz = TimeZone.getTimeZone(strings[35]);
    df.setTimeZone(tz);
    String modeZ = df.format(timestamp);

    sendAndRead(strings[36] + modeZ + " " + filename, false, false);
  }

  /**
   * Set the time stamp of the specified file. The time is sent in GMT.
   */
  public synchronized void setFileTimeStamp(String filename, Date timestamp)
          throws FtpException {
    // Uses the same prefix as getFileTimeStamp. The two requests differ only by the time argument
    // placed before the file name.
    TimeZone tz = TimeZone.getTimeZone(strings[35]);
    SimpleDateFormat df = new SimpleDateFormat(strings[23]);
    df.setTimeZone(tz);

    sendAndRead(strings[34] + df.format(timestamp) + " " + filename, false, false);
  }

  /**
   * Attemps to remove the filename from the remote server.
   */
  public synchronized void deleteFile(String fileName)
          throws FtpException {
    // The event fires only when sendAndRead returns without throwing, so a refused delete produces
    // no event.
    sendAndRead(strings[56] + fileName, false, false);
    fireEvent(new FtpDeleteFileEvent(this, fileName, currentDir));
  }

  /**
   * This command performs a remote file rename operation. Don't pass the path
   * with he filename if the file does not exist in the current working
   * directory.
   */
  public synchronized void renameFile(String fromName, String toName)
          throws FtpException {
    // The second half of the rename is sent only after the first reply has been read and checked.
    // If the first step throws, the second is never sent.
    sendAndRead(strings[14] + fromName, false, true);
    sendAndRead(strings[15] + toName, false, false);
    fireEvent(new FtpRenameFileEvent(this, fromName, toName, currentDir));
  }

  /**
   * Get a directory listing from the current connected server. This method
   * will return the listing as a single string.
   * No parsing will be performed.
   */
  public synchronized String getDirListingAsString(String path)
          throws FtpException {
    // A null or empty path sends the bare listing command; any other path follows after a single
    // space.
    String extra = path == null ? emptyTextE : (path.length() > 0 ? " " + path
            : emptyTextE);
    String command = strings[37] + extra;
    StringBuffer str = new StringBuffer();

    String fileLine;
    InputStreamReader input;
    BufferedReader reader;

    try {
      openDataConnection(command, true, false);
      input = getInputStreamReader(dataConnection.getInputStream());
      reader = new BufferedReader(input);

      // readLine strips whatever line break the server sent, and each line is rejoined with
      // lineEnding, so the result uses a uniform ending and the last line gets one as well.
      while ((fileLine = reader.readLine()) != null) {
        str.append(fileLine).append(lineEnding);
      }

      return str.toString();
    } catch (IOException ex) {
      throw new FtpException(ex.getMessage(), ex);
    } finally {
      // The data connection is closed before the closing reply is read. An IOException during
      // reading is rethrown as FtpException, so callers only deal with that type.
      dataConnection.close();

      if (isMultilineResponse()) {
        readResponse();
      }
    }
  }

  /**
   * Get a directory listing from the current connected server. This method
   * will return the listing in a vector. Each element inside the vector
   * will be of FtpFile
   */
  public synchronized Vector getDirListing(String path)
          throws FtpException {
    String extra = path == null ? emptyTextE : (path.length() > 0 ? " " + path
            : emptyTextE);
    String command = strings[37] + extra;
    Vector filelist = null;

    InputStreamReader input;
    BufferedReader reader;

    try {
      openDataConnection(command, true, false);
      input = getInputStreamReader(dataConnection.getInputStream());
      reader = new BufferedReader(input);

      // Parsing uses the parser that login chose or that the caller installed on the ftp object,
      // so the same listing can produce different FtpFile values depending on the server's system
      // type.
      FtpFileParser parser = ftp.getFtpFileParser();
      filelist = new Vector();

      Enumeration files = parser.parse(reader);

      while (files.hasMoreElements()) {
        filelist.addElement(files.nextElement());
      }

      // The event and the caller share the same vector, because the event gets an enumeration over
      // the list that is returned.
      FtpListingEvent event = new FtpListingEvent(ftp, filelist.elements());
      fireEvent(event);

      return filelist;
    } catch (IOException ex) {
      throw new FtpException(ex.getMessage(), ex);
    } finally {
      dataConnection.close();

      if (isMultilineResponse()) {
        readResponse();
      }
    }
  }

  /**
   * Request to get the file attributes for the specified filename.
   */
  public FtpFile getMachineFileListing(String path)
          throws FtpException {
    // Not synchronized itself. The request object carries out the exchange through an
    // FtpProtocolInterpreter wrapping this instance and then exposes the parsed entry.
    MLSTRequest machineList = new MLSTRequest();
    machineList.setFilename(path);
    machineList.execute(new FtpProtocolInterpreter(this));

    return machineList.getFile();
  }

  /**
   * List only files that correspond to the specified pattern. If the pattern
   * is null or an empty string no filtering is done. The pattern follows
   * wildcard pattern.
   */
  public Vector getMachineDirListing(String path, String pattern)
          throws FtpException {
    // The path is appended directly after the command text with no separator added here, so any
    // needed spacing has to come from strings[50] or from the path.
    String command = strings[50] + path;
    b.a.a.a.a.e filter = null;

    InputStreamReader input;
    BufferedReader reader;

    try {
      openDataConnection(command, true, false);
      input = getInputStreamReader(dataConnection.getInputStream());
      reader = new BufferedReader(input);

      Vector filelist = new Vector();
      // The shared defaultParser is always used here, so results do not depend on the system type
      // detected at login.
      FtpFileParser parser = defaultParser;

      // A pattern is parsed only when it is non-null and non-empty. A parse failure is rethrown as
      // FtpException with the same message.
      if (pattern != null) {
        if (pattern.length() > 0) {
          filter = PatternUtil.parse(pattern);
        }
      }

      Enumeration files = parser.parse(reader);

      while (files.hasMoreElements()) {
        FtpFile file = (FtpFile) files.nextElement();

        // Entries keep the order of the listing; with no filter every entry is kept, and with one
        // only names that PatternUtil.matches accepts are kept.
        if (filter != null) {
          boolean matched = PatternUtil.matches(filter, file.getFilename());

          if (matched) {
            filelist.addElement(file);
          }
        } else
          filelist.addElement(file);
      }

      FtpListingEvent event = new FtpListingEvent(ftp, filelist.elements());
      fireEvent(event);

      return filelist;
    } catch (IOException ex) {
      throw new FtpException(ex.getMessage(), ex);
    } catch (b.a.a.a.a.a_2 ex) {
      throw new FtpException(ex.getMessage(), ex);
    } finally {
      dataConnection.close();

      if (isMultilineResponse()) {
        readResponse();
      }
    }
  }

  /**
   * List the specified directory in machine format without filtering.
   */
  public Vector getMachineDirListing(String path)
          throws FtpException {
    // The null pattern turns filtering off, so every entry of the listing is returned.
    return getMachineDirListing(path, null);
  }

  /**
   * Return all the features supported by the server. The features have
   * been sent by the server as a response to the FEAT command.
   * <p/>
   * A vector of strings but no parsing is performed on individual lines.
   */
  public Vector getFeatures()
          throws FtpException {
    // The request's array is copied into a new Vector, so callers such as isFeatureSupported can
    // read or change the result without touching the request.
    FeatRequest featRequest = new FeatRequest();
    featRequest.execute(new FtpProtocolInterpreter(this));

    Vector data = new Vector(Arrays.asList(featRequest.getFeatures()));

    return data;
  }

  /**
   * Return an array list containing the name of all the files in the
   * specified path.
   */
  public synchronized Vector getNameListing(String path)
          throws FtpException {
    // Builds the name-listing command the same way the other listings add their path: nothing for
    // null or empty, otherwise one space and then the path.
    final String command = strings[53] + (path == null ? emptyTextE : (path.length() > 0 ? " "
            + path
            : emptyTextE));
    final Vector files = new Vector();

    String line;
    InputStreamReader input;
    BufferedReader reader;

    try {
      openDataConnection(command, true, false);
      input = getInputStreamReader(dataConnection.getInputStream());
      reader = new BufferedReader(input);

      // Each line of the data stream becomes one element as it was sent, including any path prefix
      // the server adds. An empty listing gives an empty vector, not null.
      while ((line = reader.readLine()) != null) {
        files.addElement(line);
      }
    } catch (IOException e) {
      throw new FtpException(e.getMessage(), e);
    } finally {
      dataConnection.close();

      if (isMultilineResponse()) {
        readResponse();
      }
    }

    return files;
  }

  /**
   * Query the server to getting the current working directory.
   */
  public synchronized String getDir()
          throws FtpException {
    // Any failure while cutting the directory out of the reply is reported as FtpException with
    // the strings[44] message and the original exception as the cause.
    sendAndRead(strings[45], false, false);

    try {
      return response.substring(response.indexOf(emptyTextE) + 1, response.lastIndexOf
              (emptyTextE));
    } catch (Exception exc) {
      throw new FtpException(strings[44], exc);
    }
  }

  /**
   * Set the current working directory of the connected machine.
   */
  public synchronized void setDir(String path)
          throws FtpException {
    // The directory is read back from the server after the change instead of taking the argument
    // as given, so relative paths end up in currentDir and the event in the form the server
    // reports. Each call costs two round trips.
    sendAndRead(strings[52] + path, false, false);
    currentDir = getDir();
    fireEvent(new FtpChangeDirEvent(this, currentDir));
  }

  /**
   * Go up one level in the hierarchy of the current working directory.
   */
  public synchronized void dirUp()
          throws FtpException {
    // Like setDir, the new location is read back with a second round trip before the event fires.
    sendAndRead(strings[33], false, false);
    currentDir = getDir();
    fireEvent(new FtpChangeDirEvent(this, currentDir));
  }

  /**
   * Some hosts does not support the the SIZE command. When the flag is
   * true a download rethrows the error of the SIZE command, otherwise
   * the error is ignored.
   */
  public synchronized void setErrorOnSizeCommand(boolean errorOnSizeCommand) {
    // With the flag false, download keeps going after a failed size query and reports -1 as the
    // total in progress events.
    this.errorOnSizeCommand = errorOnSizeCommand;
  }

  /**
   * Return the current state of the errorOnSize flag.
   */
  public synchronized boolean getErrorOnSizeCommand() {
    return errorOnSizeCommand;
  }

  /**
   * Attempts to create a new directory on the remote server.
   */
  public synchronized void makeDir(String path)
          throws FtpException {
    // The event records the given path together with the cached working directory. currentDir is
    // not updated because creating a directory does not change it.
    sendAndRead(strings[31] + path, false, false);
    fireEvent(new FtpCreateDirEvent(this, path, currentDir));
  }

  /**
   * Attempts to delete the specified directory from the server.
   */
  public synchronized void deleteDir(String path, boolean all)
          throws FtpException {
    // With all set, the whole job is handed to deleteDirRecursive, and this method fires no
    // FtpDeleteDirEvent of its own in that case.
    if (all) {
      deleteDirRecursive(path);
    } else {
      sendAndRead(strings[32] + path, false, false);
      fireEvent(new FtpDeleteDirEvent(this, path, currentDir));
    }
  }

  /**
   * Determine the type of the server's operating system.
   */
  public synchronized String getSystemType()
          throws FtpException {
    // Returns everything after the first space of the reply, trimmed, so "215 ABC Type: X" gives
    // "ABC Type: X". A reply with no space makes indexOf return -1, and substring then throws
    // StringIndexOutOfBoundsException.
    sendAndRead(strings[30], false, false);

    String value = response.substring(response.indexOf(" ")).trim();

    return value;
  }

  /**
   * NOOP is some kind of ping method, while the control connection for
   * the server is open. Throw an exception if the command fails.
   */
  public synchronized String noop()
          throws FtpException {
    // Also serves as the probe used by isConnected. The returned text includes the line ending
    // that readResponse appends.
    sendAndRead(strings[55], false, false);

    return response;
  }

  /**
   * This will retrieve the default transfer mode set for the communication
   * between client and server. The transfer mode can changed during the file
   * upload or download.
   */
  public synchronized int getTransferMode() {
    // Reports 0 while autoMode is on, even though transferMode still holds whatever concrete mode
    // was used last.
    return autoMode ? 0 : transferMode;
  }

  /**
   * Set whether to use the EPSV command when issuing requests in passive mode.
   * By disabling the use of EPSV, this will force the client to use the traditional
   * PASV command. By default EPSV is not used.
   */
  public synchronized void setUseEPSV(boolean useEpsv) {
    // Changes both the passive request that requestPassiveMode sends and the way the reply is
    // read: with EPSV the port is one number and the host comes from the control connection,
    // without it the port is built from two values of the reply.
    this.useEpsv = useEpsv;
  }

  /**
   * Return true if the client will use EPSV in passive mode.
   */
  public synchronized boolean getUseEPSV() {
    return useEpsv;
  }

  /**
   * Set the object transfer mode in either ASCII or binary. Sending the
   * command to the server will ensure the mode for all subsequent file
   * transfer. The command is only sent when the mode changes.
   */
  public synchronized void setTransferMode(int mode)
          throws FtpException {
    // Mode 0 sends nothing and just records 0. Modes 2 and 1 send their type command only when
    // they differ from the current value, so calling setTransferMode(1) twice sends one command.
    // Any other value throws before the field changes.
    switch (mode) {
      case 0:
        break;
      case 2:
        if (transferMode == 2) {
          break;
        }

        sendAndRead(strings[19], false, false);
        break;
      case 1:
        if (transferMode == 1) {
          break;
        }

        sendAndRead(strings[21], false, false);
        break;
      default:
        throw new FtpException(strings[20] + mode);
    }

    // Reached only after any command has succeeded, because sendAndRead throws first on an error
    // reply, so the field does not change when the server refuses.
    transferMode = mode;
  }

  private synchronized void selectTransferModeForFile()
          throws FtpException {
    // The file name comes from the inherited targetFile, so that field must be set before upload
    // or download runs in auto mode.
    String fileName = new PathNormalizer().normalize(targetFile);

    try {
      MimeType mimeType = new MimeType(fileName);

      // A MIME type equal to strings[12] moves mode 2 to mode 1 and leaves other modes alone. Any
      // other type moves every mode other than 2 to mode 2. Any exception, including an
      // FtpException from setTransferMode, is wrapped with the strings[11] message.
      boolean changed = mimeType.getType().equals(strings[12]);

      if (changed) {
        if (transferMode == 2) {
          setTransferMode(1);

          return;
        }
      }

      if (changed) {
        return;
      }

      if (transferMode == 2) {
        return;
      }

      setTransferMode(2);
    } catch (Exception ex) {
      throw new FtpException(strings[11], ex);
    }
  }

  /**
   * Indicate whether the server should perform passive data transfers or not.
   * The default behavior is to perform passive data transfers.
   */
  public synchronized boolean isPassive() {
    return passive;
  }

  /**
   * Set passive mode to either TRUE or FALSE if you want to perform passive
   * data transfers.
   */
  public synchronized void setPassive(boolean passive) {
    // Apart from the default, this is the only way back to passive mode after openDataConnection
    // has switched to active because a passive request failed.
    this.passive = passive;
  }

  /**
   * Changes the size of the TCP/IP send buffer for the data connection.
   */
  public synchronized void setSendBufferSize(int size) {
    dataConnection.setSendBufferSize(size);
  }

  /**
   * Changes the size of the TCP/IP receive buffer for the data connection.
   */
  public synchronized void setReceiveBufferSize(int size) {
    dataConnection.setReceiveBufferSize(size);
  }

  /**
   * Set the address used for data connections in place of the address
   * returned by the passive reply.
   */
  public synchronized void setNATAddress(String natAddress)
          throws FtpException {
    // A rejected address leaves the previous value in place. A null argument reaches substring
    // inside isPlainAddress and throws NullPointerException.
    if (!isPlainAddress(natAddress)) {
      throw new FtpException(strings[22]);
    }

    this.natAddress = natAddress;
  }

  /**
   * Indicate if the wire compression should be enabled or disabled.
   */
  public synchronized void setCompression(boolean enabled) {
    // The flag is only read by connect, so a change takes effect at the next connect.
    compressionEnabled = enabled;
  }

  /**
   * Return the state of compression on the wire.
   */
  public synchronized boolean getCompression() {
    return compressionEnabled;
  }

  /**
   * Return the numeric code of the last reply sent by the server,
   * or -1 if it cannot be parsed.
   */
  public synchronized int getResponseCode() {
    // The first three characters are read as a number, so "226 Done" gives 226. A shorter reply
    // such as "22" or a non-numeric start gives -1 instead of throwing.
    int value = -1;

    try {
      value = Integer.parseInt(response.substring(0, 3));
    } catch (Exception exc) {
    }

    return value;
  }

  /**
   * Return the TCP port number used for data connection while in
   * active mode.
   */
  public synchronized int getDataPort() {
    // Only stored and returned here; active-mode setup takes its port from the listening socket
    // prepared within the start and end range.
    return dataPort;
  }

  /**
   * Determine if the data command is sent after the passive reply has
   * been parsed instead of before.
   */
  public synchronized void setConnectBeforeCommand(boolean connectBeforeCommand) {
    // When false, the transfer command is sent before the passive reply is parsed; when true,
    // after it. In both orders the command goes out before the data socket connects.
    this.connectBeforeCommand = connectBeforeCommand;
  }

  /**
   * Return the state of the flag set by setConnectBeforeCommand().
   */
  public synchronized boolean getConnectBeforeCommand() {
    return connectBeforeCommand;
  }

  /**
   * Set the TCP port used for active data transfer.
   */
  public synchronized void setDataPort(int port) {
    dataPort = port;
  }

  /**
   * Return the starting port number from which the data connection was set up.
   */
  public synchronized int getDataPortStart() {
    return dataPortStart;
  }

  /**
   * Returns the ending port number from which the data connection was set up. This default value will be 0.
   */
  public synchronized int getDataPortEnd() {
    return dataPortEnd;
  }

  /**
   * Sets the starting port from where the active data connection
   * should be open.
   */
  public synchronized void setDataPortStart(int start) {
    // A start equal to the end is accepted, giving a one-port range.
    if (start > dataPortEnd) {
      throw new IllegalArgumentException(strings[29]);
    }

    dataPortStart = start;
  }

  /**
   * Set the port end use to establish connection.
   */
  public synchronized void setDataPortEnd(int end) {
    if (end < dataPortStart) {
      throw new IllegalArgumentException(strings[0]);
    }

    dataPortEnd = end;
  }

  private synchronized void authenticate()
          throws FtpException {
    // The user command goes first, and its reply code decides whether the password step follows.
    sendAndRead(strings[27] + user, false, true);

    int code;

    try {
      code = getResponseCode();
    } catch (Exception e) {
      throw new FtpException(strings[26] + response);
    }

    // Code 230 means the user command alone completed login, so no password is sent. With any
    // other accepted code and a null password, the step is skipped without error.
    if (code != 230) {
      if (password != null) {
        // the password is kept out of the debug output
        sendCommand(strings[25] + password, strings[25] + "****");
        readAndCheckResponse();
      }
    }

    // The account command is sent only when an account is set, and only after the password step.
    if (account == null) {
      return;
    }

    sendAndRead(strings[28] + account, false, true);
  }

  /**
   * Perform a password change. The current password has to be specified
   * before the new password.
   */
  public synchronized void changePassword(String oldPassword, String newPassword)
          throws FtpException {
    // the passwords are kept out of the debug output
    sendCommand(strings[47] + oldPassword + strings[46] + emptyTextE + newPassword +
            emptyTextE, strings[47] + "****");
    // The reply is checked like any other, so a refused change throws FtpException carrying the
    // server's text.
    readAndCheckResponse();
  }

  private void quitAndClose() {
    try {
      // Any failure of the quit exchange is swallowed so that the socket is closed in every case.
      sendAndRead(strings[1], false, false);
    } catch (Exception e) {
    }

    // Dropping the reader and writer means the next connect has to build new ones through
    // openStreams.
    controlConnection.close();
    this.reader = null;
    this.writer = null;
  }

  public void sendCommand(String command)
          throws FtpException {
    // Logs exactly what is sent; password commands use the two-argument form so the log shows
    // masked text instead.
    sendCommand(command, command);
  }

  /**
   * Send the command to the server and print the log text in its place.
   */
  private void sendCommand(String command, String logText)
          throws FtpException {
    // A closed control socket fails here with the strings[13] message, before any event fires or
    // any byte is written.
    ensureConnected();

    fireEvent(new FtpCommandEvent(ftp, command));

    try {
      // The writer is buffered, so the command is flushed right away; otherwise it could stay in
      // the buffer while the caller blocks reading a reply.
      writer.write(command + lineEnding);
      writer.flush();

      debugPrint(logText);
    } catch (IOException e) {
      // A failed write is reported as FtpConnectionLostException rather than a plain FtpException,
      // so callers can tell a broken connection from a refused command.
      throw new FtpConnectionLostException(e.getMessage(), e);
    }
  }

  private void sendAndRead(String command, boolean sensitive, boolean authentication)
          throws FtpException {
    // Reads exactly one reply. A second reply is not read here, so callers such as
    // issueCommandCheck, upload and download handle that themselves.
    sendCommand(command);
    readAndCheckResponse();
  }

  private void negotiateCompression()
          throws FtpException {
    // The command is sent only when a line of the feature list starts with it. Its reply is read
    // without an error check before the data connection is set to compress.
    if (isFeatureSupported(strings[57])) {
      sendCommand(strings[57]);
      readResponse();

      dataConnection.setCompression(true);
    } else {
      dataConnection.setCompression(false);
    }
  }

  void readAndCheckResponse()
          throws FtpException {
    // Package-private so the inner stream classes can finish a transfer with it. The exception
    // message is the full reply text, including line endings.
    readResponse();

    if (isErrorResponse()) {
      throw new FtpException(response);
    }
  }

  /**
   * This method is blocking because it accesses the InputStream from
   * socket and does not return until something has left the buffer.
   */
  public void readResponse()
          throws FtpException {
    // Cleared first, so a read that throws IOException never leaves the previous reply in place
    // for the parsers.
    response = emptyTextE;
    String line = null;
    StringBuffer wholeMessage = new StringBuffer();

    try {
      line = reader.readLine();

      // skip blank lines in front of the reply
      if (line != null && line.trim().equals(emptyTextE)) {
        do {
          line = reader.readLine();
        } while (line != null && line.equals(emptyTextE));
      }

      debugPrint(line);

      // A null line means the stream ended; the reply then stays empty and no exception is thrown.
      if (line != null) {
        wholeMessage.append(line).append(lineEnding);
      }

      // A hyphen at the fourth character opens a continuation reply, so "230-Welcome" keeps
      // reading until a line starting with "230 " arrives.
      if (isFinalResponseLine(line)) {
        readMultiLineResponse(wholeMessage);
      }
    } catch (IOException e) {
      throw new FtpConnectionLostException(e.getMessage(), e);
    }

    // Every parser in the class, including getFileSize, getDir, getResponseCode and passive reply
    // parsing, reads this field right after its own command, so any command sent in between
    // replaces the text it needs.
    response = wholeMessage.toString();

    // The event fires after the field is set, so listeners see the complete reply, continuation
    // lines included.
    fireEvent(new FtpResponseEvent(ftp, response));
  }

  private void openStreams()
          throws FtpException {
    try {
      InputStream inputStream = controlConnection.getInputStream();
      OutputStream outputStream = controlConnection.getOutputStream();

      // encodingWire sets the charset for both directions; without it the platform default is
      // used. An unknown charset name is rethrown as FtpException.
      if (encodingWire != null) {
        reader = new BufferedReader(new InputStreamReader(inputStream,
                encodingWire));
        writer = new BufferedWriter(new OutputStreamWriter(outputStream,
                encodingWire));
      } else {
        reader = new BufferedReader(new InputStreamReader(inputStream));
        writer = new BufferedWriter(new OutputStreamWriter(outputStream));
      }
    } catch (UnsupportedEncodingException e) {
      throw new FtpException(e.getMessage(), e);
    }
  }

  private long transferWithFraming(InputStream in, OutputStream out, int direction,
                                   long offset, long totalSize)
          throws FtpException {
    BufferedInputStream input = new BufferedInputStream(in);
    BufferedOutputStream output = new BufferedOutputStream(out);

    long totalSent;

    try {
      // Only mode 2 copies bytes unchanged. Every other stored mode, including 0 when it was set
      // explicitly, takes the converting path. An IOException from either copy becomes
      // FtpException.
      if (transferMode == 2) {
        totalSent = copyStream(input, output, direction, offset, totalSize);
      } else {
        totalSent = copyWithLineConversion(input, output, direction, offset,
                totalSize);
      }
    } catch (IOException ex) {
      throw new FtpException(ex.getMessage(), ex);
    }

    return totalSent;
  }

  private long copyStream(BufferedInputStream input, BufferedOutputStream output,
                          int direction, long offset, long totalSize)
          throws IOException {
    // blockSize bytes are read per round. The counter starts at the offset, so progress events and
    // the returned total include a resumed position.
    byte[] data = new byte[blockSize];
    int bytesRead;
    long bytesSent = offset;

    while ((bytesRead = input.read(data)) != -1) {
      // The interrupt flag is checked only after a read returns. The bytes from that read are not
      // written, and the count so far is returned.
      if (interrupted) {
        break;
      }

      output.write(data, 0, bytesRead);
      // Each block is flushed so that progress events match what has been handed to the output
      // stream.
      output.flush();
      bytesSent += bytesRead;

      if (hasListeners()) {
        fireEvent(new FtpProgressEvent(ftp, targetFile, targetPath, direction,
                bytesSent, totalSize));
      }
    }

    return bytesSent;
  }

  private long copyWithLineConversion(BufferedInputStream input, BufferedOutputStream output,
                                      int direction, long offset, long totalSize)
          throws IOException, FtpException {
    // The local separator is read from the system property named by strings[38].
    String lineSeparator = System.getProperties().getProperty(strings[38]);

    byte[] from;
    byte[] to;

    // Uploads replace the local separator with lineEnding; downloads do the reverse.
    if (direction == 0) {
      from = lineSeparator.getBytes();
      to = lineEnding.getBytes();
    } else {
      from = lineEnding.getBytes();
      to = lineSeparator.getBytes();
    }

    // lineSepCount is the number of bytes of the from sequence matched so far. total is the next
    // count at which buffered output is written, one blockSize past the start.
    int lineSepCount = 0;
    long total = offset + blockSize;

    int data;

    byte[] buffer = new byte[blockSize];
    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

    while ((data = input.read(buffer)) != -1) {
      if (interrupted) {
        break;
      }

      for (int i = 0; i < data; i++) {
        // With a from sequence X Y and a to byte Z, the input a X Y b becomes a Z b. A match that
        // spans two reads still works because lineSepCount carries over between rounds.
        if (buffer[i] == from[lineSepCount]) {
          lineSepCount++;

          if (lineSepCount == from.length) {
            byteBuffer.write(to);
            offset += to.length;
            lineSepCount = 0;
          }
        } else {
          if (lineSepCount > 0) {
            // write the partly matched separator, the current byte is kept as is
            byteBuffer.write(from, 0, lineSepCount);

            offset += lineSepCount;
            lineSepCount = 0;
          } else if (direction == 0) {
            // A byte is translated only when no partial match was pending. Uploads convert from
            // the disk encoding to the wire encoding, downloads the other way.
            buffer[i] = (byte) translateCharacter(buffer[i], getDiskEncoding(),
                    getWireEncoding());
          } else {
            buffer[i] = (byte) translateCharacter(buffer[i], getWireEncoding(),
                    getDiskEncoding());
          }

          byteBuffer.write(buffer[i]);
          // offset counts output bytes, so progress and the returned total reflect the size after
          // conversion, not the number of bytes read.
          offset++;
        }
      }

      // Output waits in byteBuffer until the count reaches the threshold; with blockSize 4096 and
      // offset 0, nothing is written until the count reaches 4096.
      if (offset < total) {
        continue;
      }

      output.write(byteBuffer.toByteArray());
      output.flush();
      byteBuffer.reset();

      // Without listeners the threshold is not advanced, so from then on each round writes its
      // buffered bytes at once. With listeners the next threshold is one blockSize past the
      // current count.
      if (!hasListeners()) {
        continue;
      }

      fireEvent(new FtpProgressEvent(ftp, targetFile, targetPath, direction,
              offset, totalSize));

      total = offset + blockSize;
    }

    // Bytes still buffered when the input ends or the loop is interrupted are written here.
    byte[] ar = byteBuffer.toByteArray();

    if (ar != null && ar.length > 0) {
      output.write(ar);
      byteBuffer.reset();
    }

    output.flush();
    // This last event is raised without the hasListeners check used inside the loop, so it is
    // raised even when no listener was registered.
    fireEvent(new FtpProgressEvent(ftp, targetFile, targetPath, direction, offset,
            totalSize));

    return offset;
  }

  /**
   * Return the data stream connection.
   */
  public InputStream getDataInputStream()
          throws FtpException {
    // Gives the raw stream with no wrapper, so closing the connection and reading the final reply
    // are left to the caller, for example through closeDataConnection and readResponse.
    return dataConnection.getInputStream();
  }

  public void openDataConnection(String command, boolean closeOnEnd, boolean storing)
          throws FtpException {
    // Passive mode asks the server where to connect and connects out. Active mode opens a local
    // listening socket, announces it and accepts the server's connection. In both modes the reply
    // to the transfer command is read in a finally block, so it is consumed whether or not the
    // socket opened.
    if (passive) {
      try {
        // A failed passive request clears passive and repeats the whole call in active mode.
        // Passive stays off for the rest of the session unless setPassive(true) is called.
        requestPassiveMode();
      } catch (FtpException fe) {
        passive = false;

        openDataConnection(command, closeOnEnd, storing);
      }

      // After the active retry has finished, this return keeps the passive steps below from
      // running.
      if (!passive) {
        return;
      }

      if (!connectBeforeCommand) {
        sendCommand(command);
      }

      // retrieve server IP and Port for binding data socket
      String[] parts = parsePassiveReply(response);

      // address of the server on the control connection, used as a fallback
      String checkAddress = ((SocketConnection) controlConnection).getSocket().getInetAddress().getHostAddress();

      // When connectBeforeCommand is set, the command is sent only after the reply has been parsed
      // and the control address captured. Sending it earlier would replace response before
      // parsing.
      if (connectBeforeCommand) {
        sendCommand(command);
      }

      try {
        try {
          if (proxyHostname == null) {
            // A dataHost remembered from an earlier fallback wins over the address in the reply.
            // The port comes from the reply in every branch.
            dataConnection.openOutgoing((dataHost != null) ? dataHost : joinAddressParts(parts), parsePortNumber(parts), timeout, linger);
          } else {
            dataConnection.openOutgoing((dataHost != null) ? dataHost : joinAddressParts(parts), parsePortNumber(parts), timeout, linger, proxyHostname, proxyPort, proxyUsername, proxyPassword, proxyType);
          }
        } catch (Exception exc) {
          // If the connect fails, the control connection's peer address is tried next with the
          // same port, unless the reply already named that address, in which case the failure is
          // rethrown with the strings[4] message. A successful retry is remembered in dataHost for
          // later transfers.
          if (checkAddress.equals(joinAddressParts(parts))) {
            throw new FtpException(strings[4] + joinAddressParts(parts), exc);
          }

          this.dataHost = checkAddress;

          debugPrint(strings[4] + joinAddressParts(parts) + strings[2] + checkAddress);

          dataConnection.openOutgoing(checkAddress, parsePortNumber(parts), timeout, linger);
        }
      } finally {
        // Read after the connect attempt whether it succeeded or failed, so the reply to the
        // transfer command is consumed either way.
        readAndCheckResponse();
      }
    } else {
      // The listening socket has to exist before the announcement is built, because
      // buildPortArgument reads its local port.
      dataConnection.prepareIncoming(dataPortStart, dataPortEnd, timeout);

      // The announcement's reply is checked before the transfer command goes out. The command's
      // own reply is read only after the incoming connection is accepted or the accept fails.
      sendAndRead(strings[3] + buildPortArgument(), false, false);
      sendCommand(command);

      try {
        dataConnection.openIncoming(timeout, linger);
      } finally {
        readAndCheckResponse();
      }
    }
  }

  public void closeDataConnection() {
    // Closes only the data socket and reads no reply; pair it with readResponse when the transfer
    // was opened through getDataInputStream.
    dataConnection.close();
  }

  private String joinAddressParts(String[] parts) {
    // Joins the first four elements into the host string; the elements after them hold the port.
    return parts[0] + emptyTextB + parts[1] + emptyTextB + parts[2] + emptyTextB + parts[3];
  }

  private String[] toStringArray(StringTokenizer st) {
    // Sized by countTokens before draining, so the array has exactly one slot per token and the
    // tokenizer is used up afterwards.
    String[] elements = new String[st.countTokens()];
    int index = 0;

    while (st.hasMoreTokens()) {
      elements[index++] = st.nextToken();
    }

    return elements;
  }

  /**
   * Return true if the address consists of four parts.
   */
  private boolean isPlainAddress(String natAddress) {
    // Counts tokens only and does not check their content, so any text that splits into exactly
    // four parts passes.
    StringTokenizer st = new StringTokenizer(natAddress.substring(0, natAddress.length()), emptyTextB);

    return st.countTokens() == 4;
  }

  private int parsePortNumber(String[] parts) {
    // Without EPSV the port is element 4 times 256 plus element 5, so 19 and 137 give 19 * 256 +
    // 137 = 5001. With EPSV, element 4 already holds the whole port, placed after the address
    // parts by parseExtendedPassiveReply.
    return !useEpsv ? (Integer.parseInt(parts[4]) * 256) + Integer.parseInt(parts[5]) : Integer.parseInt(parts[4]);
  }

  private String[] parsePassiveReply(String response)
          throws FtpException {
    // EPSV replies and a configured NAT address each have their own parser; EPSV is checked first,
    // so it wins when both apply.
    if (useEpsv) {
      return parseExtendedPassiveReply(response);
    }

    if (WildcardMatcher.isNotEmpty(natAddress)) {
      return parseNatReply(response);
    }

    int start = response.indexOf("");
    StringTokenizer st;

    if (start == -1) {
      // fall back to the second word of the reply
      response = extractSizeArgument(response);
      st = new StringTokenizer(response, "");
    } else {
      int end = response.indexOf("", start);
      st = new StringTokenizer(response.substring(start + 1, end), "");
    }

    // At least six tokens are needed because the first four form the host and the next two form
    // the port.
    int count = st.countTokens();
    if (count < 6) {
      throw new FtpException(strings[10]);
    }
    String[] elements = new String[count];

    for (int i = 0; i < elements.length; i++) {
      elements[i] = st.nextToken();
    }

    return elements;
  }

  private String[] parseNatReply(String response)
          throws FtpException {
    if (!isPlainAddress(natAddress)) {
      throw new FtpException(strings[22]);
    }

    // The host parts come from natAddress and only the last two reply tokens are kept. A NAT
    // address with four parts and a reply ending in 19 and 137 gives a six-element array ending
    // with 19 and 137.
    StringTokenizer st = new StringTokenizer(natAddress.substring(0, natAddress.length()), emptyTextB);
    int start = response.indexOf("");
    int end = response.indexOf("");
    String[] parts = toStringArray(new StringTokenizer(response.substring(start + 1, end), emptyTextC));
    int count = st.countTokens();
    String[] elements = new String[count + 2];
    int index = 0;

    while (st.hasMoreTokens()) {
      elements[index++] = st.nextToken();
    }

    // index points just past the last address part, so the two port values land in the final two
    // slots.
    elements[index] = parts[parts.length - 2];
    elements[++index] = parts[parts.length - 1];

    return elements;
  }

  private String[] parseExtendedPassiveReply(String response)
          throws FtpException {
    int start = -1;
    int end = -1;

    if (response.indexOf("") != -1) {
      start = response.indexOf("");
      end = response.indexOf("");
    } else if (response.indexOf("") != -1) {
      start = response.indexOf("");
      end = response.length();
    } else {
      throw new FtpException(strings[58]);
    }

    String text = response.substring(start + 1, end);
    StringTokenizer st = new StringTokenizer(text.substring(0, text.length()), emptyTextB);
    // Only the first token of the reply text is used, and it is taken as the port.
    String port = st.nextToken();

    // The reply carries no host, so the address parts come from the control connection's remote
    // address and the port is added as the last element.
    String address = ((SocketConnection) controlConnection).getSocket().getInetAddress().getHostAddress();
    st = new StringTokenizer(address.substring(0, address.length()), emptyTextB);
    int count = st.countTokens();
    String[] elements = new String[count + 1];
    int index = 0;

    while (index < count) {
      elements[index] = st.nextToken();
      index++;
    }

    elements[index] = port;

    return elements;
  }

  private String extractSizeArgument(String response)
          throws FtpException {
    // Exactly two space-separated words are required and the second is returned, so "227 x" gives
    // "x". Any other word count throws FtpException with the strings[54] message.
    StringTokenizer st = new StringTokenizer(response, " ");
    if (st.countTokens() != 2) {
      throw new FtpException(strings[54]);
    }

    st.nextToken();

    return st.nextToken();
  }

  private String buildPortArgument()
          throws FtpException {
    // keep int values from 0 to 255
    byte[] address = null;

    try {
      // portAddress, when set, replaces the control socket's local address in the announcement.
      // Name resolution errors are rethrown as FtpException.
      address = (getPortAddress() != null) ? InetAddress.getByName(getPortAddress()).getAddress() : ((SocketConnection) controlConnection).getSocket().getLocalAddress().getAddress();
    } catch (Exception e) {
      throw new FtpException(e.getMessage(), e);
    }

    String quadBytes = emptyTextE;

    for (int i = 0; i < address.length; i++) {
      // Masking turns each signed byte into its unsigned value, so the byte -64 is printed as 192.
      quadBytes = quadBytes + (address[i] & 0xFF) + emptyTextC;
    }

    // The port is the one from the listening socket that prepareIncoming opened, split into a high
    // and a low part, so 5001 becomes 19 and 137.
    int socketPort = ((SocketConnection) dataConnection).getServerSocket().getLocalPort();

    // two values representing the local port
    quadBytes = quadBytes + Integer.toString((socketPort >> 8) & 0xFF) + emptyTextC + Integer.toString(socketPort & 0xFF);

    return quadBytes;
  }

  private void ensureConnected()
          throws FtpException {
    // Checks only the socket state and sends nothing, so it is cheap enough to run before every
    // command.
    if (controlConnection.isOpen() == false) {
      throw new FtpException(strings[13]);
    }
  }

  private boolean isFinalResponseLine(String line) {
    // True means the line opens a continuation reply. The line must be longer than three
    // characters and have a hyphen at index 3, so "150-x" is true while "150 x" and "150" are
    // false.
    if (line == null) {
      return false;
    } else if (line.length() <= 3) {
      return false;
    } else if (line.charAt(3) == '-') {
      return true;
    }

    return false;
  }

  private void readMultiLineResponse(StringBuffer buf)
          throws IOException {
    String line;
    // The opening line is guaranteed to be longer than three characters here, so the first three
    // characters form the code. The loop stops at the first line that starts with that code
    // followed by a space.
    String threeDigit = buf.toString().substring(0, 3);
    String stopValue = threeDigit + " ";

    while ((line = reader.readLine()) != null) {
      debugPrint(line);
      buf.append(line).append(lineEnding);

      // Lines in between are kept even when they start with other codes. If the stream ends first,
      // the loop stops quietly and keeps what was read.
      if (line.startsWith(stopValue)) {
        return;
      }
    }
  }

  private boolean isMultilineResponse() {
    return response.startsWith("");
  }

  private void requestPassiveMode()
          throws FtpException {
    // An error reply throws here, which is what lets openDataConnection switch to active mode.
    if (!useEpsv) {
      sendAndRead(strings[18], false, false);
    } else {
      sendAndRead(strings[17], false, false);
    }
  }

  private boolean isErrorResponse() {
    boolean value = response.startsWith("");

    return value ? true : response.startsWith("") ? true : false;
  }

  private int translateCharacter(int ch, String wireEncoding, String asciiTransferEncoding)
          throws IOException {
    // The byte is returned unchanged when either encoding is null or empty, or when the two names
    // are equal ignoring case.
    if (wireEncoding == null) {
      return ch;
    }

    if (asciiTransferEncoding == null) {
      return ch;
    }

    if (wireEncoding.length() == 0) {
      return ch;
    }

    if (asciiTransferEncoding.length() == 0) {
      return ch;
    }

    if (wireEncoding.equalsIgnoreCase(asciiTransferEncoding)) {
      return ch;
    }

    String s = Integer.toString(ch);

    byte[] b = new byte[]{(byte) ch};

    // The single byte is decoded in the source charset and re-encoded in the target, and only the
    // first resulting byte is kept, so a character that needs several bytes in the target is cut
    // to its first byte. A byte that is not valid on its own decodes to the charset's replacement
    // character, and an unknown charset name throws UnsupportedEncodingException.
    return new String(b, wireEncoding).getBytes(asciiTransferEncoding)[0];
  }

  static {
    // the string table is stored XOR-encoded
    char[] lineEndingChars = "".toCharArray();
    {
      int length = lineEndingChars.length;
      // The key repeats every five positions, and applying the same XOR again restores the input.
      // The same loop is repeated for each table entry below.
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        lineEndingChars[index] = (char) (lineEndingChars[index] ^ key);
      }
    }
    // Interned so that equal text shares a single instance.
    lineEnding = new String(lineEndingChars).intern();

    // 57 + 2 gives 59 slots, indexes 0 to 58, which covers strings[58], the highest index used in
    // the class.
    String[] tmpStrings = new String[57+2];

    char[] chars0 = "".toCharArray();
    {
      int length = chars0.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars0[index] = (char) (chars0[index] ^ key);
      }
    }
    tmpStrings[0] = new String(chars0).intern();
    char[] chars1 = "".toCharArray();
    {
      int length = chars1.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars1[index] = (char) (chars1[index] ^ key);
      }
    }
    tmpStrings[1] = new String(chars1).intern();
    char[] chars2 = "".toCharArray();
    {
      int length = chars2.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars2[index] = (char) (chars2[index] ^ key);
      }
    }
    tmpStrings[2] = new String(chars2).intern();
    char[] chars3 = "".toCharArray();
    {
      int length = chars3.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars3[index] = (char) (chars3[index] ^ key);
      }
    }
    tmpStrings[3] = new String(chars3).intern();
    char[] chars4 = "".toCharArray();
    {
      int length = chars4.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars4[index] = (char) (chars4[index] ^ key);
      }
    }
    tmpStrings[4] = new String(chars4).intern();
    char[] chars5 = "".toCharArray();
    {
      int length = chars5.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars5[index] = (char) (chars5[index] ^ key);
      }
    }
    tmpStrings[5] = new String(chars5).intern();
    char[] chars6 = "".toCharArray();
    {
      int length = chars6.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars6[index] = (char) (chars6[index] ^ key);
      }
    }
    tmpStrings[6] = new String(chars6).intern();
    char[] chars7 = "".toCharArray();
    {
      int length = chars7.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars7[index] = (char) (chars7[index] ^ key);
      }
    }
    tmpStrings[7] = new String(chars7).intern();
    char[] chars8 = "".toCharArray();
    {
      int length = chars8.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars8[index] = (char) (chars8[index] ^ key);
      }
    }
    tmpStrings[8] = new String(chars8).intern();
    char[] chars9 = "".toCharArray();
    {
      int length = chars9.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars9[index] = (char) (chars9[index] ^ key);
      }
    }
    tmpStrings[9] = new String(chars9).intern();
    char[] chars10 = "".toCharArray();
    {
      int length = chars10.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars10[index] = (char) (chars10[index] ^ key);
      }
    }
    tmpStrings[10] = new String(chars10).intern();
    char[] chars11 = "".toCharArray();
    {
      int length = chars11.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars11[index] = (char) (chars11[index] ^ key);
      }
    }
    tmpStrings[11] = new String(chars11).intern();
    char[] chars12 = "".toCharArray();
    {
      int length = chars12.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars12[index] = (char) (chars12[index] ^ key);
      }
    }
    tmpStrings[12] = new String(chars12).intern();
    char[] chars13 = "".toCharArray();
    {
      int length = chars13.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars13[index] = (char) (chars13[index] ^ key);
      }
    }
    tmpStrings[13] = new String(chars13).intern();
    char[] chars14 = "".toCharArray();
    {
      int length = chars14.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars14[index] = (char) (chars14[index] ^ key);
      }
    }
    tmpStrings[14] = new String(chars14).intern();
    char[] chars15 = "".toCharArray();
    {
      int length = chars15.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars15[index] = (char) (chars15[index] ^ key);
      }
    }
    tmpStrings[15] = new String(chars15).intern();
    char[] chars16 = "".toCharArray();
    {
      int length = chars16.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars16[index] = (char) (chars16[index] ^ key);
      }
    }
    tmpStrings[16] = new String(chars16).intern();
    char[] chars17 = "".toCharArray();
    {
      int length = chars17.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars17[index] = (char) (chars17[index] ^ key);
      }
    }
    tmpStrings[17] = new String(chars17).intern();
    char[] chars18 = "".toCharArray();
    {
      int length = chars18.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars18[index] = (char) (chars18[index] ^ key);
      }
    }
    tmpStrings[18] = new String(chars18).intern();
    char[] chars19 = "".toCharArray();
    {
      int length = chars19.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars19[index] = (char) (chars19[index] ^ key);
      }
    }
    tmpStrings[19] = new String(chars19).intern();
    char[] chars20 = "".toCharArray();
    {
      int length = chars20.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars20[index] = (char) (chars20[index] ^ key);
      }
    }
    tmpStrings[20] = new String(chars20).intern();
    char[] chars21 = "".toCharArray();
    {
      int length = chars21.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars21[index] = (char) (chars21[index] ^ key);
      }
    }
    tmpStrings[21] = new String(chars21).intern();
    char[] chars22 = "".toCharArray();
    {
      int length = chars22.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars22[index] = (char) (chars22[index] ^ key);
      }
    }
    tmpStrings[22] = new String(chars22).intern();
    char[] chars23 = "".toCharArray();
    {
      int length = chars23.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars23[index] = (char) (chars23[index] ^ key);
      }
    }
    tmpStrings[23] = new String(chars23).intern();
    char[] chars24 = "".toCharArray();
    {
      int length = chars24.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars24[index] = (char) (chars24[index] ^ key);
      }
    }
    tmpStrings[24] = new String(chars24).intern();
    char[] chars25 = "".toCharArray();
    {
      int length = chars25.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars25[index] = (char) (chars25[index] ^ key);
      }
    }
    tmpStrings[25] = new String(chars25).intern();
    char[] chars26 = "".toCharArray();
    {
      int length = chars26.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars26[index] = (char) (chars26[index] ^ key);
      }
    }
    tmpStrings[26] = new String(chars26).intern();
    char[] chars27 = "".toCharArray();
    {
      int length = chars27.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars27[index] = (char) (chars27[index] ^ key);
      }
    }
    tmpStrings[27] = new String(chars27).intern();
    char[] chars28 = "".toCharArray();
    {
      int length = chars28.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars28[index] = (char) (chars28[index] ^ key);
      }
    }
    tmpStrings[28] = new String(chars28).intern();
    char[] chars29 = "".toCharArray();
    {
      int length = chars29.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars29[index] = (char) (chars29[index] ^ key);
      }
    }
    tmpStrings[29] = new String(chars29).intern();
    char[] chars30 = "".toCharArray();
    {
      int length = chars30.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars30[index] = (char) (chars30[index] ^ key);
      }
    }
    tmpStrings[30] = new String(chars30).intern();
    char[] chars31 = "".toCharArray();
    {
      int length = chars31.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars31[index] = (char) (chars31[index] ^ key);
      }
    }
    tmpStrings[31] = new String(chars31).intern();
    char[] chars32 = "".toCharArray();
    {
      int length = chars32.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars32[index] = (char) (chars32[index] ^ key);
      }
    }
    tmpStrings[32] = new String(chars32).intern();
    char[] chars33 = "".toCharArray();
    {
      int length = chars33.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars33[index] = (char) (chars33[index] ^ key);
      }
    }
    tmpStrings[33] = new String(chars33).intern();
    char[] chars34 = "".toCharArray();
    {
      int length = chars34.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars34[index] = (char) (chars34[index] ^ key);
      }
    }
    tmpStrings[34] = new String(chars34).intern();
    char[] chars35 = "".toCharArray();
    {
      int length = chars35.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars35[index] = (char) (chars35[index] ^ key);
      }
    }
    tmpStrings[35] = new String(chars35).intern();
    char[] chars36 = "".toCharArray();
    {
      int length = chars36.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars36[index] = (char) (chars36[index] ^ key);
      }
    }
    tmpStrings[36] = new String(chars36).intern();
    char[] chars37 = "".toCharArray();
    {
      int length = chars37.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars37[index] = (char) (chars37[index] ^ key);
      }
    }
    tmpStrings[37] = new String(chars37).intern();
    char[] chars38 = "".toCharArray();
    {
      int length = chars38.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars38[index] = (char) (chars38[index] ^ key);
      }
    }
    tmpStrings[38] = new String(chars38).intern();
    char[] chars39 = "".toCharArray();
    {
      int length = chars39.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars39[index] = (char) (chars39[index] ^ key);
      }
    }
    tmpStrings[39] = new String(chars39).intern();
    char[] chars40 = "".toCharArray();
    {
      int length = chars40.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars40[index] = (char) (chars40[index] ^ key);
      }
    }
    tmpStrings[40] = new String(chars40).intern();
    char[] chars41 = "".toCharArray();
    {
      int length = chars41.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars41[index] = (char) (chars41[index] ^ key);
      }
    }
    tmpStrings[41] = new String(chars41).intern();
    char[] chars42 = "".toCharArray();
    {
      int length = chars42.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars42[index] = (char) (chars42[index] ^ key);
      }
    }
    tmpStrings[42] = new String(chars42).intern();
    char[] chars43 = "".toCharArray();
    {
      int length = chars43.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars43[index] = (char) (chars43[index] ^ key);
      }
    }
    tmpStrings[43] = new String(chars43).intern();
    char[] chars44 = "".toCharArray();
    {
      int length = chars44.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars44[index] = (char) (chars44[index] ^ key);
      }
    }
    tmpStrings[44] = new String(chars44).intern();
    char[] chars45 = "".toCharArray();
    {
      int length = chars45.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars45[index] = (char) (chars45[index] ^ key);
      }
    }
    tmpStrings[45] = new String(chars45).intern();
    char[] chars46 = "".toCharArray();
    {
      int length = chars46.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars46[index] = (char) (chars46[index] ^ key);
      }
    }
    tmpStrings[46] = new String(chars46).intern();
    char[] chars47 = "".toCharArray();
    {
      int length = chars47.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars47[index] = (char) (chars47[index] ^ key);
      }
    }
    tmpStrings[47] = new String(chars47).intern();
    char[] chars48 = "".toCharArray();
    {
      int length = chars48.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars48[index] = (char) (chars48[index] ^ key);
      }
    }
    tmpStrings[48] = new String(chars48).intern();
    char[] chars49 = "".toCharArray();
    {
      int length = chars49.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars49[index] = (char) (chars49[index] ^ key);
      }
    }
    tmpStrings[49] = new String(chars49).intern();
    char[] chars50 = "".toCharArray();
    {
      int length = chars50.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars50[index] = (char) (chars50[index] ^ key);
      }
    }
    tmpStrings[50] = new String(chars50).intern();
    char[] chars51 = "".toCharArray();
    {
      int length = chars51.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars51[index] = (char) (chars51[index] ^ key);
      }
    }
    tmpStrings[51] = new String(chars51).intern();
    char[] chars52 = "".toCharArray();
    {
      int length = chars52.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars52[index] = (char) (chars52[index] ^ key);
      }
    }
    tmpStrings[52] = new String(chars52).intern();
    char[] chars53 = "".toCharArray();
    {
      int length = chars53.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars53[index] = (char) (chars53[index] ^ key);
      }
    }
    tmpStrings[53] = new String(chars53).intern();
    char[] chars54 = "".toCharArray();
    {
      int length = chars54.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars54[index] = (char) (chars54[index] ^ key);
      }
    }
    tmpStrings[54] = new String(chars54).intern();
    char[] chars55 = "".toCharArray();
    {
      int length = chars55.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars55[index] = (char) (chars55[index] ^ key);
      }
    }
    tmpStrings[55] = new String(chars55).intern();
    char[] chars56 = "".toCharArray();
    {
      int length = chars56.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars56[index] = (char) (chars56[index] ^ key);
      }
    }
    tmpStrings[56] = new String(chars56).intern();
    char[] chars57 = "".toCharArray();
    {
      int length = chars57.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars57[index] = (char) (chars57[index] ^ key);
      }
    }
    tmpStrings[57] = new String(chars57).intern();
    char[] chars58 = "".toCharArray();
    {
      int length = chars58.length;
      for (int index = 0; index < length; index++) {
        int key;
        switch (index % 5) {
          case 0: {
            key = 53;
            break;
          }
          case 1: {
            key = 43;
            break;
          }
          case 2: {
            key = 76;
            break;
          }
          case 3: {
            key = 105;
            break;
          }
          default: {
            key = 7;
          }
        }
        chars58[index] = (char) (chars58[index] ^ key);
      }
    }
    tmpStrings[58] = new String(chars58).intern();

    // Assigned only after every slot is filled, so no method ever sees a partly built table.
    strings = tmpStrings;

    // Built last in the initializer and never replaced afterwards.
    defaultParser = new MLSDParser();
  }

  /**
   * Returned by getInputStream. Closing it closes the buffer, then the data connection, then reads
   * and checks the server's final reply, so close talks to the control connection as well.
   */
  private class DataConnectionInputStream extends BufferedInputStream {
    private FtpConnection ftpConn = null;

    DataConnectionInputStream(FtpConnection conn) throws FtpException {
      // The data connection is read through an 8192-byte buffer.
      super(conn.getInputStream(), 8192);
      this.ftpConn = conn;
    }

    public void close() throws IOException {
      super.close();
      ftpConn.close();
      try {
        // Because close reads a reply, it has to happen before the next command; otherwise that
        // command would read this transfer's reply. An error reply is rethrown as IOException
        // carrying the reply text.
        readAndCheckResponse();
      } catch (FtpException e) {
        throw new IOException(e.getMessage());
      }
    }
  }

  /**
   * Returned by getOutputStream and built the same way as the input wrapper, so closing it ends
   * the upload and reads and checks the final reply.
   */
  private class DataConnectionOutputStream extends BufferedOutputStream {
    private FtpConnection dataConnection = null;

    DataConnectionOutputStream(FtpConnection connection) throws FtpException {
      super(connection.getOutputStream());
      this.dataConnection = connection;
    }

    public void close() throws IOException {
      // super.close flushes the buffered bytes first, so all data reaches the socket before the
      // connection is closed and the reply is read.
      super.close();
      dataConnection.close();
      try {
        readAndCheckResponse();
      } catch (FtpException e) {
        throw new IOException(e.getMessage());
      }
    }
  }

}
