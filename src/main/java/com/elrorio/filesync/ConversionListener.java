package com.elrorio.filesync;

import java.util.EventListener;

/**
 * Receives the notifications of a LineEndingConverter.
 */
public interface ConversionListener extends EventListener 
{
    /**
     * Receives the input and output files of one conversion.
     */
    void fileConverted( ConversionEvent e );
}
