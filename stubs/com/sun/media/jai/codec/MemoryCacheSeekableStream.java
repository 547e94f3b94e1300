package com.sun.media.jai.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for JAI's MemoryCacheSeekableStream: reads the wrapped stream into memory and serves
 * it from there.
 */
public class MemoryCacheSeekableStream extends SeekableStream
{
	private final InputStream src;
	private byte[] data = null;
	private int pos = 0;

	public MemoryCacheSeekableStream(InputStream src)
	{
		this.src = src;
	}

	private void load() throws IOException
	{
		if (data != null)
			return;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = src.read(buf)) > 0)
			out.write(buf, 0, n);
		data = out.toByteArray();
	}

	public int read() throws IOException
	{
		load();
		return (pos < data.length) ? (data[pos++] & 0xFF) : -1;
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		load();
		if (pos >= data.length)
			return -1;
		int n = Math.min(len, data.length - pos);
		System.arraycopy(data, pos, b, off, n);
		pos += n;
		return n;
	}

	public void close() throws IOException
	{
		// This also closes the wrapped stream, whereas JAI's close leaves the underlying
		// InputStream open.
		src.close();
	}
}
