package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_UNIMPLEMENTED packet.
 */
public class SshMsgUnimplemented extends Message {

    /**
     * SSH_MSG_UNIMPLEMENTED packet type value.
     */
    public static final int TYPE = 3;
    private static String text;

    // Decodes the XOR-masked string constant.
    private static void decodeText() {
        char[] current;
        char[] source = ""
                .toCharArray();
        int length = source.length;
        char[] chars = source;
        int index = 0;
        while ((length = length) > index) {
            current = chars;
            int position = index;
            char c = current[position];
            int mod = index % 5;
            int key = mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 79 : 77) : 120) : 26) : 85;
            current[position] = (char)(c ^ key);
            ++index;
        }
        String string = new String(chars).intern();
        length = index;
        text = string;
    }

    static {
        SshMsgUnimplemented.decodeText();
    }

    /**
     * Reads SSH_MSG_UNIMPLEMENTED packet from specified stream.
     *
     * @param in the stream to read data from
     * @return parsed packet
     * @throws IOException if any I/O error occurs
     */
    public static SshMsgUnimplemented readFrom(InputStream in) throws IOException {
        Checks.requireNonNull(in);

        long messageNo = SshUint32.readLongFrom(in);

        return new SshMsgUnimplemented(messageNo);
    }

    /**
     * Reads SSH_MSG_UNIMPLEMENTED packet from specified {@link SshReader}.
     *
     * @param reader reader to read data from
     * @return parsed packet
     * @throws IOException if any I/O error occurs
     */
    public static Message readFrom(SshReader reader) throws IOException {
        Checks.requireNonNull(reader);

        long messageNo = reader.readUint32();
        return new SshMsgUnimplemented(messageNo);
    }

    private final long messageNo;

    /**
     * Constructs SSH_MSG_UNIMPLEMENTED packet.
     *
     * @param messageNo message number
     */
    public SshMsgUnimplemented(long messageNo) {
        super(TYPE);

        this.messageNo = messageNo;
    }

    /**
     * Returns message number.
     *
     * @return message number
     */
    public long getMessageNo() {
        return messageNo;
    }

    /** {@inheritDoc} */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);

        SshUint32.writeLongTo(messageNo, out);
    }

    /** {@inheritDoc} */
    @Override
    public void writeTo(SshWriter writer) throws IOException {
        super.writeTo(writer);

        writer.writeUint32(messageNo);
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return text + messageNo;
    }
}
