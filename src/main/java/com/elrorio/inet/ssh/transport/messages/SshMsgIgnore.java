package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_IGNORE packet.
 */
public class SshMsgIgnore extends Message implements TransportDispatchable {

    /**
     * SSH_MSG_IGNORE packet type value.
     */
    public static final int TYPE = 2;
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
            int key = mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 80 : 9) : 121) : 92) : 79;
            current[position] = (char)(c ^ key);
            ++index;
        }
        String string = new String(chars).intern();
        length = index;
        text = string;
    }

    static {
        SshMsgIgnore.decodeText();
    }

    /**
     * Reads SSH_MSG_IGNORE packet from specified stream.
     *
     * @param in the stream to read data from
     * @return parsed packet
     */
    public static SshMsgIgnore readFrom(InputStream in) {
        try {
        	byte[] data = SshString.readByteArrayFrom(in);
        	return new SshMsgIgnore(data);
        } catch (Exception exc) {
        	//ignore
        	return new SshMsgIgnore(new byte[0]);
        }
    }

    /**
     * Reads SSH_MSG_IGNORE packet from specified {@link SshReader}.
     *
     * @param reader reader to read data from
     * @return parsed packet
     * @throws IOException if any I/O error occurs
     */
    public static Message readFrom(SshReader reader) throws IOException {
        Checks.requireNonNull(reader);

        byte[] data = reader.readStringAsByteArray();

        return new SshMsgIgnore(data);
    }

    private final byte[] data;

    /**
     * Constructs SSH_MSG_IGNORE packet.
     *
     * @param data packet data
     */
    public SshMsgIgnore(byte[] data) {
        super(TYPE);

        Checks.requireNonNull(data);

        this.data = data;
    }

    /**
     * Returns packet data.
     *
     * @return packet data
     */
    public byte[] getData() {
        return data;
    }

    /** {@inheritDoc} */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);

        SshString.writeByteArrayTo(data, out);
    }
    
    /** {@inheritDoc} */
    @Override
    public void writeTo(SshWriter writer) throws IOException {
        super.writeTo(writer);

        writer.writeString(data);
    }

    /** {@inheritDoc} */
    @Override
    public boolean accept(TransportMessageDispatcher dispatcher) {
        return dispatcher.onSshMsgIgnore(this);
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return text;
    }
}
