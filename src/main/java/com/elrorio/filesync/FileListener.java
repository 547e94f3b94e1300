package com.elrorio.filesync;

import java.util.EventListener;

/**
 * Receives the copy, delete and move notifications of a FileManager.
 */
public interface FileListener extends EventListener 
{
    void fileCopied( CopiedEvent e );

    void fileDeleted( DeletedEvent e );

    void fileMoved( MovedEvent e );
}
