package com.elrorio.filesync;

import java.io.File;
import java.util.EventObject;

/**
 * Tells that a text file was converted to another line ending format.
 */
public class ConversionEvent extends EventObject 
{
    private final File input;
    private final File output;

    public ConversionEvent( Object source, File input, File output ) 
    {
        // EventObject throws IllegalArgumentException for a null source.
        super( source );
        this.input = input;
        this.output = output;
    }

    public File getInput() 
    {
        return input;
    }

    public File getOutput() 
    {
        return output;
    }
}
