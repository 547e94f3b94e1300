/*
 * Reads one line of bytes from a stream into a char array while a Spinner prints progress to
 * standard output. A line ends at LF, at CR LF, at CR followed by end of stream, or at end of
 * stream, and the terminator is not kept.
 */
package com.elrorio.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Arrays;

public class LineReader2 {
    public static final char[] readLine(InputStream stream, String output) throws IOException {
        Spinner spinner = new Spinner(output);
        Thread t = new Thread(spinner);
        t.start();
        int b;
        char[] buffer = new char[128];
        int remCapacity = buffer.length;
        char[] tmp;
        int count = 0;
        char2: do {
            switch (b = stream.read()) {
                case LineReader2.LF:
                case -1:
                    break char2;

                case LineReader2.CR:
                    int next;
                    if (((next = stream.read()) == LineReader2.LF) || (next == -1))
                        break char2;
                    // A CR followed by another byte needs that byte returned to the stream, and
                    // the PushbackInputStream wrapper makes unread possible; later reads in this
                    // loop go through the wrapper.
                    if (!(stream instanceof PushbackInputStream))
                        stream = new PushbackInputStream(stream);
                    ((PushbackInputStream) stream).unread(next);
                    // a lone CR is kept as part of the line

                default:
                    break;
            }
            // remCapacity counts free slots. With 128 chars stored, the 129th char grows the
            // buffer to 256 and sets remCapacity to 256-128-1 = 127, which already counts the char
            // about to be stored.
            if (--remCapacity < 0) {
                tmp = new char[buffer.length + 128];
                remCapacity = tmp.length - count - 1;
                System.arraycopy(buffer, 0, tmp, 0, count);
                Arrays.fill(buffer, ' ');
                buffer = tmp;
            }
            buffer[count++] = (char) b;
        } while (true);
        spinner.halt();
        // An empty line and end of stream both give null.
        if (count == 0) {
            return null;
        }
        // Returns an exact-length copy and blanks the working buffer.
        tmp = new char[count];
        System.arraycopy(buffer, 0, tmp, 0, count);
        Arrays.fill(buffer, ' ');
        return tmp;
    }

    private final static char CR = '\r';
    private final static char LF = '\n';
}
