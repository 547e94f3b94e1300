package com.elrorio.util.task;

/**
 * Told when a task starts, fails and ends.
 */
public interface TaskListener {

    void taskStarted(AbstractTask task);

    void taskFailed(AbstractTask task, Throwable t);

    void taskDone(AbstractTask task);
}
