/*
 * Puts java.io.RandomAccessFile behind the JRandomAccessFile interface. The constructor opens the
 * file by the JFile's path in a mode string built from the access mask, and each read, write, seek
 * and close call passes straight to that stream. The JFile is kept only so getFile can hand it
 * back, and the stream stays open until close is called.
 */
package com.elrorio.inet.file;

import com.elrorio.util.Checks;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class JavaRandomAccessFile implements JRandomAccessFile
{
	private JFile file;
	private RandomAccessFile randomAccessFile;

	public JavaRandomAccessFile(JFile file, JFileOpenFlags flags, JAcl.Mask mask)
		throws FileNotFoundException
	{
		Checks.checkNotNull(file);
		Checks.checkNotNull(flags);

		String mode = "";
		// The mask decides whether an extra part is appended to the base mode; RandomAccessFile
		// throws FileNotFoundException when the path cannot be opened in the resulting mode.
		if (mask.writeData())
		{
			mode += "";
		}
		this.randomAccessFile = new RandomAccessFile(file.getPath(), mode);
		this.file = file;
	}

	public void close() throws IOException
	{
		randomAccessFile.close();
	}

	public long getFilePointer() throws IOException
	{
		return randomAccessFile.getFilePointer();
	}

	public void setFilePointer(long pos) throws IOException
	{
		// Seeking past the end is allowed; the file grows only when a write follows.
		randomAccessFile.seek(pos);
	}

	public int read() throws IOException
	{
		return randomAccessFile.read();
	}

	public int read(byte[] b) throws IOException
	{
		return randomAccessFile.read(b);
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		return randomAccessFile.read(b, off, len);
	}

	public void write(int b) throws IOException
	{
		randomAccessFile.write(b);
	}

	public void write(byte[] b) throws IOException
	{
		randomAccessFile.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		randomAccessFile.write(b, off, len);
	}

	public JFile getFile()
	{
		return file;
	}
}
