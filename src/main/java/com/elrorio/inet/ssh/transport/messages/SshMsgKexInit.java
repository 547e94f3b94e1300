/*
 * Holds and serializes the body of the key exchange init message: a 16-octet cookie, ten
 * name-lists, a flag and a uint32. readFrom parses the fields in wire order and hands them to the
 * constructor, which checks the sizes and copies the arrays. writeTo lets the superclass write
 * first, then emits the same fields in the order readFrom reads them.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshBoolean;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshNameList;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_KEXINIT packet: a random cookie, the ten algorithm name-lists in order of preference,
 * whether a guessed key exchange packet follows, and a reserved uint32.
 */
public class SshMsgKexInit extends Message {

    public static final int TYPE = 20;
    public static final int COOKIE_LENGTH = 16;

    private final byte[] cookie;
    private final SshNameList[] lists;
    private final boolean firstKexPacketFollows;
    private final long reserved;

    /**
     * Parsing starts at the cookie, so whatever precedes it in the packet must already have been
     * consumed. A stream that ends early fails with the EOFException of the wire readers.
     */
    public static SshMsgKexInit readFrom(InputStream in) throws IOException {
        Checks.checkNotNull(in);
        byte[] cookie = new byte[COOKIE_LENGTH];
        for (int i = 0; i < COOKIE_LENGTH; i++)
            cookie[i] = (byte) SshByte.readIntFrom(in);
        SshNameList[] lists = new SshNameList[10];
        for (int i = 0; i < lists.length; i++)
            lists[i] = SshNameList.readFrom(in);
        boolean follows = SshBoolean.readBooleanFrom(in);
        long reserved = SshUint32.readLongFrom(in);
        return new SshMsgKexInit(cookie, lists, follows, reserved);
    }

    public SshMsgKexInit(byte[] cookie, SshNameList[] lists, boolean firstKexPacketFollows, long reserved) {
        super(TYPE);
        Checks.checkNotNull(cookie);
        // The sizes are fixed: a cookie other than 16 octets, a list count other than 10, or any
        // null list is rejected.
        Checks.checkArgument(cookie.length == COOKIE_LENGTH, null);
        Checks.checkNotNull(lists);
        Checks.checkArgument(lists.length == 10, null);
        for (int i = 0; i < lists.length; i++)
            Checks.checkNotNull(lists[i]);
        // The copies keep later changes to the caller's arrays from reaching this message.
        this.cookie = (byte[]) cookie.clone();
        this.lists = (SshNameList[]) lists.clone();
        this.firstKexPacketFollows = firstKexPacketFollows;
        this.reserved = reserved;
    }

    /**
     * List indices follow the wire order: 0 key exchange, 1 host key, then client-to-server and
     * server-to-client pairs for encryption, MAC, compression and languages.
     */
    public SshNameList getKexAlgorithms() {
        return lists[0];
    }

    public SshNameList getServerHostKeyAlgorithms() {
        return lists[1];
    }

    public SshNameList getClientServerEncryptionAlgorithms() {
        return lists[2];
    }

    public SshNameList getServerClientEncryptionAlgorithms() {
        return lists[3];
    }

    public SshNameList getClientServerMacAlgorithms() {
        return lists[4];
    }

    public SshNameList getServerClientMacAlgorithms() {
        return lists[5];
    }

    public SshNameList getClientServerCompressionAlgorithms() {
        return lists[6];
    }

    public SshNameList getServerClientCompressionAlgorithms() {
        return lists[7];
    }

    public SshNameList getClientServerLnguages() {
        return lists[8];
    }

    public SshNameList getServerClientLanguages() {
        return lists[9];
    }

    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        out.write(cookie);
        for (int i = 0; i < lists.length; i++)
            lists[i].writeTo(out);
        SshBoolean.writeBooleanTo(firstKexPacketFollows, out);
        // reserved goes through writeLongTo, which keeps only its low 32 bits.
        SshUint32.writeLongTo(reserved, out);
    }
}
