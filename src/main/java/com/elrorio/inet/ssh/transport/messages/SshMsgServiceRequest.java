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
 * SSH_MSG_SERVICE_REQUEST packet.
 */
public class SshMsgServiceRequest extends Message {

    /**
     * SSH_MSG_SERVICE_REQUEST packet type value.
     */
    public static final int TYPE = 5;
    private static String[] labels;

    // Decodes the XOR-masked string constants.
    private static void decodeLabels() {
        String[] strings = new String[2];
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
            int key = mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 52 : 90) : 70) : 105) : 112;
            current[position] = (char)(c ^ key);
            ++index;
        }
        String string = new String(chars).intern();
        length = index;
        strings[0] = string;
        char[] secondSource = ""
                .toCharArray();
        int secondLength = secondSource.length;
        char[] secondChars = secondSource;
        int secondIndex = 0;
        while ((secondLength = secondLength) > secondIndex) {
            current = secondChars;
            int position = secondIndex;
            char c = current[position];
            int mod = secondIndex % 5;
            int key = mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 52 : 90) : 70) : 105) : 112;
            current[position] = (char)(c ^ key);
            ++secondIndex;
        }
        string = new String(secondChars).intern();
        secondLength = secondIndex;
        strings[1] = string;
        labels = strings;
    }

    static {
        SshMsgServiceRequest.decodeLabels();
    }

    /**
     * Reads SSH_MSG_SERVICE_REQUEST packet from specified stream.
     *
     * @param in the stream to read data from
     * @return parsed packet
     * @throws IOException if any I/O error occurs
     */
    public static SshMsgServiceRequest readFrom(InputStream in) throws IOException {
        Checks.requireNonNull(in);

        String serviceName = new String(SshString.readByteArrayFrom(in), labels[0]);

        return new SshMsgServiceRequest(serviceName);
    }

    /**
     * Reads SSH_MSG_SERVICE_REQUEST packet from specified {@link SshReader}.
     *
     * @param reader reader to read data from
     * @return parsed packet
     * @throws IOException if any I/O error occurs
     */
    public static Message readFrom(SshReader reader) throws IOException {
        Checks.requireNonNull(reader);

        String serviceName = reader.readString();
        return new SshMsgServiceRequest(serviceName);
    }

    private final String serviceName;

    /**
     * Constructs SSH_MSG_SERVICE_REQUEST packet.
     *
     * @param serviceName service name
     */
    public SshMsgServiceRequest(String serviceName) {
        super(TYPE);

        Checks.requireNonNull((Object) serviceName);

        this.serviceName = serviceName;
    }

    /**
     * Returns requested service name.
     * 
     * @return requested service name
     */
    public String getServiceName() {
        return serviceName;
    }
    
    /** {@inheritDoc} */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);

        SshString.writeByteArrayTo(serviceName.getBytes(labels[0]), out);
    }

    /** {@inheritDoc} */
    @Override
    public void writeTo(SshWriter writer) throws IOException {
        super.writeTo(writer);

        writer.writeString(serviceName);
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return labels[1] + serviceName;
    }
}
