/*
 * Copies every write, flush and close to two streams, always the first before the second.
 */
package com.dordefen.shared.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes everything to two streams.
 */
public class TeeOutputStream extends OutputStream
{
	private final OutputStream os1;
	private final OutputStream os2;

	public TeeOutputStream(OutputStream os1, OutputStream os2)
	{
		this.os1 = os1;
		this.os2 = os2;
	}

	public void write(int b) throws IOException
	{
		// If os1 throws, os2 does not get the data, so the two outputs can differ.
		os1.write(b);
		os2.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		os1.write(b, off, len);
		os2.write(b, off, len);
	}

	public void flush() throws IOException
	{
		os1.flush();
		os2.flush();
	}

	public void close() throws IOException
	{
		// If closing os1 throws, os2 is left open.
		os1.close();
		os2.close();
	}
}
