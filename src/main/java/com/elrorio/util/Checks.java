package com.elrorio.util;

/**
 * Precondition helpers of the library, and its obfuscator flags (plain static fields that stay 0).
 */
public final class Checks {

    public static int flag;
    public static int counter;
    public static int level;
    public static int checkFlag;

    private Checks() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void notNull(Object value) {
        checkNotNull(value);
    }

    public static void requireNonNull(Object value) {
        checkNotNull(value);
    }

    public static void check(Object value) {
        checkNotNull(value);
    }

    public static void checkNotEmpty(String value) {
        checkNotNull(value);
        checkArgument(value.length() > 0, null);
    }

    public static void checkString(String value) {
        checkNotEmpty(value);
    }

    public static void notEmpty(String value) {
        checkNotEmpty(value);
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void check(boolean condition, String message) {
        checkArgument(condition, message);
    }

    public static void require(boolean condition, String message) {
        checkArgument(condition, message);
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void verify(boolean condition, String message) {
        checkState(condition, message);
    }

    public static void checkAtLeast(long value, long minimum, String message) {
        checkArgument(value >= minimum, message);
    }

    public static void checkNotLessThan(long value, long minimum, String message) {
        checkAtLeast(value, minimum, message);
    }

    public static void checkMinimum(long value, long minimum, String message) {
        checkAtLeast(value, minimum, message);
    }

    public static void checkLowerBound(long value, long minimum, String message) {
        checkAtLeast(value, minimum, message);
    }

    public static void requireAtLeast(long value, long minimum, String message) {
        checkAtLeast(value, minimum, message);
    }

    public static void check(long value, long minimum, String message) {
        checkAtLeast(value, minimum, message);
    }

    public static void checkRange(long value, long minimum, String message) {
        checkAtLeast(value, minimum, message);
    }

    public static void checkGreaterThan(long value, long bound, String message) {
        checkArgument(value > bound, message);
    }

    public static void checkRange(byte[] buffer, int offset, int length) {
        checkNotNull(buffer);
        if (offset < 0 || length < 0 || offset + length > buffer.length) {
            throw new IndexOutOfBoundsException();
        }
    }

    public static void checkClass(Class actual, Class expected, String message) {
        checkArgument(expected.isAssignableFrom(actual), message);
    }
}
