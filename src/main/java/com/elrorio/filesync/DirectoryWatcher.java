/*
 * Polls every directory of a DirectoryMonitor in an endless loop and prints a message for each
 * file that appears, disappears or gets a new modification time. The three map arrays are indexed
 * by directory position: fileMaps holds this pass's listing, snapshotMaps the previous pass's
 * listing, and timestampMaps the modification times recorded on the previous pass. Each pass
 * builds the current listing, compares it with the snapshot, then copies the current listing and
 * times into the snapshot before sleeping for the monitor's interval. The constructor sizes the
 * arrays, and run must fill them before they are used.
 */
package com.elrorio.filesync;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Monitors directories and reports new, deleted and modified files. Not for use publicly.
 *
 * @see DirectoryMonitor
 */
class DirectoryWatcher extends Thread 
{
    private final DirectoryMonitor monitor;
    /**
     * Maps each regular file's name to its File for the current pass, rebuilt from scratch every
     * pass.
     */
    private Map[] fileMaps;
    /**
     * Holds the previous pass's name-to-File listing, empty before the first pass.
     */
    private Map[] snapshotMaps;
    /**
     * Maps each name in the snapshot to a Long holding the lastModified value recorded when that
     * snapshot was taken.
     */
    private Map[] timestampMaps;

    /**
     * Constructs a <code>DirectoryWatcher</code>.
     *
     * @param monitor   directory monitor being serviced by this watcher
     */
    DirectoryWatcher( DirectoryMonitor monitor ) 
    {
        this.monitor = monitor;
        // The arrays get one slot per directory known at construction time, but the maps
        // themselves are only created in run.
        fileMaps = new HashMap[DirectoryMonitor.getDirectories( this.monitor ).length];
        snapshotMaps = new HashMap[DirectoryMonitor.getDirectories( this.monitor ).length];
        timestampMaps = new HashMap[DirectoryMonitor.getDirectories( this.monitor ).length];
    }

    /**
     * Polls the monitored directories and reports new, deleted and modified files.
     */
    public void run() 
    {
        // The monitor is marked running before the first poll, and nothing in this loop ever
        // clears the flag.
        DirectoryMonitor.setRunning( monitor, true );
        for ( int i = 0; i < DirectoryMonitor.getDirectories( monitor ).length; i++ ) 
        {
            fileMaps[i] = new HashMap();
            snapshotMaps[i] = new HashMap();
            timestampMaps[i] = new HashMap();
        }
        while ( true ) 
        {
            // One message is printed at the start of every poll cycle.
            System.out.println( strings[1] );
            for ( int i = 0; i < DirectoryMonitor.getDirectories( monitor ).length; i++ ) 
            {
                // listFiles returns null when the path is not a directory or cannot be read, and
                // then the listing stays empty, so every snapshot entry is reported as deleted.
                File[] files = DirectoryMonitor.getDirectories( monitor )[i].listFiles();
                fileMaps[i].clear();
                if ( files != null ) 
                {
                    for ( int j = 0; j < files.length; j++ ) 
                    {
                        // Subdirectories are skipped, and the keys are bare names, so only files
                        // directly inside the directory are tracked.
                        if ( files[j].isFile() ) 
                            fileMaps[i].put( files[j].getName(), files[j] );
                    }
                }
                // check for new files
                for ( Iterator it = fileMaps[i].keySet().iterator(); it.hasNext(); ) 
                {
                    String f = ( String ) it.next();
                    // On the first pass the snapshot is empty, so every existing file is reported
                    // as new.
                    if ( !snapshotMaps[i].containsKey( f ) ) 
                        System.out.println( strings[3] );
                }
                // check for deleted and modified files
                for ( Iterator it1 = snapshotMaps[i].keySet().iterator(); it1.hasNext(); ) 
                {
                    String f = ( String ) it1.next();
                    // A name missing from the current listing is reported as deleted, and the
                    // continue skips the timestamp comparison because there is no current File to
                    // read.
                    if ( !fileMaps[i].containsKey( f ) ) 
                    {
                        System.out.println( strings[0] );
                        continue;
                    }
                    File file = ( File ) fileMaps[i].get( f );
                    // Every snapshot name has a timestamp entry because both maps are built from
                    // the same listing at the end of a pass; any difference counts, so a time
                    // moving backwards also reports a modification.
                    if ( ( ( Long ) timestampMaps[i].get( f ) ).longValue() != file.lastModified() ) 
                        System.out.println( strings[2] );
                }
                //COPY timestamps over to snapshot
                snapshotMaps[i].clear();
                // The snapshot is replaced rather than merged, so a deleted file is reported only
                // once.
                snapshotMaps[i].putAll( fileMaps[i] );
                timestampMaps[i].clear();
                for ( Iterator it2 = fileMaps[i].keySet().iterator(); it2.hasNext(); ) 
                {
                    String f1 = ( String ) it2.next();
                    File file = ( File ) fileMaps[i].get( f1 );
                    // The modification time is read again here, so this stored value becomes the
                    // baseline for the next comparison.
                    timestampMaps[i].put( f1, new Long( file.lastModified() ) );
                }
            }
            try 
            {
                Thread.sleep( DirectoryMonitor.getInterval( monitor ) );
            } 
            catch ( InterruptedException ex ) 
            {
                // An interrupt is only printed, and the loop keeps polling, so run never returns.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Message texts, used by position: 0 for a deleted file, 1 for each cycle, 2 for a modified
     * file and 3 for a new file.
     */
    private static String strings[] = { decode( "" ), decode( "" ), decode( "" ), decode( "" ) };

    // Unmasks a string constant stored in XOR-masked form.
    private static String decode( String s )
    {
        // Each character is XORed with a key chosen by its position modulo 5, so the five keys
        // repeat; for example, index 7 gives 7 % 5 = 2 and uses key 37.
        char[] chars = s.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            int key;
            switch ( i % 5 )
            {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = ( char ) ( chars[i] ^ key );
        }
        // The result is interned so equal constants share one instance.
        return new String( chars ).intern();
    }
}
