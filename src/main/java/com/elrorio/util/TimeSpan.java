/*
 * Wraps an Interval built with the flag true from a start and an end value, and forwards reads,
 * equality, hashing and text form to it.
 */
package com.elrorio.util;

import java.io.Serializable;

public final class TimeSpan implements Serializable {

    private Interval span;

    public TimeSpan(long start, long end) {
        span = new Interval(start, end, true);
    }

    /**
     * Copies by rebuilding from the other span's start and end.
     */
    public TimeSpan(TimeSpan span) {
        this(span.getStart(), span.getEnd());
    }

    public long getStart() {
        return span.getStart();
    }

    public long getEnd() {
        return span.getEnd();
    }

    /**
     * Synchronized so that peeking at the low value and dropping it happen as one step with
     * respect to other poll calls on this object.
     */
    public synchronized long pollLow() {
        long low = span.peekLow();
        span.dropLow();
        return low;
    }

    public synchronized long pollHigh() {
        long high = span.peekHigh();
        span.dropHigh();
        return high;
    }

    /**
     * Equal only to another TimeSpan whose Intervals are equal.
     */
    public boolean equals(Object obj) {
        return (this == obj) ||
                (obj != null &&
                        getClass().equals(obj.getClass()) &&
                        span.equals(((TimeSpan) obj).span));
    }

    public int hashCode() {
        return span.hashCode();
    }

    public String toString() {
        return span.toString();
    }
}
