/*
 * Immutable notice carrying the source and destination names of one file copy, with the object
 * that raised it kept as the EventObject source; FileListener.fileCopied receives it.
 */
package com.elrorio.filesync;

import java.util.EventObject;

/**
 * Tells that a file was copied.
 */
public class CopiedEvent extends EventObject 
{
    private final String sourceName;
    private final String destinationName;

    public CopiedEvent( Object source, String sourceName, String destinationName ) 
    {
        super( source );
        this.sourceName = sourceName;
        this.destinationName = destinationName;
    }

    public String getSourceName() 
    {
        return sourceName;
    }

    public String getDestinationName() 
    {
        return destinationName;
    }
}
