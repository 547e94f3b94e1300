/*
 * Runs a subclass's work once per run call while tracking "running" in one flag and a cancel
 * request in another. run sets the running flag, calls onStart, notifies the listener, then calls
 * execute. Any Throwable goes to onError and the listener's failure callback. In all cases onDone
 * runs, the flag is cleared and the listener hears the task is done. Other threads can block on
 * the running flag until the task starts or finishes.
 */
package com.elrorio.util.task;

import com.elrorio.util.Checks;
import com.elrorio.util.StateFlag;

public abstract class AbstractTask implements Task {

    protected final String name;
    protected final StateFlag runState;
    protected final StateFlag cancelState;
    protected volatile TaskListener listener;
    public static int count;

    protected AbstractTask(String name) {
        this.name = name;
        this.runState = new StateFlag(false);
        this.cancelState = new StateFlag(false);
        int i = count;
        if (Checks.counter != 0) {
            count = ++i;
        }
    }

    protected AbstractTask() {
        this("");
    }

    public String getName() {
        return name;
    }

    public TaskListener getListener() {
        return listener;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the running flag, which run sets on entry and clears in its finally block.
     */
    public boolean isRunning() {
        return runState.get();
    }

    public boolean awaitStart(long timeout) {
        return runState.awaitSet(timeout);
    }

    public void waitRunning() {
        runState.awaitSet();
    }

    /**
     * The flag starts cleared, so this is also true for a task that has never run.
     */
    public boolean isDone() {
        return runState.isCleared();
    }

    public boolean awaitDone(long timeout) {
        return runState.awaitCleared(timeout);
    }

    /**
     * Blocks with no timeout until the running flag is cleared, and returns at once if the task is
     * not running.
     */
    public void release() {
        runState.awaitCleared();
    }

    /**
     * Only records the request; execute must poll cancelState itself, since nothing here
     * interrupts it.
     */
    public void cancel() {
        cancelState.set(true);
    }

    public void clearCancel() {
        cancelState.set(false);
    }

    /**
     * Being synchronized, overlapping calls on one instance run one after another. The flag is
     * cleared before fireDone, so threads waiting in awaitDone or release may resume before the
     * done callback runs.
     */
    public synchronized void run() {
        int i = count;
        this.runState.set(true);

        try {
            onStart();
            fireStarted();
            execute();
        } catch (Throwable e) {
            onError(e);
            fireError(e);
        } finally {
            onDone();
            this.runState.set(false);
            fireDone();
        }

        if (i != 0) {
            Checks.counter++;
        }
    }

    protected abstract void execute() throws Exception;

    protected void onStart() {
    }

    protected void onError(Throwable t) {
    }

    protected void onDone() {
    }

    protected void fireStarted() {
        // Reading the volatile field once into a local keeps the null check and the call on the
        // same listener even if setListener runs meanwhile.
        TaskListener localListener = listener;
        TaskListener tmp = localListener;
        if (count == 0) {
            if (localListener == null) {
                return;
            }

            tmp = localListener;
        }

        tmp.taskStarted(this);
    }

    protected void fireError(Throwable t) {
        TaskListener localListener = listener;
        TaskListener tmp = localListener;
        if (count == 0) {
            if (localListener == null) {
                return;
            }

            tmp = localListener;
        }

        tmp.taskFailed(this, t);
    }

    protected void fireDone() {
        TaskListener localListener = listener;
        TaskListener tmp = localListener;
        if (count == 0) {
            if (localListener == null) {
                return;
            }

            tmp = localListener;
        }

        tmp.taskDone(this);
    }
}
