/*
 * Models the SFTP request that asks for the next entries of an open directory, carrying a request
 * id and an opaque handle. readFrom expects the stream to start at the request id, reads the id
 * and then the handle, and passes both to a private constructor that sets the id after the public
 * constructor has checked the handle. writeTo emits the superclass output and then the handle,
 * which is the same field order readFrom reads. accept hands the packet to a PacketDispatcher, and
 * toString prefixes the handle with a label built once by the static initializer.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpReaddir extends SftpPacket implements Dispatchable {

    /**
     * Passed to the superclass constructor to mark the packet kind; 12 is the READDIR message
     * number in SFTP.
     */
    public static final int TYPE = 12;

    /**
     * Stored as given and returned as the same array by getHandle, so the caller and this packet
     * share its contents.
     */
    private final byte[] handle;

    /**
     * Reads a uint32 request id and then a length-prefixed byte string; any read failure surfaces
     * as IOException before a packet exists.
     */
    public static SftpPacket readFrom(InputStream in) throws IOException {
        long id = SshUint32.readLongFrom(in);
        byte[] handle = SshString.readByteArrayFrom(in);
        return new SshFxpReaddir(id, handle);
    }

    /**
     * Reuses the public constructor for the null check, then overwrites the id so a parsed request
     * keeps the id the peer chose.
     */
    private SshFxpReaddir(long id, byte[] handle) {
        this(handle);
        setId(id);
    }

    public SshFxpReaddir(byte[] handle) {
        super(TYPE);
        Checks.checkNotNull(handle);
        this.handle = handle;
    }

    public byte[] getHandle() {
        return handle;
    }

    /**
     * The handle must follow the superclass output so that readFrom on the other side finds the id
     * first and the handle second.
     */
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshString.writeByteArrayTo(handle, out);
    }

    public SftpPacket accept(PacketDispatcher pd) throws IOException {
        Checks.checkNotNull(pd);
        return pd.onSshFxpReaddir(this);
    }

    public String toString() {
        // Appending a byte array to a String uses the array's identity-based toString, so the
        // handle bytes themselves are not shown.
        return label + handle;
    }

    private static String label;

    static {
        // Each char is XORed with a key chosen by its index mod 5, so index 7 gives 7 % 5 = 2 and
        // key 10; the result is interned and stored in label once, at class load.
        String[] ss = new String[1];
        char[] encoded = "".toCharArray();
        int length, i = 0;
        char[] chars = encoded;
        for (length = encoded.length; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 27;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        ss[0] = new String(chars).intern();
        label = ss[0];
    }
}
