/*
 * Base for SSH transport messages. Each carries a numeric type fixed at construction and a mutable
 * id, and the base writeTo methods emit only the type. readFrom asks the caller-named class for a
 * public method with a name and single parameter class resolved at class initialization. It
 * invokes that method statically with the given stream and casts the result to Message. Lookup,
 * access, invocation and cast failures all surface as TransportException.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class Message {

    /**
     * Resolved once, at class initialization, and shared by both readFrom overloads.
     */
    private static final String readMethodName = decode(toChars(""));
    /**
     * Loaded by name through loadClass and kept in cachedClass so a later load can reuse it. A
     * missing class makes initialization of Message fail with NoClassDefFoundError.
     */
    private static final Class[] readMethodParams = {Message.cachedClass == null ? (Message.cachedClass = loadClass(decode(toChars("")))) : Message.cachedClass};

    protected final int type;
    /**
     * Stays 0 until setId is called.
     */
    protected long id = 0;

    protected Message(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Writes only the type, through SshByte.writeIntTo; the SshWriter overload writes the same
     * value with writeByte.
     */
    public void writeTo(OutputStream out) throws IOException {
        Checks.notNull(out);
        SshByte.writeIntTo(type, out);
    }

    public void writeTo(SshWriter out) throws IOException {
        Checks.notNull(out);
        out.writeByte(type);
    }

    /**
     * A null receiver is passed to invoke, so the found method must be static. An exception thrown
     * inside it is unwrapped and wrapped directly. A thrown Error is not an Exception, so the
     * InvocationTargetException itself is wrapped instead.
     */
    public static Message readFrom(InputStream in, Class theClass) throws TransportException {
        try {
            Method readMethod = theClass.getMethod(readMethodName, readMethodParams);
            return (Message)readMethod.invoke(null, new Object[]{in});
        } catch (InvocationTargetException e) {
            Throwable exc = e.getTargetException();
            throw new TransportException(exc instanceof Exception ? (Exception)exc : e);
        } catch (Exception e) {
            throw new TransportException(e);
        }
    }

    /**
     * Uses the same parameter types as the InputStream overload. The reflected method's parameter
     * class therefore decides whether an SshReader is accepted; if it is not, invoke's
     * IllegalArgumentException becomes a TransportException.
     */
    public static Message readFrom(SshReader in, Class theClass) throws TransportException {
        try {
            Method readMethod = theClass.getMethod(readMethodName, readMethodParams);
            return (Message)readMethod.invoke(null, new Object[]{in});
        } catch (InvocationTargetException e) {
            Throwable exc = e.getTargetException();
            throw new TransportException(exc instanceof Exception ? (Exception)exc : e);
        } catch (Exception e) {
            throw new TransportException(e);
        }
    }

    static Class cachedClass;
    /**
     * ClassNotFoundException is turned into the unchecked NoClassDefFoundError so this can run
     * inside a field initializer.
     */
    static Class loadClass(String className) {
        try { return Class.forName(className); }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage()); }
    }
    public static int counter;

    // Converts an embedded string to chars; strings shorter than two chars get their first char unmasked here.
    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= 0x56;
        }
        return cs;
    }

    // Reverses the XOR masking of an embedded string with a five-value repeating key.
    private static String decode(char[] cs) {
        // Position i uses key case i % 5; position 6, for example, takes the case-1 key.
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 86;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        // Interned, so equal results share one pooled String instance.
        return new String(cs).intern();
    }

}
