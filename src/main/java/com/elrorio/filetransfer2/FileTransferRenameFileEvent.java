/*
 * Carries a rename notice with the old name, the new name and a path. accept hands the event to a
 * listener's renameFile callback, so a caller can deliver any event type through the same single
 * accept call.
 */
package com.elrorio.filetransfer2;

/**
The class used to deliver renamefile events.
*/

public class FileTransferRenameFileEvent extends com.elrorio.filetransfer2.FileTransferEvent 
{

	// ---------------------------------------
  	// ---  PRIVATE							---
 	// ---------------------------------------

	// Object

		private String 							oldFile;
		
		private String 							newFile;
		
		private String 							path;
		
		
	// ---------------------------------------
  	// ---  PUBLIC							---
 	// ---------------------------------------

	// Object
		
	public 											FileTransferRenameFileEvent(Object source, String oldFile, String newFile, String path) 
	{
		super(source);
		
		this.oldFile = oldFile;
		
		this.newFile = newFile;
		
		this.path = path;
	}
	
	
	public String 								getPath() 
	{
		return path;
	}
	
	
	public String 								getOldFile() 
	{
		return oldFile;
	}
	
	
	public String 								getNewFile() 
	{
		return newFile;
	}
	
	
	public void 									accept(com.elrorio.filetransfer2.FileTransferListener listener) 
	{
		// A null listener is ignored rather than causing a failure, so callers may pass a listener
		// that was never set.
		if (listener == null) 
			return;
		
		listener.renameFile(this);
	}


}
