/*
 * Whole-stream and whole-file helpers for bytes and text. Every read path goes through
 * getInputStreamBytes and every copy path through putInputStreamToFile, each moving data in 64 KiB
 * chunks. A file stream that a method opens is closed in a finally block, while a stream passed in
 * by the caller is left open.
 */
package com.dordefen.shared.util.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes whole files and streams as bytes or text.
 */
public class FileIO
{
	public byte[] getInputStreamBytes(InputStream is) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[64 * 1024];
		int read;
		// read returns -1 only at end of stream and a 0-byte read just loops again, so the result
		// holds the full remaining content.
		while ((read = is.read(buffer)) >= 0)
		{
			baos.write(buffer, 0, read);
		}
		return baos.toByteArray();
	}

	public byte[] getBytes(InputStream is) throws IOException
	{
		return getInputStreamBytes(is);
	}

	public byte[] getByteFile(File file) throws IOException
	{
		InputStream is = new FileInputStream(file);
		try
		{
			return getInputStreamBytes(is);
		}
		finally
		{
			is.close();
		}
	}

	public String getTextFile(File file) throws IOException
	{
		// Decodes with the platform default charset, the same charset writeToFile(String, File)
		// uses to encode.
		return new String(getByteFile(file));
	}

	public void putInputStreamToFile(InputStream is, File file) throws IOException
	{
		// FileOutputStream creates the file, or truncates an existing one, before any bytes are
		// copied.
		OutputStream os = new FileOutputStream(file);
		try
		{
			byte[] buffer = new byte[64 * 1024];
			int read;
			while ((read = is.read(buffer)) >= 0)
			{
				os.write(buffer, 0, read);
			}
		}
		finally
		{
			os.close();
		}
	}

	public void writeToFile(byte[] bytes, File file) throws IOException
	{
		OutputStream os = new FileOutputStream(file);
		try
		{
			os.write(bytes);
		}
		finally
		{
			os.close();
		}
	}

	public void writeToFile(String text, File file) throws IOException
	{
		writeToFile(text.getBytes(), file);
	}

	public void copyToFile(File src, File dst) throws IOException
	{
		InputStream is = new FileInputStream(src);
		try
		{
			putInputStreamToFile(is, dst);
		}
		finally
		{
			is.close();
		}
	}
}
