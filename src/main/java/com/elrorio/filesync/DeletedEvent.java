package com.elrorio.filesync;

import java.util.EventObject;

/**
 * Tells that a file or directory was deleted.
 */
public class DeletedEvent extends EventObject 
{
    private final String name;

    /**
     * The name may denote a file or a directory.
     */
    public DeletedEvent( Object source, String name ) 
    {
        super( source );
        this.name = name;
    }

    public String getName() 
    {
        return name;
    }
}
