/*
 * Shares one wrapper per PrintStream and counts its users, so the stream is closed only by the
 * last user. forStream returns a fixed wrapper for System.out. The first time it sees any other
 * stream it creates a wrapper with one user; on later requests it retains the existing wrapper.
 * close decrements the count and closes the stream at zero, and print and isReleased check that
 * same count.
 */
package com.elrorio.util;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reference counted wrapper around a PrintStream instance.
 * System.out is counted as always referenced.
 */
class SharedPrintStream {
    
    /**
     * Starts with one user and is skipped by close, so its count never drops and System.out is
     * never closed.
     */
    private static final SharedPrintStream standard;
    /**
     * Maps a PrintStream to its wrapper. Entries are added here and never removed.
     */
    private static final Map instances;
    private final PrintStream stream;
    private int users;

    static
    {
        standard = new SharedPrintStream(System.out);
        instances = new HashMap();
    }

    public static synchronized SharedPrintStream forStream(PrintStream stream)
    {
        Checks.requireNonNull(stream);
        if (stream==System.out)
        {
            return standard;

        }
        // The first request counts as a user through the constructor's initial count of 1, so no
        // retain is called.
        if (!instances.containsKey(stream))
        {
            SharedPrintStream sharedPrintStream = new SharedPrintStream(stream);
            instances.put(stream, sharedPrintStream);
            return sharedPrintStream;
        }
        SharedPrintStream logStream = (SharedPrintStream) instances.get(stream);
        logStream.retain();
        return logStream;

    }

    private SharedPrintStream(PrintStream stream) {
        this.stream = stream;
        this.users = 1;

    }

    private synchronized void retain() {
        this.users++;

    }

    private synchronized void release() {
        this.users--;

    }

    /**
     * Prints nothing once the count has reached zero.
     */
    public synchronized void print(String message) {
        if (isReleased())
        {
            return;

        }
        this.stream.println(message);

    }

    /**
     * Example: two loggers on one file stream give a count of 2. The first close leaves 1 and the
     * stream stays open; the second close reaches 0 and closes it.
     */
    public synchronized void close()
    {
        if (this==standard)
        {
            return;

        }
        release();
        if (this.users!=0)
        {
            return;

        }
        this.stream.close();

    }

    public synchronized boolean isReleased() {
        return (this.users==0);

    }

    public PrintStream getStream() {
        return this.stream;

    }
}
