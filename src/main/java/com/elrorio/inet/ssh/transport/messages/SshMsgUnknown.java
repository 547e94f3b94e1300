/*
 * Wraps a transport message whose type has no dedicated class, keeping the caller's type number
 * and the payload bytes as given. Both writeTo variants emit the superclass output and then the
 * raw bytes, and accept passes the message to the dispatcher's onSshMsgUnknown.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Holder for unknown SSH packet.
 */
public class SshMsgUnknown extends Message implements TransportDispatchable {

    /**
     * Set once at class load by decodeText; toString puts it in front of the type number.
     */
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
            // The key is picked by position mod 5: index 6 gives mod 1, so key 24.
            int key = mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 7 : 4) : 42) : 24) : 44;
            current[position] = (char)(c ^ key);
            ++index;
        }
        String string = new String(chars).intern();
        length = index;
        text = string;
    }

    static {
        SshMsgUnknown.decodeText();
    }

    /**
     * Stored by reference, so the array the caller passes is the one getData returns and writeTo
     * sends; changes made to it after construction show up in both.
     */
    private final byte[] data;

    /**
     * Constructs SSH protocol packet.
     *
     * @param type packet type
     * @param data packet data
     */
    public SshMsgUnknown(int type, byte[] data) {
        // Unlike the other messages, the type comes from the caller rather than a TYPE constant.
        super(type);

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

        // The payload is written as is, with no length field added by this class.
        out.write(data);
    }
    
    /** {@inheritDoc} */
    @Override
    public void writeTo(SshWriter writer) throws IOException {
        super.writeTo(writer);

        writer.write(data);
    }

    /** {@inheritDoc} */
    @Override
    public boolean accept(TransportMessageDispatcher dispatcher) {
        // The return value of onSshMsgUnknown goes straight back to the caller.
        return dispatcher.onSshMsgUnknown(this);
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // type is the superclass field set from the constructor argument.
        return text + type;
    }
}
