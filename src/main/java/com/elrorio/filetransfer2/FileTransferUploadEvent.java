/*
 * Records one upload's filename, path, size and time, and accept hands the event to a listener's
 * upload callback. toString builds a text form by placing four label strings, held in a static
 * table, between those fields. The table is filled once when the class loads, before any instance
 * can call toString.
 */
package com.elrorio.filetransfer2;

/**
The class used to deliver upload events.
*/

public class FileTransferUploadEvent extends com.elrorio.filetransfer2.FileTransferEvent 
{


	/**
	 * Holds four entries, which only toString reads, by fixed index.
	 */
	private static String[] strings;
	static {
		String[] tmp = new String[4];
		{
			// Each entry is built by XOR-ing every character of a literal with a key picked by its
			// position modulo 5, so the sixth character reuses the first key. intern() then
			// returns the pooled copy of the result.
			char[] buffer = "".toCharArray();
			for (int i = 0, length1 = buffer.length; i < length1; i++) {
				char c = buffer[i];
				int p = 0;
				switch (i % 5) {
					case 0: p = 0x1e; break;
					case 1: p = 0x6f; break;
					case 2: p = 0x0c; break;
					case 3: p = 0x46; break;
					default: p = 0x64;
				}
				buffer[i] = ((char) (c ^ p));
			}
			tmp[0] = new String(buffer).intern();
		}
		{
			char[] buffer = "".toCharArray();
			for (int i = 0, length1 = buffer.length; i < length1; i++) {
				char c = buffer[i];
				int p = 0;
				switch (i % 5) {
					case 0: p = 0x1e; break;
					case 1: p = 0x6f; break;
					case 2: p = 0x0c; break;
					case 3: p = 0x46; break;
					default: p = 0x64;
				}
				buffer[i] = ((char) (c ^ p));
			}
			tmp[1] = new String(buffer).intern();
		}
		{
			char[] buffer = "".toCharArray();
			for (int i = 0, length1 = buffer.length; i < length1; i++) {
				char c = buffer[i];
				int p = 0;
				switch (i % 5) {
					case 0: p = 0x1e; break;
					case 1: p = 0x6f; break;
					case 2: p = 0x0c; break;
					case 3: p = 0x46; break;
					default: p = 0x64;
				}
				buffer[i] = ((char) (c ^ p));
			}
			tmp[2] = new String(buffer).intern();
		}
		{
			char[] buffer = "".toCharArray();
			for (int i = 0, length1 = buffer.length; i < length1; i++) {
				char c = buffer[i];
				int p = 0;
				switch (i % 5) {
					case 0: p = 0x1e; break;
					case 1: p = 0x6f; break;
					case 2: p = 0x0c; break;
					case 3: p = 0x46; break;
					default: p = 0x64;
				}
				buffer[i] = ((char) (c ^ p));
			}
			tmp[3] = new String(buffer).intern();
		}
		strings = tmp;
	}

	// ---------------------------------------
  	// ---  PRIVATE							---
 	// ---------------------------------------

	// Object

		private String 							filename;
		
		private String 							path;
		
		private long 								size;
		
		private long 								time;

		
	// ---------------------------------------
  	// ---  PUBLIC							---
 	// ---------------------------------------

	// Object
		
	public 											FileTransferUploadEvent(Object source, String filename, String path, 
																				 													long size, long time) 
	{
		super(source);
		
		this.filename = filename;
		
		this.path = path;
	
		this.size = size;
		
		this.time = time;
	}
		

	public String 								getFilename() 
	{
		return filename;
	}
	
	
	public String 								getPath() 
	{
		return path;
	}
	

	public long 									getSize() 
	{
		return size;
	}
	
	
	public long 									getTime() 
	{
		return time;
	}
	
	
	public void 									accept(com.elrorio.filetransfer2.FileTransferListener listener) 
	{
		// A null listener is ignored, so no callback runs.
		if (listener == null) 
			return;
		
		listener.upload(this);
	}

	
	public String toString()
	{
		// The parts join in this fixed order: strings[2], filename, strings[0], size, strings[1],
		// time, strings[3], path. A null filename or path appears as the text "null".
		return	strings[2] + 
			 				filename + 
							strings[0] + 
							size + 
							strings[1] + 
							time +
							strings[3] +
							path;
	}

	
}
