/*
 * Static helpers for closing resources without exceptions, reading an exact number of bytes,
 * reading up to a delimiter, reading and writing whole files, and loading and storing Properties.
 * The file helpers open the file, hand the work to copy or a library call, and close the resource
 * in a finally block through closeQuietly. Both readUntil versions read one unit at a time and
 * track how much of the delimiter has matched so far. They stop at a full match, at end of input,
 * or once the maxLength check passes. The validation messages come from CHECK_MESSAGES, which the
 * static initializer builds with decode.
 */
package com.elrorio.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.Arrays;
import java.util.Properties;

public final class StreamUtils {

    /**
     * Both readUntil versions pass these to Checks.checkAtLeast: slot 0 for the delimiter-length
     * check and slot 1 for the maxLength check.
     */
    private static final String[] CHECK_MESSAGES = new String[2];

    static {
        CHECK_MESSAGES[0] = decode("");
        CHECK_MESSAGES[1] = decode("");
    }

    /**
     * Reverses the XOR mask applied to the embedded string literals.
     */
    private static String decode(String encoded) {
        // XORs each character with a mask picked by index % 5; for example, index 6 uses case 1
        // and mask 115. Applying the same mask twice gives back the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 107;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Every closeQuietly overload ignores null and swallows any Throwable from close, Errors
     * included. Callers never learn whether the close failed.
     */
    public static void closeQuietly(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (Throwable ignored) {
        }

    }

    public static void closeQuietly(OutputStream outputStream) {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.close();
        } catch (Throwable ignored) {
        }

    }

    public static void closeQuietly(Reader reader) {
        if (reader == null) {
            return;
        }
        try {
            reader.close();
        } catch (Throwable ignored) {
        }

    }

    public static void closeQuietly(Writer writer) {
        if (writer == null) {
            return;
        }
        try {
            writer.close();
        } catch (Throwable ignored) {
        }

    }

    public static void closeQuietly(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (Throwable ignored) {
        }

    }

    public static void closeQuietly(RandomAccessFile file) {
        if (file == null) {
            return;
        }
        try {
            file.close();
        } catch (Throwable ignored) {
        }

    }

    /**
     * read signals end of input with -1. Turning that into EOFException means callers only ever
     * get values 0 to 255.
     */
    public static int readUnsignedByte(InputStream inputStream) throws IOException {
        int i = inputStream.read();
        if (i == -1) {
            throw new EOFException();
        }
        return i & 255;
    }

    public static void readFully(byte[] buffer, InputStream inputStream) throws IOException {
        readFully(buffer, 0, buffer.length, inputStream);
    }

    /**
     * Loops because a single read may return fewer bytes than asked for. Example: with length 10,
     * reads of 4 and then 6 bytes move offset from 0 to 4 to 10. End of input before all bytes
     * arrive throws EOFException, and the bytes already read stay in the buffer.
     */
    public static void readFully(byte[] buffer, int offset, int length, InputStream inputStream) throws IOException {
        Checks.checkRange(buffer, offset, length);

        while (length > 0) {
            int read = inputStream.read(buffer, offset, length);
            if (read == -1) {
                throw new EOFException();
            }
            offset  = offset + read;
            length -= read;
        }
    }

    /**
     * Grows the buffer when capacity() is below length() plus length, then reads into data()
     * starting at length(). setLength runs only after the read succeeds, so a failed read leaves
     * the recorded length unchanged.
     */
    public static void readIntoBuffer(ReverseBuffer buffer, int length, InputStream is) throws IOException {
        if (buffer.capacity() < buffer.length() + length) {
            buffer.ensureCapacity(buffer.length() + length);
        }
        readFully(buffer.data(), buffer.length(), length, is);
        buffer.setLength(buffer.length() + length);
    }

    public static int readUntil(InputStream inputStream, ReverseBuffer outputBuffer, byte[] delimiter, boolean includeDelimiter) throws IOException {
        return readUntil(inputStream, outputBuffer, delimiter, includeDelimiter, Integer.MAX_VALUE);
    }

