/*
 * Opens a file read-only, checks the JPEG start marker and hands out the first marker segment; the
 * caller must close it.
 */
package com.bridevik.imaging;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A JPEG file opened for walking its marker segments.
 */
public class JpegFile
{
	private final RandomAccessFile file;

	public JpegFile(File f) throws IOException
	{
		file = new RandomAccessFile(f, "r");
		if (file.length() < 2 || file.readUnsignedShort() != 0xFFD8)
		{
			// Closes before throwing, so a rejected file leaves no open handle.
			file.close();
			throw new IOException("not a JPEG file: " + f.getPath());
		}
	}

	public Segment getFirstSegment() throws IOException
	{
		return Segment.read(file, 2);
	}

	public void close() throws IOException
	{
		file.close();
	}
}
