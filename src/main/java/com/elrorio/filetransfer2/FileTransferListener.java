package com.elrorio.filetransfer2;

import java.util.EventListener;

/**
The interface of the receivers of file transfer events.
*/

public interface FileTransferListener extends EventListener 
{

	/**
	 * One method for each kind of event, and an implementation must supply all three.
	 */
	public void 									responseReceived(FileTransferResponseEvent event);
	
	
	public void 									renameFile(FileTransferRenameFileEvent event);
	
	
	public void 									upload(FileTransferUploadEvent event);

}
