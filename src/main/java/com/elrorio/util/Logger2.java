/*
 * Writes formatted log lines to a print stream and drops messages that fall below a minimum level.
 * Each logger gets its sink from SharedPrintStream.forStream when it is constructed, and gives it
 * up in close. After that, log returns without printing once the shared count is zero. log builds
 * each line from an optional timestamp, an optional level and the message, then prints it. info,
 * warn, error and logException all pass through log with fixed levels. The date pattern and text
 * pieces come from a static string table that init0 fills once, when the class is initialized.
 */
package com.elrorio.util;

import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logs messages of varying severity to a print stream.
 */
public class Logger2 {

    /**
     * Other loggers may share this sink when they use the same stream, so a non-standard stream is
     * closed only when the last of them closes.
     */
    private final SharedPrintStream sink;

    /**
     * The threshold that log compares each message level against. Messages below it are dropped.
     */
    private Level2 level;
    /**
     * Both flags are set to true by the constructor and are read again on every log call.
     */
    private boolean        showLevel;
    private boolean        showTimestamp;

    /**
     * Each logger built on a stream other than System.out adds one user to that stream's shared
     * count.
     */
    public Logger2(Level2 level, PrintStream stream) {
        this.showLevel = true;
        this.showTimestamp = true;
        Checks.requireNonNull(level);
        Checks.requireNonNull(stream);
        this.level = level;
        this.sink = SharedPrintStream.forStream(stream);

    }

    /**
     * Uses Level2.FOUR as the threshold.
     */
    public Logger2(PrintStream stream) {
        this(Level2.FOUR, stream);

    }

    /**
     * Subtracts this logger's use from the shared count. System.out is never closed, and any other
     * stream closes when the count reaches zero.
     */
    public synchronized void close() {
        this.sink.close();

    }

    /**
     * Reports the shared sink's state, so closing another logger on the same stream can also make
     * this one report closed. A logger on System.out never reports closed.
     */
    public synchronized boolean isClosed() {
        return this.sink.isReleased();

    }

    public synchronized Level2 getLevel() {
        return this.level;

    }

    public synchronized void setLevel(Level2 level) {
        Checks.requireNonNull(level);
        this.level = level;

    }

    /**
     * The checks run in this order: closed sink, level FOUR, then the threshold. Only after all
     * three does the method spend time formatting.
     */
    public synchronized void log(Level2 level, String message) {
        Checks.requireNonNull(level);
        if (isClosed()) {
            return;

        }
        // A message at FOUR is never printed, whatever the threshold is.
        if (level.equals(Level2.FOUR)) {
            return;

        }
        // Drops the message when the threshold compares greater than the message level. A message
        // at exactly the threshold level is printed.
        if ((this.level.compareTo(level)>0)) {
            return;

        }
        String msg = "";
        if (showTimestamp) {
            Date date = new Date(System.currentTimeMillis());
            // A new formatter is built on every call, using pattern strings[2].
            DateFormat df = new SimpleDateFormat(strings[2]);
            // Each enabled prefix is followed by one space. With both flags on, the line reads
            // timestamp, space, level, space, message.
            msg = new StringBuffer().append(msg).append(df.format(date)).append(" ").toString();
        }
        if (showLevel) {
            msg = new StringBuffer().append(msg).append(level).append(" ").toString();
        }
        msg = new StringBuffer().append(msg).append(message).toString();
        // The sink prints with println, so each message ends its own line.
        this.sink.print(msg);

    }

    public synchronized void info(String message) {
        log(Level2.ONE, message);

    }

    public synchronized void warn(String message) {
        log(Level2.TWO, message);

    }

    public synchronized void error(String message) {
        log(Level2.THREE, message);

    }

    /**
     * A null exception is ignored. A message text of null is appended as the word "null", and the
     * result is logged at THREE.
     */
    public synchronized void logException(Exception error) {
        if (error != null) {
            error(new StringBuffer().append(strings[3]).append(error.getClass().getName()).append(strings[4]).append(error.getMessage()).toString());
        }
    }

    /**
     * Not synchronized, and it still returns the wrapped stream after close.
     */
    public PrintStream getStream() {
        return this.sink.getStream();

    }

    /**
     * Builds the text as strings[0], then the level, then strings[1].
     */
    public synchronized String toString() {
        return new StringBuffer().append(strings[0]).append(this.level).append(strings[1]).toString();

    }

    /**
     * Filled by init0 from the static block. toString uses slots 0 and 1, log uses slot 2 and
     * logException uses slots 3 and 4.
     */
    private static String[] strings = new String[5];

    static {
        init0();
    }

    /**
     * Returns the XOR mask for the given position of an embedded string literal.
     */
    private static int xorMask(int position)
    {
        // Positions repeat every five characters because init0 passes index % 5. For example,
        // character 7 maps to case 2 and gets mask 77.
        switch (position)
        {
            case 0:
                return 71;
            case 1:
                return 70;
            case 2:
                return 77;
            case 3:
                return 103;
            default:
                return 6;
        }
    }

    /**
     * Makes five identical passes. Each one XORs every character of a literal with xorMask(index %
     * 5) and stores the interned result in the next slot of strings.
     */
    private static void init0()
    {
        
        char[] chars = "".toCharArray();
        int index = 0;
        for (int length = chars.length; length > index; index++)
        {
            chars[index] = (char) (chars[index] ^ xorMask(index % 5));
        }
        strings[0] = new String(chars).intern();
        
        chars = "".toCharArray();
        index = 0;
        for (int length = chars.length; length > index; index++)
        {
            chars[index] = (char) (chars[index] ^ xorMask(index % 5));
        }
        strings[1] = new String(chars).intern();
        
        chars = "".toCharArray();
        index = 0;
        for (int length = chars.length; length > index; index++)
        {
            chars[index] = (char) (chars[index] ^ xorMask(index % 5));
        }
        strings[2] = new String(chars).intern();
        
        chars = "".toCharArray();
        index = 0;
        for (int length = chars.length; length > index; index++)
        {
            chars[index] = (char) (chars[index] ^ xorMask(index % 5));
        }
        strings[3] = new String(chars).intern();
        
        chars = "".toCharArray();
        index = 0;
        for (int length = chars.length; length > index; index++)
        {
            chars[index] = (char) (chars[index] ^ xorMask(index % 5));
        }
        strings[4] = new String(chars).intern();
        
    }

    public boolean isShowLevel() {
        return showLevel;
    }

    public boolean isShowTimestamp() {
        return showTimestamp;
    }

    /**
     * Takes effect on the next log call. Unlike the other accessors, these setters are not
     * synchronized.
     */
    public void setShowLevel(boolean showLevel) {
        this.showLevel = showLevel;
    }

    public void setShowTimestamp(boolean showTimestamp) {
        this.showTimestamp = showTimestamp;
    }
}
