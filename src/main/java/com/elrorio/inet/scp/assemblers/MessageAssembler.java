/*
 * Base class for the Scp message codecs. Each subclass names its code byte and message class,
 * reads the body that follows the code byte, and writes the code byte followed by the body. Line
 * bodies are UTF-8 text ended by a single newline.
 */
package com.elrorio.inet.scp.assemblers;

import com.elrorio.inet.scp.messages.Message;
import com.elrorio.util.Checks;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Superclass for the assemblers that read and write one kind of Scp message after its code byte.
 */
public abstract class MessageAssembler {

    public abstract byte getMessageCode();

    public abstract Class getMessageClass();

    public abstract Message restoreMessage(InputStream input) throws IOException;

    public abstract void storeMessage(Message message, OutputStream output) throws IOException;

    protected void assertSupported(Message message) {
        // Passes the message's class and this assembler's class to Checks.checkClass before a
        // subclass casts the message.
        Checks.checkClass(message.getClass(), getMessageClass(), null);
    }

    protected String readMessageLine(InputStream input) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        // Reads one byte at a time so nothing past the newline is taken from the stream; the
        // newline itself is dropped.
        while ((b = input.read()) != '\n') {
            if (b == -1) {
                // End of stream before a newline is an error, so a truncated line is never
                // returned.
                throw new EOFException();
            }
            line.write(b);
        }
        // The bytes are collected first and decoded once, so multi-byte UTF-8 characters decode
        // correctly.
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    protected void writeMessageLine(String line, OutputStream output) throws IOException {
        output.write(getMessageCode());
        output.write(line.getBytes(StandardCharsets.UTF_8));
        output.write('\n');
    }
}
