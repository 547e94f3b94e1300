/*
 * Holds one file and a polling interval for a background FileWatcher and starts it on a daemon
 * thread. It shares a running flag with the watcher: the watcher writes it through setRunning and
 * callers read it through isRunning, both under this monitor's own lock.
 */
package com.elrorio.filesync;

import java.io.File;

/**
 * Watches one file, polling it at a fixed interval, and reports its modification and deletion.
 *
 * @see FileWatcher
 */
public class FileMonitor 
{
    private final File file;
    private final int interval;
    /**
     * False until the watcher calls setRunning; every read and write of it holds this object's
     * lock.
     */
    private boolean running;

    public FileMonitor( File file, int interval ) 
    {
        this.file = file;
        this.interval = interval;
    }

    public synchronized void start() 
    {
        FileWatcher watcher = new FileWatcher( this );
        watcher.setDaemon( true );
        watcher.start();
    }

    public synchronized boolean isRunning() 
    {
        return running;
    }

    static File getFile( FileMonitor monitor ) 
    {
        return monitor.file;
    }

    static int getInterval( FileMonitor monitor ) 
    {
        return monitor.interval;
    }

    static boolean isRunning( FileMonitor monitor ) 
    {
        return monitor.isRunning();
    }

    static void setRunning( FileMonitor monitor, boolean running ) 
    {
        synchronized ( monitor ) 
        {
            monitor.running = running;
        }
    }
}
