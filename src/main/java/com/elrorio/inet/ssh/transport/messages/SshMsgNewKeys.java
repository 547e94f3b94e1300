package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.util.Checks;

import java.io.InputStream;

/**
 * SSH_MSG_NEWKEYS packet.
 */
public class SshMsgNewKeys extends Message {

    /**
     * SSH_MSG_NEWKEYS packet type value.
     */
    public static final int TYPE = 21;
    private static String text;

    // Decodes the XOR-masked string constant.
    private static void decodeText() {
        char[] current;
        char[] source = "".toCharArray();
        int length = source.length;
        char[] chars = source;
        int index = 0;
        while ((length = length) > index) {
            current = chars;
            int position = index;
            char c = current[position];
            int mod = index % 5;
            int key = mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 90 : 31) : 56) : 48) : 14;
            current[position] = (char)(c ^ key);
            ++index;
        }
        String string = new String(chars).intern();
        length = index;
        text = string;
    }

    static {
        SshMsgNewKeys.decodeText();
    }

    /**
     * Reads SSH_MSG_NEWKEYS packet from specified stream.
     *
     * @param in the stream to read data from
     * @return parsed packet
     */
    public static SshMsgNewKeys readFrom(InputStream in) {
        Checks.requireNonNull(in);
        return new SshMsgNewKeys();
    }

    /**
     * Reads SSH_MSG_NEWKEYS packet from specified {@link SshReader}.
     *
     * @param reader reader to read data from
     * @return parsed packet
     */
    public static Message readFrom(SshReader reader) {
        Checks.requireNonNull(reader);
        return new SshMsgNewKeys();
    }

    /**
     * Constructs SSH_MSG_NEWKEYS packet.
     */
    public SshMsgNewKeys() {
        super(TYPE);
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return text;
    }
}
