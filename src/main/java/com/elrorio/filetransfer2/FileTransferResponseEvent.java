/*
 * Wraps one response string and hands the event to a listener's responseReceived callback when
 * accept is called. Dispatch follows the same accept pattern as the rename and upload events.
 */
package com.elrorio.filetransfer2;

/**
The class used to deliver response events.
*/

public class FileTransferResponseEvent extends com.elrorio.filetransfer2.FileTransferEvent 
{

	// ---------------------------------------
  	// ---  PRIVATE							---
 	// ---------------------------------------

	// Object

		private String 							response;
		
		
	// ---------------------------------------
  	// ---  PUBLIC							---
 	// ---------------------------------------

	// Object
		
	public 											FileTransferResponseEvent(Object source, String response) 
	{
		super(source);
		
		this.response = response;
	}
		
	
	public String 								getResponse() 
	{
		return response;
	}
	
	
	public void 									accept(com.elrorio.filetransfer2.FileTransferListener listener) 
	{
		// A null listener is skipped without any error.
		if (listener == null) 
			return;
		
		listener.responseReceived(this);
	}

}
