package com.elrorio.inet.file;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a JFile from its start, creating it or cutting it to nothing first.
 */
public class JFileOutputStream extends OutputStream
{
	private final JRandomAccessFile file;

	public JFileOutputStream(JFile file) throws IOException
	{
		// The file is opened right away, so constructing the stream already creates or empties it.
		// The flags are 0x1A and the access is WRITE_DATA.
		this.file = file.getRandomAccessFile(
			new JFileOpenFlags(JFileOpenFlags.WRITE | JFileOpenFlags.CREATE | JFileOpenFlags.TRUNCATE),
			new JAcl.Mask(JAcl.Mask.WRITE_DATA));
	}

	public void write(int b) throws IOException
	{
		file.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		file.write(b, off, len);
	}

	public void close() throws IOException
	{
		// Closing the stream closes the random access file.
		file.close();
	}
}
