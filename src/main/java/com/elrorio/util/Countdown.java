/*
 * Tracks a wall-clock deadline, counted in milliseconds from the last duration set, and lets a
 * thread block in await until that deadline passes or cancel is called. setDuration and await
 * share the object's monitor, and await releases it while waiting, so setDuration can move the
 * deadline and wake the waiter. cancel sets a flag and interrupts the thread that await recorded.
 */
package com.elrorio.util;

public final class Countdown {
    public Countdown(long timeout) {
        setDuration(timeout);
        return;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Restarts the countdown from now rather than from the earlier start; for example,
     * setDuration(500) at time 1000 gives deadline 1500 whatever was set before. notifyAll wakes a
     * thread in await so it re-reads the deadline.
     */
    public synchronized void setDuration(long timeout) {
        Checks.requireAtLeast(timeout, 0L, message);
        duration = timeout;
        deadline = System.currentTimeMillis() + duration;
        notifyAll();
    }

    public long getRemaining() {
        // Negative once the deadline has passed.
        return deadline - System.currentTimeMillis();
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > deadline;
    }

    public void cancel() {
        cancelled = true;
        if (waiter != null) {
            waiter.interrupt();
        }
    }

    public synchronized void await() {
        // Records the thread that cancel will interrupt.
        waiter = Thread.currentThread();
        do {
            if (isExpired() || cancelled) {
                return;
            }
            // When the deadline equals the current time, isExpired is still false and the
            // remaining time is 0; wait(0) would block with no timeout, so the delay is raised to
            // 1 ms.
            long delay = getRemaining();
            try {
                // waiting releases the monitor, so setDuration can move the deadline meanwhile
                wait((delay > 0) ? delay : 1);
            } catch (InterruptedException e) {
                // woken early; the loop re-checks expiry and cancellation
            }
        } while (true);
    }

    private long duration;
    private long deadline;
    private boolean cancelled;
    private Thread waiter;
    private static String message = decode("");

    // XOR-decodes an obfuscated string literal
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
