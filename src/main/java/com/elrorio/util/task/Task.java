package com.elrorio.util.task;

/**
 * A unit of work that reports its start, failure and end to a TaskListener.
 */
public interface Task extends Runnable {
}
