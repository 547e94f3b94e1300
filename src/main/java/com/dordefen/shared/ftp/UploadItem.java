package com.dordefen.shared.ftp;

import java.io.File;

/**
 * Represents a single upload item.  This has it's corresponding file or byte array and a
 * destination name combination.
 */
public interface UploadItem {

	/**
	 * String used for error and print messages
	 */
	public String getDescription();

	/**
	 * getDescription must work before initialize, since the manifest lists items first.
	 */
	public String getDestinationName();
	
	/**
	 * A relative or absolute path to where this item should be stored.  Can be
	 * an empty string but not null.
	 */
	public String getDestinationPath();

	/**
	 * Only the one of getFile and getBytes chosen by preferBytesToFile is read by the uploader.
	 */
	public File getFile();

	public byte[] getBytes();

	public boolean preferBytesToFile();

	/**
	 * Called when the item is about to be uploaded.
	 */
	public void initialize();

	/**
	 * Called after the item has been uploaded.
	 */
	public void dispose();

	/**
	 * Used both to size the progress bar and as the running byte offset.
	 */
	public long getLength();
	
	/**
	 * Dump to printout
	 */
	public void dump();

}
