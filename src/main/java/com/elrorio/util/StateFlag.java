package com.elrorio.util;

/**
 * A boolean flag that threads can wait on until it is set or cleared.
 */
public final class StateFlag {

    private boolean value;

    public StateFlag(boolean value) {
        this.value = value;
    }

    public synchronized boolean get() {
        return value;
    }

    public synchronized boolean isCleared() {
        return !value;
    }

    public synchronized void set(boolean value) {
        this.value = value;
        notifyAll();
    }

    public void awaitSet() {
        await(true, 0);
    }

    public boolean awaitSet(long timeout) {
        return await(true, timeout);
    }

    public void awaitCleared() {
        await(false, 0);
    }

    public boolean awaitCleared(long timeout) {
        return await(false, timeout);
    }

    private synchronized boolean await(boolean state, long timeout) {
        long deadline = System.currentTimeMillis() + timeout;
        try {
            while (value != state) {
                if (timeout <= 0) {
                    wait();
                } else {
                    long remaining = deadline - System.currentTimeMillis();
                    if (remaining <= 0) {
                        break;
                    }
                    wait(remaining);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return value == state;
    }
}
