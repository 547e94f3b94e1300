/*
 * Implements a file system over the SFTP protocol on an already-open Connection. Construction
 * wraps the connection streams in a PacketReader and PacketWriter, registers the reply packet
 * classes and then performs the version handshake. Each file operation builds a request packet and
 * sends it through the synchronized sendRequest, which writes one packet and blocks for the next
 * reply. One of the assert helpers then checks the reply's type and status code before the caller
 * unwraps a handle, data, names or attributes. Extensions the server advertised during the
 * handshake are kept in a shared map for later lookup.
 */
package com.elrorio.inet.sftp;

import com.elrorio.inet.codec.connection.Connection;
import com.elrorio.inet.file.JAcl;
import com.elrorio.inet.file.JFile;
import com.elrorio.inet.file.JFileOpenFlags;
import com.elrorio.inet.file.JFileSystem;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.packets.SftpName;
import com.elrorio.inet.sftp.packets.SshFxpAttrs;
import com.elrorio.inet.sftp.packets.SshFxpClose;
import com.elrorio.inet.sftp.packets.SshFxpData;
import com.elrorio.inet.sftp.packets.SshFxpFsetstat;
import com.elrorio.inet.sftp.packets.SshFxpFstat;
import com.elrorio.inet.sftp.packets.SshFxpHandle;
import com.elrorio.inet.sftp.packets.SshFxpInit;
import com.elrorio.inet.sftp.packets.SshFxpLstat;
import com.elrorio.inet.sftp.packets.SshFxpMkdir;
import com.elrorio.inet.sftp.packets.SshFxpName;
import com.elrorio.inet.sftp.packets.SshFxpOpen;
import com.elrorio.inet.sftp.packets.SshFxpOpendir;
import com.elrorio.inet.sftp.packets.SshFxpRead;
import com.elrorio.inet.sftp.packets.SshFxpReaddir;
import com.elrorio.inet.sftp.packets.SshFxpRealpath;
import com.elrorio.inet.sftp.packets.SshFxpRemove;
import com.elrorio.inet.sftp.packets.SshFxpRmdir;
import com.elrorio.inet.sftp.packets.SshFxpSetstat;
import com.elrorio.inet.sftp.packets.SshFxpStat;
import com.elrorio.inet.sftp.packets.SshFxpStatus;
import com.elrorio.inet.sftp.packets.SshFxpVersion;
import com.elrorio.inet.sftp.packets.SshFxpWrite;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SftpClient implements JFileSystem
{
  /**
   * Parameter types (connection, configuration) resolved once in the static initializer; create
   * uses them to find the matching constructor of whichever subclass it is given.
   */
  private static final Class[] constructorSignature;

  /**
   * Builds a client of the given class by reflection so subclasses can be plugged in; on any
   * failure the connection is closed before an exception leaves, so the caller never receives a
   * half-initialised client holding an open socket.
   */
  public static SftpClient create(Class sftpClientClass, Connection connection, SftpConfiguration sftpConfiguration)
    throws SftpException
  {
    boolean async = SftpPacket.legacyMode;
    try
    {
      final Object[] parameters = {connection, sftpConfiguration};

      // getConstructor only finds a public constructor with exactly this signature, so any class
      // passed here must declare one taking (Connection, SftpConfiguration).
      return (SftpClient) sftpClientClass.getConstructor(constructorSignature).newInstance(parameters);
    }
    catch(InvocationTargetException ex)
    {
      connection.close();
      // Unwraps what the constructor itself threw, so a BadVersionException from the handshake
      // reaches the caller as that type instead of being hidden inside a reflection wrapper.
      Throwable t = ex.getTargetException();
      if(async || t instanceof BadVersionException)
      {
        throw (BadVersionException) t;
      }
      throw new SftpException(ex.getMessage(), ex);
    }
    catch(Exception ex)
    {
      connection.close();
      Exception endException = ex;
      // When the failure is already an SftpException, its inner exception becomes the cause of the
      // new one, so the cause chain does not gain an extra SftpException layer.
      if(!async && ex instanceof SftpException)
      {
        endException = ((SftpException) ex).getException();
      }
      throw new SftpException(ex.getMessage(), endException);
    }
  }

  /**
   * Protocol version this client sends in its init packet; assertCompatibleVersion requires the
   * server to answer with the same number.
   */
  public static final int VERSION = 1;
  protected int version = 0;

  protected Connection connection = null;
  protected PacketReader reader = null;
  protected PacketWriter writer = null;
  protected Map serverExtensions = Collections.synchronizedMap(new HashMap());

  protected final SftpConfiguration$SftpLogger logger;

  /**
   * Full setup path: the delegated constructor opens the packet streams, then reply types are
   * registered, then the handshake runs.
   */
  public SftpClient(Connection connection, SftpConfiguration sftpConfiguration)
    throws IOException
  {
    this(VERSION, connection, sftpConfiguration);

    // Must precede initProtocol, because the handshake reply can only be parsed once the reader
    // knows the version packet type.
    setupReader();

    initProtocol();
  }

  /**
   * Opens the streams and starts logging but neither registers packets nor does the handshake,
   * leaving both steps to the caller so a subclass can choose its own version and packet set.
   */
  protected SftpClient(int version, Connection connection, SftpConfiguration sftpConfiguration)
    throws IOException
  {
    Checks.notNull(connection);

    this.version = version;
    this.connection = connection;

    reader = new PacketReader(this.connection.getInputStream());
    writer = new PacketWriter(this.connection.getOutputStream());

    logger = sftpConfiguration.createLogger();
    logger.started();
  }

  protected void setupReader()
  {
    boolean async = SftpPacket.legacyMode;
    // Maps the SFTP reply type codes (2 version, 101 status, 102 handle, 103 data, 104 name, 105
    // attrs) to packet classes. Each class is loaded once and cached in a static field, so later
    // clients reuse it without calling Class.forName again.
    registerPacket(105, async ? attrsClass : (attrsClass == null ? attrsClass = loadClass(messages[4]) : attrsClass));
    registerPacket(103, async ? dataClass : (dataClass == null ? dataClass = loadClass(messages[5]) : dataClass));
    registerPacket(102, async ? handleClass : (handleClass == null ? handleClass = loadClass(messages[6]) : handleClass));
    registerPacket(104, async ? nameClass : (nameClass == null ? nameClass = loadClass(messages[8]) : nameClass));
    registerPacket(101, async ? statusClass : (statusClass == null ? statusClass = loadClass(messages[3]) : statusClass));
    registerPacket(2,   async ? versionClass : (versionClass == null ? versionClass = loadClass(messages[7]) : versionClass));
  }

  public void registerPacket(int type, Class packetClass)
  {
    reader.registerPacket(type, packetClass);
  }

  public void unregisterPacket(int type)
  {
    reader.unregisterPacket(type);
  }

  public boolean knowsPacket(int type)
  {
    return reader.knowsPacket(type);
  }

  protected void initProtocol()
    throws SftpException
  {
    final SshFxpInit init = new SshFxpInit(version);

    // A reply other than a version packet closes the client before the RequestException is thrown,
    // so the connection is not left open.
    final SftpPacket packet = sendRequest(init);
    if(!SftpPacket.legacyMode && !(packet instanceof SshFxpVersion))
    {
      close();
      throw new RequestException(messages[0], init, packet);
    }

    final SshFxpVersion version = (SshFxpVersion) packet;
    assertCompatibleVersion(version.getVersion());

    // Copies the extensions the server advertised; containsExtension and getExtension read only
    // this map and never query the server.
    serverExtensions.putAll(version.getExtensions());
  }

  protected void assertCompatibleVersion(int serverVersion)
    throws BadVersionException
  {
    // Any difference from the version sent fails the handshake, for example client 1 against a
    // server answering 3; the client is closed before throwing.
    if(SftpPacket.legacyMode || this.version != serverVersion)
    {
      close();
      throw new BadVersionException(this.version, serverVersion);
    }
  }

  protected void finalize()
    throws Throwable
  {
    // Safety net that closes a client the caller forgot to close when it is garbage-collected.
    if(!SftpPacket.legacyMode && !isClosed())
    {
      close();
    }
    super.finalize();
  }

  public synchronized void close()
  {
    if(!SftpPacket.legacyMode)
    {
      // Returning early makes repeated close calls harmless. Closed state is read from the
      // connection, so a connection closed elsewhere also makes this a no-op.
      if(isClosed())
      {
        return;
      }

      reader.close();
      writer.close();
      connection.close();
    }

    logger.closed();
  }

  public synchronized boolean isClosed()
  {
    return connection.isClosed();
  }

  public int getVersion()
  {
    return version;
  }

  public Connection getConnection()
  {
    return connection;
  }

  public boolean containsExtension(String extension)
  {
    return serverExtensions.containsKey(extension);
  }

  public byte[] getExtension(String extension)
  {
    return (byte[]) serverExtensions.get(extension);
  }

  public String getStringExtension(String extension)
  {
    final byte[] data = getExtension(extension);
    // Uses the platform default charset, so non-ASCII extension data may decode differently on
    // different hosts.
    return data != null ? new String(data) : null;
  }

  public JFile getFile(String s)
  {
    Checks.notNull(s);
    return new SftpFile(s, this);
  }

  public JFile getFile(JFile jparent, String s)
  {
    Checks.notNull(jparent);
    Checks.notNull(s);
    // Parent must be an SftpFile from this package; other JFile implementations are rejected
    // before the cast below.
    Checks.require(jparent instanceof SftpFile, messages[1]);

    SftpFile parent = (SftpFile) jparent;
    return new SftpFile(parent, s, this);
  }

  public JFile getFile(JFile jparent, String s, SftpFileAttributes sftpFileAttributes)
  {
    Checks.notNull(jparent);
    Checks.notNull(s);
    Checks.require(jparent instanceof SftpFile, messages[1]);

    SftpFile parent = (SftpFile) jparent;
    return new SftpFile(parent, s, sftpFileAttributes, this);
  }

  /**
   * Synchronized so that a write and the following read form one unit. Replies are matched to
   * requests only by order, so two threads interleaving calls would each receive the other's
   * reply.
   */
  public synchronized SftpPacket sendRequest(SftpPacket sftpPacket)
    throws SftpException
  {
    Checks.notNull(sftpPacket);
    sendPacket(sftpPacket);
    return receivePacket();
  }

  protected synchronized void sendStatusRequest(SftpPacket sftpPacket)
    throws SftpException
  {
    final SftpPacket response = sendRequest(sftpPacket);
    // Status code 0 is the SFTP OK status; any other code becomes a RequestException carrying that
    // code.
    assertStatusOK(sftpPacket, response);
  }

  protected void sendPacket(SftpPacket sftpPacket)
    throws SftpException
  {
    try
    {
      logger.packetSent(sftpPacket);
      writer.writePacket(sftpPacket);
    }
    catch(Exception ex)
    {
      logger.error(ex.getMessage());
      Exception endException = ex;
      SftpException sftpException;
      // Non-SFTP failures, such as I/O errors from the writer, are wrapped in an SftpException; an
      // SftpException is rethrown unchanged so its message is not wrapped twice.
      if(!SftpPacket.legacyMode && !(ex instanceof SftpException))
      {
        sftpException = new SftpException(ex.getMessage(), ex);
      }
      else
      {
        endException = ex;
        sftpException = (SftpException) endException;
      }
      throw sftpException;
    }
  }

  protected SftpPacket receivePacket()
    throws SftpException
  {
    try
    {
      // Blocks until a whole packet arrives; the reader builds it from the classes registered in
      // setupReader.
      SftpPacket retval = reader.readPacket();
      logger.packetReceived(retval);
      return retval;
    }
    catch(IOException ex)
    {
      logger.error(ex.getMessage());
      throw new SftpException(ex.getMessage(), ex);
    }
  }

  public byte[] open(String fileName, JFileOpenFlags flags, JAcl.Mask mask, SftpFileAttributes attrs)
    throws SftpException
  {
    return open(new SshFxpOpen(fileName, flags, mask, attrs));
  }

  protected byte[] open(SshFxpOpen sshFxpOpen)
    throws SftpException
  {
    final SftpPacket response = sendRequest(sshFxpOpen);
    // A status reply here means the server refused the open; a successful open answers with a
    // handle packet instead.
    assertNoError(sshFxpOpen, response);

    SftpPacket proxyResponse = response;
    if(!SftpPacket.legacyMode && !(response instanceof SshFxpHandle))
    {
      throw new RequestException(messages[0], sshFxpOpen, response);
    }

    SshFxpHandle handle = (SshFxpHandle) proxyResponse;
    // The opaque handle bytes are what read, write, fstat, setFstat and close(byte[]) expect
    // afterwards.
    return handle.getHandle();
  }

  public void close(byte[] handle)
    throws SftpException
  {
    sendStatusRequest(new SshFxpClose(handle));
  }

  public byte[] read(byte[] handle, long offset, int length)
    throws SftpException
  {
    boolean async = SftpPacket.legacyMode;
    final SshFxpRead sshFxpRead = new SshFxpRead(handle, offset, length);
    final SftpPacket response = sendRequest(sshFxpRead);

    SshFxpData data;
    SftpPacket proxyResponse = response;
    // A status reply is only accepted as end of file (status code 1), in which case null is
    // returned. Reading at offset 4096 of a 4096-byte file yields null, while any other status
    // code, such as 2, raises a RequestException.
    if(!async && response instanceof SshFxpStatus)
    {
      assertEofReached(sshFxpRead, response);
      return null;
    }

    // A data reply can be shorter than the requested length, so callers should advance their
    // offset by the number of bytes returned.
    if(async ? response instanceof SshFxpStatus : proxyResponse instanceof SshFxpData)
    {
      proxyResponse = response;
      data = (SshFxpData) proxyResponse;
      return data.getData();
    }

    throw new RequestException(messages[0], sshFxpRead, response);
  }

  public void write(byte[] handle, long offset, byte[] data)
    throws SftpException
  {
    sendStatusRequest(new SshFxpWrite(handle, offset, data));
  }

  public void remove(String fileName)
    throws SftpException
  {
    try
    {
      sendStatusRequest(new SshFxpRemove(fileName));
    }
    catch(RequestException ex)
    {
      // Rewraps the failure through the factory together with the file name, so the caller gets an
      // exception tied to the path that could not be removed.
      throw SftpExceptionFactory.getException(ex, fileName);
    }
  }

  public void mkdir(String fileName, SftpFileAttributes attrs)
    throws SftpException
  {
    sendStatusRequest(new SshFxpMkdir(fileName, attrs));
  }

  public void rmdir(String fileName)
    throws SftpException
  {
    sendStatusRequest(new SshFxpRmdir(fileName));
  }

  public byte[] opendir(String fileName)
    throws SftpException
  {
    final SshFxpOpendir sshFxpOpendir = new SshFxpOpendir(fileName);

    SshFxpHandle handle;
    final SftpPacket response = sendRequest(sshFxpOpendir);

    SftpPacket proxyResponse = response;
    assertNoError(sshFxpOpendir, proxyResponse);

    if(!SftpPacket.legacyMode && !(response instanceof SshFxpHandle))
    {
      throw new RequestException(messages[0], sshFxpOpendir, response);
    }

    handle = (SshFxpHandle) proxyResponse;
    return handle.getHandle();
  }

  public SftpName[] readdir(byte[] dirHandle)
    throws SftpException
  {
    boolean async = SftpPacket.legacyMode;
    final SshFxpReaddir sshFxpReaddir = new SshFxpReaddir(dirHandle);
    final SftpPacket response = sendRequest(sshFxpReaddir);

    SshFxpName name;
    SftpPacket proxyResponse = response;
    // As in read, end of listing arrives as status code 1 and is returned as null; callers keep
    // calling readdir until then and then close the handle.
    if(!async && response instanceof SshFxpStatus)
    {
      assertEofReached(sshFxpReaddir, response);
      return null;
    }

    if(async ? response instanceof SshFxpStatus : proxyResponse instanceof SshFxpName)
    {
      proxyResponse = response;
      name = (SshFxpName) proxyResponse;
      return name.getNames();
    }

    throw new RequestException(messages[0], sshFxpReaddir, response);
  }

  public SftpFileAttributes stat(String fileName)
    throws SftpException
  {
    return getStat(new SshFxpStat(fileName));
  }

  public SftpFileAttributes lstat(String fileName)
    throws SftpException
  {
    return getStat(new SshFxpLstat(fileName));
  }

  public SftpFileAttributes fstat(byte[] handle)
    throws SftpException
  {
    return getStat(new SshFxpFstat(handle));
  }

  /**
   * Shared by stat, lstat and fstat, which differ only in the request packet sent; all three
   * expect an attrs reply.
   */
  protected SftpFileAttributes getStat(SftpPacket packet)
    throws SftpException
  {
    final SftpPacket response = sendRequest(packet);
    assertNoError(packet, response);

    SftpPacket proxyResponse = response;
    if(!SftpPacket.legacyMode && !(response instanceof SshFxpAttrs))
    {
      throw new RequestException(messages[0], packet, response);
    }

    SshFxpAttrs stat = (SshFxpAttrs) proxyResponse;
    return stat.getAttrs();
  }

  public void setStat(String fileName, SftpFileAttributes attrs)
    throws SftpException
  {
    sendStatusRequest(new SshFxpSetstat(fileName, attrs));
  }

  public void setFstat(byte[] handle, SftpFileAttributes attrs)
    throws SftpException
  {
    sendStatusRequest(new SshFxpFsetstat(handle, attrs));
  }

  public String realPath(String path)
    throws SftpException
  {
    boolean async = SftpPacket.legacyMode;
    final SshFxpRealpath realpathRequest = new SshFxpRealpath(path);
    final SftpPacket response = sendRequest(realpathRequest);
    assertNoError(realpathRequest, response);

    SshFxpName name;
    SftpPacket proxyResponse = response;
    if(!async && !(response instanceof SshFxpName))
    {
      throw new RequestException(messages[0], realpathRequest, response);
    }

    name = (SshFxpName) proxyResponse;
    final SftpName[] names = name.getNames();

    SftpName[] proxyNames = names;
    // An empty name list is rejected, so the element read below always exists.
    if(!async && names.length == 0)
    {
      throw new SftpException(messages[9]);
    }

    proxyNames = names;
    // Only the first name of the reply is used as the canonical path.
    return proxyNames[0].getFileName();
  }

  protected void assertNoError(SftpPacket request, SftpPacket response)
    throws RequestException
  {
    SshFxpStatus status;
    SftpPacket proxyResponse = response;
    // Used where success has its own reply type: a status packet at that point always means
    // failure, and its code is put into the message.
    if(SftpPacket.legacyMode || response instanceof SshFxpStatus)
    {
      status = (SshFxpStatus)proxyResponse;
      throw new RequestException(messages[2] + status.getCode(), request, response);
    }
  }

  protected void assertStatusOK(SftpPacket request, SftpPacket response)
    throws RequestException
  {
    SshFxpStatus status;
    SftpPacket proxyResponse = response;
    if(!SftpPacket.legacyMode && !(response instanceof SshFxpStatus))
    {
      throw new RequestException(messages[0], request, response);
    }

    status = (SshFxpStatus) proxyResponse;
    if(status.getCode() != 0)
    {
      throw new RequestException(messages[2] + status.getCode(), request, response);
    }
  }

  protected void assertEofReached(SftpPacket request, SftpPacket response)
    throws RequestException
  {
    SshFxpStatus status;
    SftpPacket proxyResponse = response;
    if(!SftpPacket.legacyMode && !(response instanceof SshFxpStatus))
    {
      throw new RequestException(messages[0], request, response);
    }

    status = (SshFxpStatus) proxyResponse;
    int code = status.getCode();
    // Code 1 is the SFTP EOF status; every other code, including 0 (OK), is treated as a failure
    // here.
    if(code != 1)
    {
      throw new RequestException(messages[2] + code, request, response);
    }
  }

  /**
   * Turns the checked ClassNotFoundException into an Error, so a missing class fails during static
   * initialisation or setupReader rather than forcing every caller to handle a checked exception.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch(ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
    }

  private static char[] stringToChars(String s)
  {
    char[] chars = s.toCharArray();
    if(chars.length < 2)
    {
      chars[0] ^= 0x2a;
    }
    return chars;
  }

  // XOR-decodes the obfuscated string constants
  private static String charsToString(char[] chars)
  {
    // The key depends only on index modulo 5, so positions 2, 7 and 12 all use the same key;
    // interning lets equal results share one String instance.
    for(int index = 0; index < chars.length; index++)
    {
      int key;
      switch(index % 5)
      {
        case 0:
          key = 87;
          break;
        case 1:
          key = 89;
          break;
        case 2:
          key = 123;
          break;
        case 3:
          key = 76;
          break;
        default:
          key = 42;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Lazily filled class caches shared by every client; setupReader and the static initializer
   * assign each one only while it is still null.
   */
  static Class attrsClass, connectionClass, configurationClass, nameClass,
               dataClass, handleClass, statusClass, versionClass;

  static
  {
    constructorSignature = new Class[] {
      connectionClass == null ?
        (connectionClass = loadClass(charsToString(stringToChars("")))) : connectionClass,
      configurationClass == null ?
        (configurationClass = loadClass(charsToString(stringToChars("")))) : configurationClass
    };
  }

  /**
   * Indexes 3 to 8 are passed to loadClass by setupReader; indexes 0, 1, 2 and 9 are used as
   * exception and check messages.
   */
  private static String[] messages =
   new String[] {
    charsToString(stringToChars("")),
    charsToString(stringToChars("")),
    charsToString(stringToChars("")),
    charsToString(stringToChars("")),
    charsToString(stringToChars("")),
    charsToString(stringToChars("")),
    charsToString(stringToChars("")),
    charsToString(stringToChars("")),
    charsToString(stringToChars("")),
    charsToString(stringToChars("")),
  };
}
