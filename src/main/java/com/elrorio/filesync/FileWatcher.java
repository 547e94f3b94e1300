/*
 * Watches one file by polling it: it records the file's modification time at start, then on each
 * pass checks whether the file exists and compares its current time with the recorded one. An
 * unchanged time leads to a sleep for the monitor's interval, and a changed time updates the
 * record, prints a message and sleeps. A missing file prints a message, clears the monitor's
 * running flag and ends the loop. The static FileManager.aborted flag is checked throughout; when
 * it is set, the loop leaves without clearing the running flag.
 */
package com.elrorio.filesync;

/**
 * Monitors a file and reports its modification and deletion. Not for public use.
 *
 * @see FileMonitor
 */
class FileWatcher extends Thread 
{
    private final FileMonitor monitor;

    /**
     * Constructs a <code>FileWatcher</code>
     *
     * @param monitor   file monitor being serviced by this watcher
     */
    FileWatcher( FileMonitor monitor ) 
    {
        this.monitor = monitor;
    }

    /**
     * Polls the file state and reports modification and deletion.
     */
    public void run() 
    {
        // The flag must be set before the loop, because the loop condition reads it.
        FileMonitor.setRunning( monitor, true );

        // The starting time is the baseline, so a file that is unchanged since start is never
        // reported.
        long lastModified = FileMonitor.getFile( monitor ).lastModified();

        while ( FileMonitor.isRunning( monitor ) ) 
        {
            System.out.println( strings[0] );
            try 
            {
                boolean exists = FileMonitor.getFile( monitor ).exists();
                if ( !FileManager.aborted )
                {
                    if ( exists ) 
                    {
                        long lmod = FileMonitor.getFile( monitor ).lastModified();
                        long tmp = lmod;
                        // Three-way comparison: for example, lmod 2000 against lastModified 1000
                        // gives 1, equal values give 0, and an older time gives -1, which also
                        // counts as a change.
                        int k = (tmp>lastModified)?1:(tmp==lastModified)?0:-1;
                        if ( FileManager.aborted ) 
                        {
                            Thread.sleep( k );
                            continue;
                        }
                        if ( k == 0 ) 
                        {
                            k = FileMonitor.getInterval( monitor );
                            Thread.sleep( k );
                            continue;
                        }
                        // The baseline moves to the new time so each change is reported only once.
                        lastModified = lmod;
                        System.out.println( strings[1] );
                        if ( !FileManager.aborted ) 
                        {
                            k = FileMonitor.getInterval( monitor );
                            Thread.sleep( k );
                            continue;
                        }
                    }

                    // Reached when the file no longer exists; clearing the running flag also makes
                    // the loop condition false for any later check.
                    System.out.println( strings[2] );
                    FileMonitor.setRunning( monitor, false );
                }
                // Only the sleep-then-continue paths keep polling; every other path through the
                // try block ends the loop here.
                break;
            } 
            catch ( InterruptedException ex ) 
            {
                // An interrupted sleep is printed, and the loop checks the running flag again.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Message texts, used by position: 0 for each poll, 1 for a modification and 2 for a deletion.
     */
    private static String strings[] = { decode( "" ), decode( "" ), decode( "" ) };

    // Unmasks a string constant stored in XOR-masked form.
    private static String decode( String s )
    {
        // Same position-keyed XOR scheme as elsewhere with different keys; for example, index 3
        // uses key 111.
        char[] chars = s.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            int key;
            switch ( i % 5 )
            {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = ( char ) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }
}
