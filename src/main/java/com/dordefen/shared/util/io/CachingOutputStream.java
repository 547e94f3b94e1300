/*
 * Forwards every byte written to a wrapped stream and keeps its own copy in memory, so getBytes
 * can later return exactly what passed through, even after flush or close.
 */
package com.dordefen.shared.util.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The output twin of CachingInputStream: passes writes on and keeps a copy of every byte.
 */
public class CachingOutputStream extends OutputStream
{
	private final OutputStream os;

	private final ByteArrayOutputStream baos = new ByteArrayOutputStream();

	public CachingOutputStream(OutputStream os)
	{
		this.os = os;
	}

	public void write(int b) throws IOException
	{
		// The wrapped stream is written first, so a byte that it rejects with an exception is
		// never added to the copy.
		this.os.write(b);
		this.baos.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		this.os.write(b, off, len);
		this.baos.write(b, off, len);
	}

	public void flush() throws IOException
	{
		this.os.flush();
	}

	public void close() throws IOException
	{
		this.os.close();
	}

	public byte[] getBytes()
	{
		return this.baos.toByteArray();
	}
}
