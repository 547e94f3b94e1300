/*
 * Converts between TimeMessage objects and the one-line text form of the time record.
 * restoreMessage reads a line, picks the two time fields by position and turns seconds into
 * milliseconds. storeMessage does the reverse: it writes 'T', the seconds, and a zero after each
 * time. Field order must match in both directions. The message class is looked up by name once and
 * then cached in a static field.
 */
package com.elrorio.inet.scp.assemblers;

import com.elrorio.inet.scp.messages.Message;
import com.elrorio.inet.scp.messages.TimeMessage;
import com.elrorio.util.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * For each file and directory to be transferred, send the modification time and access time.
 * <p/>
 * <pre class= code>
 * Message Syntax:   T{modification time}[SP]0[SP]{access time}[SP]0<br/>
 * Modification and Access Times: Numeric Seconds/Microseconds (0)*<br/>
 * </pre>
 */
public final class TimeMessageAssembler extends MessageAssembler {

    /**
     * 84 is the ASCII code of 'T', the same letter storeMessage writes first.
     */
    private static final byte messageCode = 84;
    private static final int millisPerSecond = 1000;

    private static final String MESSAGE_CLASS_NAME = decode("");
    private static final String CHARSET_NAME = decode("");

    /**
     * Shared by all instances; filled on the first getMessageClass call and reused after that.
     */
    static Class messageClass;

    public byte getMessageCode() {
        return messageCode;
    }

    public Class getMessageClass() {
        if (messageClass == null) {
            messageClass = classForName(MESSAGE_CLASS_NAME);
        }
        return messageClass;
    }

    public Message restoreMessage(InputStream inMessage) throws IOException {
        String messageLine = readMessageLine(inMessage);
        String[] parts = Strings.split(messageLine, " ", false);

        // Fields 1 and 3 are the zero placeholders and are skipped; for the line "1500 0 1600 0",
        // parts[0] is 1500 and parts[2] is 1600.
        long modificationTime = Long.parseLong(parts[0]);
        long accessTime = Long.parseLong(parts[2]);

        // Seconds become milliseconds, so 1500 becomes 1500000.
        return new TimeMessage(modificationTime * millisPerSecond, accessTime * millisPerSecond);

    }

    public void storeMessage(Message message, OutputStream outputStream) throws IOException {
        assertSupported(message);

        StringBuffer out = new StringBuffer();

        out.append('T');
        // Integer division drops sub-second milliseconds, so 1500999 is written as 1500.
        out.append(((TimeMessage) message).getModificationTime() / millisPerSecond);
        out.append(" ").append(0);
        out.append(" ");
        out.append(((TimeMessage) message).getAccessTime() / millisPerSecond);
        out.append(" ").append(0);
        out.append('\n');

        // Encodes with the charset named by CHARSET_NAME, giving for example "T1500 0 1600 0"
        // followed by a newline.
        outputStream.write(out.toString().getBytes(CHARSET_NAME));
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so
     * getMessageClass needs no throws clause.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * XORs each char with one of five keys picked by its index mod 5, so index 7 uses key 13, then
     * interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
