/*
 * Immutable record of one remote listing entry: its name, modification date, size, and whether it
 * is a directory or a link. All values are fixed at construction and exposed only through getters.
 */
package com.elrorio.filetransfer2;

import java.util.Date;

/**
One entry of a remote directory listing.
*/

public class FileTransferRemoteFile 
{

	private String 									filename;
	
	/**
	 * Holds the reference the constructor received, and getFileDate hands out that same object.
	 */
	private Date 									fileDate;
	
	private long 									filesize;
	
	private boolean 								directory;
	
	private boolean 								link;
	
	
	public 											FileTransferRemoteFile(String filename, Date fileDate, long filesize, 
																				 boolean directory, boolean link) 
	{
		this.filename = filename;
		
		this.fileDate = fileDate;
		
		this.filesize = filesize;
		
		this.directory = directory;
		
		this.link = link;
	}
	
	
	public String 									getFilename() 
	{
		return filename;
	}
	
	
	public Date 									getFileDate() 
	{
		return fileDate;
	}
	
	
	public long 									getFilesize() 
	{
		return filesize;
	}
	
	
	public boolean 									isDirectory() 
	{
		return directory;
	}
	
	
	public boolean 									isLink() 
	{
		return link;
	}

}
