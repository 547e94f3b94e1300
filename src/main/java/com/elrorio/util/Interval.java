package com.elrorio.util;

import java.io.Serializable;

/**
 * A range of long values that can be consumed from either end.
 */
final class Interval implements Serializable {

    private final long start;
    private final long end;
    private long low;
    private long high;

    Interval(long start, long end, boolean inclusive) {
        Checks.checkArgument(start <= end, null);
        this.start = start;
        this.end = end;
        this.low = start;
        this.high = inclusive ? end : end - 1;
    }

    long getStart() {
        return start;
    }

    long getEnd() {
        return end;
    }

    long peekLow() {
        checkNotEmpty();
        return low;
    }

    long peekHigh() {
        checkNotEmpty();
        return high;
    }

    void dropLow() {
        checkNotEmpty();
        low++;
    }

    void dropHigh() {
        checkNotEmpty();
        high--;
    }

    private void checkNotEmpty() {
        if (low > high) {
            throw new java.util.NoSuchElementException();
        }
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Interval)) {
            return false;
        }
        Interval other = (Interval) obj;
        return low == other.low && high == other.high;
    }

    public int hashCode() {
        return (int) (low ^ (low >>> 32) ^ high * 31);
    }

    public String toString() {
        return "[" + low + ", " + high + "]";
    }
}