    /**
     * Appends the bytes to outputBuffer and returns how many it appended, minus the delimiter if
     * that is excluded. It returns -1 only when the very first read finds end of input. maxLength
     * is checked only after a partial match fails, so a long match in progress can carry bytesRead
     * past it.
     */
    public static int readUntil(InputStream inputStream, ReverseBuffer outputBuffer, byte[] delimiter, boolean includeDelimiter, int maxLength) throws IOException {
        Checks.checkAtLeast(delimiter.length, 0L, CHECK_MESSAGES[0]);
        Checks.checkAtLeast(maxLength, 0L, CHECK_MESSAGES[1]);

        boolean foundDelimiter = false;
        boolean atLeastOneCharReceived = false;
        int bytesRead = 0;
        int data;
        int i = 0;
        while ((data = inputStream.read()) != -1) {
            atLeastOneCharReceived = true;
            outputBuffer.append((byte) data);
            bytesRead++;

            // i counts delimiter bytes matched so far, and each byte is appended before it is
            // compared. Example with delimiter "ab" and input "aab": the first 'a' gives i=1, and
            // the second 'a' fails against 'b'. The back-off loop keeps i=1 because the buffer
            // still ends with "a", and the next 'b' completes the match.
            while ((data != -1) && ((data & 0xff) == (delimiter[i] & 0xff))) {
                i++;
                if (i==delimiter.length) {
                    foundDelimiter = true;
                    break;
                }
                data = inputStream.read();
                if (data != -1) {
                    outputBuffer.append((byte) data);
                    bytesRead++;
                }

            }
            // Stops on a full match, or when end of input came in the middle of a match.
            if (foundDelimiter || data == -1) {
                break;

            }
            // the bytes after a failed partial match may still begin the delimiter
            while (i > 0 && !outputBuffer.endsWith(Arrays.copyOf(delimiter, i))) {
                // Shrinks i until the last i bytes in the buffer equal the first i bytes of the
                // delimiter.
                i--;
            }
            if (bytesRead >= maxLength) {
                break;

            }
        }
        // The removal depends on the buffer's contents. bytesRead is reduced by the same amount,
        // so the result counts only the bytes kept.
        if (!includeDelimiter && atLeastOneCharReceived && outputBuffer.endsWith(delimiter)) {
            outputBuffer.truncate(outputBuffer.length() - delimiter.length);
            bytesRead -= delimiter.length;

        }
        // A delimiter arriving right away with includeDelimiter false returns 0, not -1.
        if (atLeastOneCharReceived) {
            return bytesRead;

        }
        return -1;
    }

    public static int readUntil(Reader reader, StringBuffer outputBuffer, String delimiter, boolean includeDelimiter) throws IOException {
        return readUntil(reader, outputBuffer, delimiter, includeDelimiter, Integer.MAX_VALUE);
    }

    /**
     * The same algorithm over characters, so the count is in chars.
     */
    public static int readUntil(Reader reader, StringBuffer outputBuffer, String delimiter, boolean includeDelimiter, int maxLength) throws IOException {
        Checks.checkAtLeast(delimiter.length(), 0L, CHECK_MESSAGES[0]);
        Checks.checkAtLeast(maxLength, 0L, CHECK_MESSAGES[1]);

        boolean foundDelimiter = false;
        boolean atLeastOneCharReceived = false;
        int bytesRead = 0;
        int data;
        int i = 0;
        while ((data = reader.read()) != -1) {
            atLeastOneCharReceived = true;
            outputBuffer.append((char) data);
            bytesRead++;

            while ((data != -1) && ((data & 0xffff) == (delimiter.charAt(i) & 0xffff))) {
                i++;
                if (i==delimiter.length()) {
                    foundDelimiter = true;
                    break;
                }
                data = reader.read();
                if (data != -1) {
                    outputBuffer.append((char) data);
                    bytesRead++;
                }

            }
            if (foundDelimiter || data == -1) {
                break;

            }
            // the characters after a failed partial match may still begin the delimiter
            while (i > 0 && !delimiter.startsWith(outputBuffer.substring(outputBuffer.length() - i))) {
                i--;
            }
            if (bytesRead >= maxLength) {
                break;

            }
        }
        // Converts the whole buffer to a String just to test its suffix, which copies all content
        // already in outputBuffer.
        if (!includeDelimiter && atLeastOneCharReceived && outputBuffer.toString().endsWith(delimiter)) {
            outputBuffer.delete(outputBuffer.length() - delimiter.length(), outputBuffer.length());
            bytesRead -= delimiter.length();

        }
        if (atLeastOneCharReceived) {
            return bytesRead;

        }
        return -1;
    }

