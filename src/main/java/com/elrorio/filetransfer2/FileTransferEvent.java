package com.elrorio.filetransfer2;

import java.util.EventObject;

/**
The base of the events delivered to FileTransferListeners.
*/

public abstract class FileTransferEvent extends EventObject 
{

	public 											FileTransferEvent(Object source) 
	{
		super(source);
	}
	
	
	/**
	 * Each subclass calls the listener method that matches its own kind of event.
	 */
	public abstract void 							accept(FileTransferListener listener);

}
