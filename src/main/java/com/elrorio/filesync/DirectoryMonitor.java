/*
 * Holds the directories and polling interval for a background DirectoryWatcher and starts that
 * watcher on a daemon thread. The watcher reads these settings, and reports its running state
 * back, through the package-private static accessors.
 */
package com.elrorio.filesync;

import java.io.File;

/**
 * Watches directories, polling them at a fixed interval, and reports new, deleted and modified files.
 *
 * @see DirectoryWatcher
 */
public class DirectoryMonitor 
{
    private final File[] directories;
    private final int interval;
    private boolean running;

    public DirectoryMonitor( File[] directories, int interval ) 
    {
        this.directories = directories;
        this.interval = interval;
    }

    public synchronized void start() 
    {
        DirectoryWatcher watcher = new DirectoryWatcher( this );
        // As a daemon thread, the watcher does not keep the JVM alive once all other threads end;
        // each call to start launches one more watcher.
        watcher.setDaemon( true );
        watcher.start();
    }

    static File[] getDirectories( DirectoryMonitor monitor ) 
    {
        return monitor.directories;
    }

    static int getInterval( DirectoryMonitor monitor ) 
    {
        return monitor.interval;
    }

    static void setRunning( DirectoryMonitor monitor, boolean running ) 
    {
        // Locks the monitor object itself, the same lock that the synchronized start method holds.
        synchronized ( monitor ) 
        {
            monitor.running = running;
        }
    }
}