    /**
     * Reads the whole file into memory. The input is closed in finally even when copy throws; the
     * ByteArrayOutputStream needs no closing.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        FileInputStream inputStream = new FileInputStream(file);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            copy(inputStream, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } finally {
            closeQuietly(inputStream);
        }

    }

    /**
     * Errors from write propagate to the caller, while errors from close are swallowed.
     */
    public static void writeFileBytes(File file, byte[] bytes) throws IOException {
        OutputStream outputStream = new FileOutputStream(file);

        try {
            outputStream.write(bytes);
        } finally {
            closeQuietly(outputStream);
        }

    }

    /**
     * encoding is a charset name handed to InputStreamReader. Characters are decoded as they are
     * copied.
     */
    public static String readFileText(File file, String encoding) throws IOException {
        InputStreamReader reader = new InputStreamReader(new FileInputStream(file), encoding);
        StringWriter stringWriter = new StringWriter();

        try {
            copy(reader, stringWriter);
            return stringWriter.toString();
        } finally {
            closeQuietly(reader);
        }

    }

    /**
     * Closes the writer inside the try so that a failure while flushing encoded output propagates.
     * The later closeQuietly then closes the writer a second time.
     */
    public static void writeFileText(File file, String text, String encoding) throws IOException {
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), encoding);

        try {
            writer.write(text);
            writer.close();
        } finally {
            closeQuietly(writer);
        }

    }

    public static void storeProperties(Properties properties, String header, File file) throws IOException {
        FileOutputStream   fileOutputStream   = new FileOutputStream(file);

        try {
            // The header is written through Properties.store together with the entries.
            properties.store(fileOutputStream, header);
        } finally {
            closeQuietly(fileOutputStream);
        }

    }

    public static Properties loadProperties(File file) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(file);
        Properties      properties      = new Properties();

        try {
            // Uses the InputStream form of Properties.load, which reads the file as ISO 8859-1.
            properties.load(fileInputStream);
            return properties;
        } finally {
            closeQuietly(fileInputStream);
        }

    }

    /**
     * Copies through a 32-byte buffer and returns the total. Example: a 70-byte input might arrive
     * as 32, 32 and 6 bytes for a total of 70. Neither stream is flushed or closed.
     */
    public static long copy(InputStream from, OutputStream to) throws IOException {
        byte[] buffer     = new byte[32];
        long   totalBytes = 0L;

        int bytesRead;
        while ((bytesRead = from.read(buffer)) != -1) {
            to.write(buffer, 0, bytesRead);
            totalBytes += (long) bytesRead;
        }
        return totalBytes;
    }

    /**
     * Despite the name totalBytes, the total here counts characters, not bytes.
     */
    public static long copy(Reader from, Writer to) throws IOException {
        char[] characterBuffer = new char[32];
        long   totalBytes      = 0L;

        int bytesRead;
        while ((bytesRead = from.read(characterBuffer)) != -1) {
            to.write(characterBuffer, 0, bytesRead);
            totalBytes += (long) bytesRead;
        }
        return totalBytes;
    }

    /**
     * Every line, including a last one that had no terminator, ends with writer.newLine(). The
     * writer is not flushed.
     */
    public static void copyLines(BufferedReader reader, BufferedWriter writer) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            writer.write(line);
            writer.newLine();
        }
    }

    private StreamUtils() {
        super();
    }
}
