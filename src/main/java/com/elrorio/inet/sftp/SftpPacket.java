package com.elrorio.inet.sftp;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>The class represents SFTP packet.</p>
 */
public abstract class SftpPacket {

    private static final String methodName;
    private static final Class[] parameterTypes;

    protected final int type;

    protected long id = 0L;

    static Class classCache;
    public static boolean legacyMode = false;
    private static String messageSeparator = decodeString(encodeChars(""));

    static {
        methodName = decodeString(encodeChars(""));
        parameterTypes = new Class[]{classCache == null ? (classCache = classForName(decodeString(encodeChars("")))) : classCache};
    }

    /**
     * <p>Method reads packet from an <code>InputStream</code> of specified type.</p>
     *
     * @param stream InputSteam to read from
     * @param expectedPacketType expected type of a packet
     * @return created packet
     * @throws SftpException if packet sizes and values are invalid
     */
    public static SftpPacket readFrom(InputStream stream, Class expectedPacketType) throws SftpException {
        try {
            Method method = expectedPacketType.getMethod(methodName, parameterTypes);
            return (SftpPacket) method.invoke(null, stream);
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            throw new SftpException(t.getClass().getName() + messageSeparator + t.getMessage(), e);
        } catch (Exception e) {
            throw new SftpException(e.getClass().getName() + messageSeparator + e.getMessage(), legacyMode ? e : e instanceof SftpException ? ((SftpException)e).getException() : e);
        }
    }

    /**
     * <p>Method reads packet from an <code>SshReader</code> of specified type.</p>
     *
     * @param reader SshReader to read from
     * @param expectedPacketType expected type of a packet
     * @return created packet
     * @throws SftpException if packet sizes and values are invalid
     */
    public static SftpPacket readFrom(SshReader reader, Class expectedPacketType) throws com.elrorio.inet.sftp.SftpException {
        try {
            Method method = expectedPacketType.getMethod(methodName, parameterTypes);
            return (SftpPacket) method.invoke(null, reader);
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            throw new SftpException(t.getClass().getName() + messageSeparator + t.getMessage(), e);
        } catch (Exception e) {
            throw new SftpException(e.getClass().getName() + messageSeparator + e.getMessage(), legacyMode ? e : e instanceof SftpException ? ((SftpException)e).getException() : e);
        }
    }

    protected SftpPacket(int type) {
        this.type = type;
    }

    /**
     * <p>Method returns SFTP packet type.</p>
     *
     * @return <code>int<code> packet type
     */
    public int getType() {
        return this.type;
    }

    /**
     * <p>Assigns specified <code>id<code> to packet.</p>
     *
     * @param id packet id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * <p>Method returns SFTP packet id.</p>
     *
     * @return id of sent or received message
     */
    public long getId() {
        return this.id;
    }

    /**
     *
     * @param out OutputStream to write to
     * @throws IOException thrown if I/O exception occurred
     */
    public void writeTo(OutputStream out) throws IOException {
        Checks.checkNotNull(out);
        SshByte.writeIntTo(this.type, out);
        SshUint32.writeLongTo(this.id, out);
    }

    /**
     *
     * @param writer SshWriter to write to
     * @throws IOException thrown if I/O exception occurred
     */
    public void writeTo(SshWriter writer) throws IOException {
        Checks.checkNotNull(writer);
        writer.writeByte(this.type);
        writer.writeUint32(this.id);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cne) {
            throw new NoClassDefFoundError(cne.getMessage());
        }
    }

    private static String decodeString(char[] in) {
        char[] chars = in;
        int length = in.length;
        int idx = 0;

        while(length > idx) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[idx] = (char)(chars[idx] ^ key);
            ++idx;
        }

        return (new String(chars)).intern();
    }

    private static char[] encodeChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x44;
        }

        return chars;
    }
}
