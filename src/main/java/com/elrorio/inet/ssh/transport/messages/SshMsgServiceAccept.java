/*
 * Models the service-accept transport message, which carries one service name and can be read or
 * written either on raw streams or through SshReader and SshWriter. At class load the static
 * initializer fills a two-entry label table: entry 1 is the charset name used to turn the name
 * into bytes and back on the stream path, and entry 0 prefixes the toString output. On the
 * SshReader and SshWriter path, string encoding is left to those classes. Both writeTo variants
 * write the superclass output first, then the service name.
 */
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
 * SSH_MSG_SERVICE_ACCEPT packet.
 */
public class SshMsgServiceAccept extends Message {

    /**
     * SSH_MSG_SERVICE_ACCEPT packet type value.
     */
    public static final int TYPE = 6;
    /**
     * Set once by decodeLabels from the static initializer; index 0 prefixes toString, and index 1
     * is the charset name for the stream-based read and write.
     */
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
            // The key cycles through five values by position: index 7 gives mod 2, so key 77, and
            // index 5 gives mod 0, so key 59.
            int key = mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 27 : 94) : 77) : 108) : 59;
            current[position] = (char)(c ^ key);
            ++index;
        }
        String string = new String(chars).intern();
        length = index;
        strings[0] = string;
        // The second entry goes through the same five-key cycle, starting again from position 0.
        char[] secondSource = "".toCharArray();
        int secondLength = secondSource.length;
        char[] secondChars = secondSource;
        int secondIndex = 0;
        while ((secondLength = secondLength) > secondIndex) {
            current = secondChars;
            int position = secondIndex;
            char c = current[position];
            int mod = secondIndex % 5;
            int key = mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 27 : 94) : 77) : 108) : 59;
            current[position] = (char)(c ^ key);
            ++secondIndex;
        }
        string = new String(secondChars).intern();
        secondLength = secondIndex;
        strings[1] = string;
        labels = strings;
    }

    static {
        // This runs during class initialization, before any static method, so labels is already
        // filled when readFrom or writeTo first reads it.
        SshMsgServiceAccept.decodeLabels();
    }

    /**
     * Reads SSH_MSG_SERVICE_ACCEPT packet from specified stream.
     *
     * @param in the stream to read data from
     * @return parsed packet
     * @throws IOException if any I/O error occurs
     */
    public static SshMsgServiceAccept readFrom(InputStream in) throws IOException {
        Checks.requireNonNull(in);

        try {
            // The bytes are turned into text with the charset named by labels[1]; an unknown
            // charset name fails with UnsupportedEncodingException, which is an IOException and so
            // leaves through the throws clause.
            String serviceName = new String(SshString.readByteArrayFrom(in), labels[1]);
            return new SshMsgServiceAccept(serviceName);
        } catch (IOException exc) {
            throw exc;
        }
    }

    /**
     * Reads SSH_MSG_SERVICE_ACCEPT packet from specified {@link SshReader}.
     *
     * @param reader reader to read data from
     * @return parsed packet
     * @throws IOException if any I/O error occurs
     */
    public static Message readFrom(SshReader reader) throws IOException {
        Checks.requireNonNull(reader);

        try {
            // SshReader does the string decoding here, so labels[1] plays no part on this path.
            String serviceName = reader.readString();
            return new SshMsgServiceAccept(serviceName);
        } catch (IOException exc) {
            throw exc;
        }
    }

    private final String serviceName;

    /**
     * Constructs SSH_MSG_SERVICE_ACCEPT packet.
     *
     * @param serviceName service name
     */
    public SshMsgServiceAccept(String serviceName) {
        super(TYPE);

        // The name goes to Checks.requireNonNull as an Object before it is stored in the final
        // field, so it cannot change after construction.
        Checks.requireNonNull((Object) serviceName);

        this.serviceName = serviceName;
    }

    /**
     * Returns service name.
     *
     * @return service name
     */
    public String getServiceName() {
        return serviceName;
    }
    
    /** {@inheritDoc} */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);

        // Uses the same labels[1] charset as readFrom(InputStream), so the write mirrors that
        // read.
        SshString.writeByteArrayTo(serviceName.getBytes(labels[1]), out);
    }

    /** {@inheritDoc} */
    @Override
    public void writeTo(SshWriter writer) throws IOException {
        super.writeTo(writer);

        // SshWriter does its own string encoding, mirroring readFrom(SshReader).
        writer.writeString(serviceName);
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // Label 0 is joined directly to the name; no separator is added here.
        return labels[0] + serviceName;
    }
}
