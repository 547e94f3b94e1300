/*
 * Static helpers that read exact byte counts and text lines from an InputStream. The low-level
 * reads report end of stream as EOFException, while the line readers report it by returning null.
 * When the shared controlFlag is set, EOF is not raised, the fill loops stop after one read, and
 * the line readers return their buffer even when it is empty. Several methods copy the flag at
 * entry, so a change made during a call applies only to the next call.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.util.Checks;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class ReadUtil {
    /**
     * Global mutable state shared by every thread and by the other classes here;
     * SshHostKeys.addKey can invert it.
     */
    public static boolean controlFlag;

    public static int read(InputStream stream)
            throws IOException {
        Checks.checkNotNull(stream);
        // Returns a byte in 0..255. Unless controlFlag is set, -1 becomes EOFException; with the
        // flag set, -1 is returned as is.
        int value = stream.read();

        if (!controlFlag) {
            if (value == -1) {
                throw new EOFException();
            }
        }

        return value;
    }

    public static void read(byte[] buffer, int offset, int len, InputStream stream)
            throws IOException {
        boolean controlFlag = ReadUtil.controlFlag;
        Checks.checkNotNull(stream);

        int read = 0;

        while (read < len) {
            // A single stream read may return fewer bytes than asked for, so the loop resumes at
            // offset+read; for example, len 10 might be filled by reads of 6 and 4.
            int result = stream.read(buffer, offset + read, len - read);

            if (!controlFlag) {
                if (result < 0) {
                    throw new EOFException();
                }

                read = read + result;
            }

            if (controlFlag) {
                break;
            }
        }
    }

    public static void read(byte[] buffer, InputStream stream)
            throws IOException {
        read(buffer, 0, buffer.length, stream);
    }

    public static byte[] read(int length, InputStream stream)
            throws IOException {
        Checks.checkNotNull(stream);

        // A negative length fails here at allocation, before any byte is read.
        byte[] buffer = new byte[length];
        read(buffer, stream);

        return buffer;
    }

    public static String readLine(InputStream stream, String delim)
            throws IOException {
        boolean controlFlag = ReadUtil.controlFlag;
        StringBuffer buffer;
        Checks.checkNotNull(stream);
        Checks.checkNotNull((Object) delim);
        buffer = new StringBuffer();

        try {
            do {
                int b = read(stream);
                // Each byte is mapped to the char with the same 0..255 code, so multi-byte text is
                // not decoded.
                buffer.append((char) (b & 255));
                // Index 0 means the delimiter came with nothing before it, an empty line, which is
                // discarded while reading goes on. With delim "\r\n", the buffer "ab\r\n" gives
                // index 2 and returns "ab".
                int index = buffer.toString().indexOf(delim);
                if (index == 0) {
                    buffer.delete(index, buffer.length());

                    if (!controlFlag) {
                        continue;
                    }
                }

                if (index > 0) {
                    buffer.delete(index, buffer.length());
                    break;
                }
            }
            while (true);
        } catch (EOFException e) {
            // EOF can't be told apart from the end of a line; EOF means no more data is available.
        }


        if( !controlFlag) {
            // At EOF, a partial line without a delimiter is still returned; an empty buffer means
            // no more lines, hence null.
            return (buffer.length() > 0) ? buffer.toString() : null;
        }

        return buffer.toString();
    }

    public static String readLine(InputStream stream)
            throws IOException {
        boolean controlFlag = ReadUtil.controlFlag;
        StringBuffer buffer;

        Checks.checkNotNull(stream);
        buffer = new StringBuffer();

        try {
            while (true) {
                char c = (char) (read(stream) & 255);

                // Every \r is dropped and \n ends the line, but a \n that arrives with an empty
                // buffer is skipped; so "\r\n\r\nab\r\n" yields "ab".
                if (c != '\r') {
                    if (!controlFlag) {
                        if (c == '\n') {
                            if (!controlFlag) {
                                if (buffer.length() == 0) {
                                    continue;
                                }
                            }
                            break;
                        } else {
                            buffer.append(c);

                            if (controlFlag) {
                                break;
                            }
                        }
                    } else if (c != 0) {
                        break;
                    }

                }
            }

        } catch (EOFException e) {
            // EOF can't be told apart from the end of a line; EOF means no more data is available.
        }

        if (!controlFlag) {
            return (buffer.length() > 0) ? buffer.toString() : null;
        }

        return buffer.toString();
    }

    protected ReadUtil() {
    }
}
