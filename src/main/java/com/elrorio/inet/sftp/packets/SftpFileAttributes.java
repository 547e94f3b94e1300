/*
 * Models SFTP file attributes, where a flags word decides which optional fields are on the wire.
 * readFrom and writeTo walk the same fixed order: size, uid and gid, permissions, access and
 * modification times, then extensions. Each field is handled only when its bit is set. The setters
 * store a value and set its bit, so the next writeTo emits it. The uint64 helpers are shared with
 * request packets that carry file offsets.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.file.JFilePermissions;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>File attributes of SFTP versions 1 to 3: a flags word telling which of size, owner ids, permissions,
 * access and modification times (seconds) and extended pairs follow.</p>
 */
public class SftpFileAttributes {

    public static final int SIZE = 0x00000001;
    public static final int UIDGID = 0x00000002;
    public static final int PERMISSIONS = 0x00000004;
    public static final int ACMODTIME = 0x00000008;
    /**
     * This is the top bit, so as an int the constant is negative. The flag tests still work
     * because they compare the masked result with zero.
     */
    public static final int EXTENDED = 0x80000000;

    protected int flags = 0;
    protected long size = 0L;
    protected int uid = 0;
    protected int gid = 0;
    protected int permissions = 0;
    protected long atime = 0L;
    protected long mtime = 0L;
    /**
     * Insertion-ordered, so writeTo sends the pairs in the order they were read. A repeated name
     * replaces its earlier value, which lowers the count written back.
     */
    protected final Map extensions = new LinkedHashMap();

    public static SftpFileAttributes readFrom(InputStream in) throws IOException {
        SftpFileAttributes attrs = new SftpFileAttributes();
        // Example: flags 0x5 (SIZE and PERMISSIONS) make the reader take an 8-byte size and then a
        // 4-byte mode, skipping ids, times and extensions.
        attrs.flags = SshUint32.readIntFrom(in);
        if ((attrs.flags & SIZE) != 0) {
            attrs.size = readUint64From(in);
        }
        if ((attrs.flags & UIDGID) != 0) {
            attrs.uid = SshUint32.readIntFrom(in);
            attrs.gid = SshUint32.readIntFrom(in);
        }
        if ((attrs.flags & PERMISSIONS) != 0) {
            attrs.permissions = SshUint32.readIntFrom(in);
        }
        if ((attrs.flags & ACMODTIME) != 0) {
            attrs.atime = SshUint32.readLongFrom(in);
            attrs.mtime = SshUint32.readLongFrom(in);
        }
        if ((attrs.flags & EXTENDED) != 0) {
            long count = SshUint32.readLongFrom(in);
            for (long i = 0; i < count; i++) {
                attrs.extensions.put(SshString.readStringFrom(in), SshString.readByteArrayFrom(in));
            }
        }
        return attrs;
    }

    public SftpFileAttributes() {
    }

    public void writeTo(OutputStream out) throws IOException {
        Checks.checkNotNull(out);
        SshUint32.writeIntTo(flags, out);
        if ((flags & SIZE) != 0) {
            writeUint64To(size, out);
        }
        if ((flags & UIDGID) != 0) {
            SshUint32.writeIntTo(uid, out);
            SshUint32.writeIntTo(gid, out);
        }
        if ((flags & PERMISSIONS) != 0) {
            SshUint32.writeIntTo(permissions, out);
        }
        if ((flags & ACMODTIME) != 0) {
            SshUint32.writeLongTo(atime, out);
            SshUint32.writeLongTo(mtime, out);
        }
        if ((flags & EXTENDED) != 0) {
            SshUint32.writeIntTo(extensions.size(), out);
            for (Iterator iter = extensions.entrySet().iterator(); iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();
                SshString.writeStringTo((String) entry.getKey(), out);
                SshString.writeByteArrayTo((byte[]) entry.getValue(), out);
            }
        }
    }

    public long getSize() {
        return size;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
        // uid and gid share one bit and are written as a pair. So setting only the uid also sends
        // the current gid, which is 0 unless set.
        flags |= UIDGID;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
        flags |= UIDGID;
    }

    /**
     * Builds a new JFilePermissions from the stored mode on each call. Changes to it reach this
     * object only through setPermissions.
     */
    public JFilePermissions getPermissions() {
        return new JFilePermissions(permissions);
    }

    public void setPermissions(JFilePermissions permissions) {
        Checks.checkNotNull(permissions);
        this.permissions = permissions.getMode();
        flags |= PERMISSIONS;
    }

    public long getAtime() {
        return atime;
    }

    public long getMtime() {
        return mtime;
    }

    protected static long readUint64From(InputStream in) throws IOException {
        // Java evaluates the left operand first, so the high word is read before the low one.
        // Example: words 1 and 2 give 0x100000002.
        return (SshUint32.readLongFrom(in) << 32) | SshUint32.readLongFrom(in);
    }

    protected static void writeUint64To(long value, OutputStream out) throws IOException {
        // The high 32 bits go first, the same order readUint64From expects.
        SshUint32.writeLongTo(value >>> 32, out);
        SshUint32.writeLongTo(value, out);
    }
}
