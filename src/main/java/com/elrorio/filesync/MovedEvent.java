/*
 * Immutable notice carrying the source and destination names of one file move, with the raising
 * object kept as the EventObject source; FileListener.fileMoved receives it.
 */
package com.elrorio.filesync;

import java.util.EventObject;

/**
 * Tells that a file was moved.
 */
public class MovedEvent extends EventObject 
{
    private final String sourceName;
    private final String destinationName;

    public MovedEvent( Object source, String sourceName, String destinationName ) 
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
