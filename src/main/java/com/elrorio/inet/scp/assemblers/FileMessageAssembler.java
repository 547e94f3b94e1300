/*
 * Reads and writes the C message that announces a file. Reading takes the length between the first
 * and second spaces and the name after the second, ignoring the mode, while writing always sends
 * mode 0644.
 */
package com.elrorio.inet.scp.assemblers;

import com.elrorio.inet.scp.messages.FileMessage;
import com.elrorio.inet.scp.messages.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Message Syntax: C{mode}[SP]{length}[SP]{name}; mode is four octal digits.
 */
public final class FileMessageAssembler extends MessageAssembler {

    private static final int FILE_MODE = 0644;

    public byte getMessageCode() {
        return 'C';
    }

    public Class getMessageClass() {
        return FileMessage.class;
    }

    public Message restoreMessage(InputStream input) throws IOException {
        String line = readMessageLine(input);
        int lengthStart = line.indexOf(' ') + 1;
        int nameStart = line.indexOf(' ', lengthStart) + 1;
        // A missing space leaves its start at 0 and is rejected here. A length that is not a
        // number fails later in parseLong with a NumberFormatException rather than an IOException.
        if (lengthStart == 0 || nameStart == 0) {
            throw new IOException(line);
        }
        return new FileMessage(line.substring(nameStart), Long.parseLong(line.substring(lengthStart, nameStart - 1)));
    }

    public void storeMessage(Message message, OutputStream output) throws IOException {
        assertSupported(message);
        FileMessage fileMessage = (FileMessage) message;
        StringBuffer line = new StringBuffer();
        // The leading 0 plus the octal string of 0644 gives the four digits 0644.
        line.append('0').append(Integer.toOctalString(FILE_MODE));
        line.append(' ').append(fileMessage.getLength());
        line.append(' ').append(fileMessage.getName());
        writeMessageLine(line.toString(), output);
    }
}
