/*
 * Reads and writes the D message that opens a directory. Reading keeps only the name after the
 * second space and ignores the mode and length, while writing always sends mode 0755 and length 0.
 */
package com.elrorio.inet.scp.assemblers;

import com.elrorio.inet.scp.messages.DirectoryMessage;
import com.elrorio.inet.scp.messages.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Message Syntax: D{mode}[SP]0[SP]{name}; mode is four octal digits.
 */
public final class DirectoryMessageAssembler extends MessageAssembler {

    private static final int DIRECTORY_MODE = 0755;

    public byte getMessageCode() {
        return 'D';
    }

    public Class getMessageClass() {
        return DirectoryMessage.class;
    }

    public Message restoreMessage(InputStream input) throws IOException {
        String line = readMessageLine(input);
        int lengthStart = line.indexOf(' ') + 1;
        int nameStart = line.indexOf(' ', lengthStart) + 1;
        // A missing space makes indexOf return -1, so its start becomes 0 and the line is rejected
        // with itself as the exception message.
        if (lengthStart == 0 || nameStart == 0) {
            throw new IOException(line);
        }
        // The name runs to the end of the line, so it may contain spaces.
        return new DirectoryMessage(line.substring(nameStart));
    }

    public void storeMessage(Message message, OutputStream output) throws IOException {
        assertSupported(message);
        StringBuffer line = new StringBuffer();
        // The leading 0 plus the octal string of 0755 gives the four digits 0755.
        line.append('0').append(Integer.toOctalString(DIRECTORY_MODE));
        line.append(' ').append(0);
        line.append(' ').append(((DirectoryMessage) message).getName());
        writeMessageLine(line.toString(), output);
    }
}
