/*
 * Writes a list of named entries, each read from a given stream or a file, into one zip file. It
 * reports percent progress by bytes and stops when progress is canceled. After setEncrypt,
 * createZip writes through EncryptedFileOutputStream with the three keys. createZipBytes zips a
 * single file into memory.
 */
package com.dordefen.shared.util;

import com.dordefen.shared.util.io.EncryptedFileOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes zip archives, optionally through an EncryptedFileOutputStream.
 */
public class MyZip
{
	/**
	 * One zip entry: stream is used when set, otherwise file is opened. size is the expected byte
	 * count and only feeds the progress total.
	 */
	public static class AdditionStream
	{
		public final String name;
		public final File file;
		public final InputStream stream;
		public final long size;

		public AdditionStream(String name, File file, InputStream stream, long size)
		{
			this.name = name;
			this.file = file;
			this.stream = stream;
			this.size = size;
		}
	}

	private boolean encrypt = false;
	private long key1, key2, key3;

	/**
	 * Nothing in this class clears encrypt again, so every later createZip on this instance is
	 * encrypted.
	 */
	public void setEncrypt(long key1, long key2, long key3)
	{
		this.encrypt = true;
		this.key1 = key1;
		this.key2 = key2;
		this.key3 = key3;
	}

	public void createZip(File output, List additions, ProgressListener progress) throws IOException
	{
		long total = 0;
		// Sums the declared sizes. If the sum is 0, no progress is reported.
		for (int i = 0; i < additions.size(); i++)
		{
			total += ((AdditionStream)additions.get(i)).size;
		}
		OutputStream os = encrypt ? new EncryptedFileOutputStream(output, key1, key2, key3) : new FileOutputStream(output);
		ZipOutputStream zos = new ZipOutputStream(os);
		try
		{
			long done = 0;
			byte[] buffer = new byte[64 * 1024];
			for (int i = 0; i < additions.size(); i++)
			{
				AdditionStream addition = (AdditionStream)additions.get(i);
				// A supplied stream is closed after its entry, just like a file stream opened
				// here.
				InputStream is = addition.stream != null ? addition.stream : new FileInputStream(addition.file);
				try
				{
					zos.putNextEntry(new ZipEntry(addition.name));
					int read;
					while ((read = is.read(buffer)) > 0)
					{
						zos.write(buffer, 0, read);
						done += read;
						if ((progress != null) && (total > 0))
						{
							// Gives the percent of bytes written, capped at 100 in case sources
							// yield more than declared: 30 MB of 120 MB gives 25.
							progress.updateProgress(Math.min(100, done * 100 / total));
						}
						if ((progress != null) && progress.isCanceled())
						{
							// Cancelling throws an IOException. The finally blocks still close the
							// source and the zip stream, so a partial file is left at output.
							throw new IOException("cancelled");
						}
					}
					zos.closeEntry();
				}
				finally
				{
					is.close();
				}
			}
		}
		finally
		{
			zos.close();
		}
	}

	public byte[] createZipBytes(File file) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(baos);
		InputStream is = new FileInputStream(file);
		try
		{
			zos.putNextEntry(new ZipEntry(file.getName()));
			byte[] buffer = new byte[64 * 1024];
			int read;
			while ((read = is.read(buffer)) > 0)
			{
				zos.write(buffer, 0, read);
			}
			zos.closeEntry();
		}
		finally
		{
			is.close();
			// The zip stream must be closed before toByteArray, because closing writes the end of
			// the archive into baos.
			zos.close();
		}
		return baos.toByteArray();
	}
}
