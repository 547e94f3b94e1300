/*
 * Identifies an image format from its first two bytes and reads width, height and bits per pixel
 * from that format's header, leaving the stream just past the fields it read. Call setInput, then
 * check; the getters return -1 until a check has set them. A header cut short throws IOException
 * from read rather than returning false.
 */
package com.bridevik.imaging;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads width, height and bits per pixel from the header of a JPEG, PNG, GIF or BMP stream.
 */
public class ImageInfo
{
	private InputStream in = null;
	private int width = -1;
	private int height = -1;
	private int bitsPerPixel = -1;

	public void setInput(InputStream in)
	{
		this.in = in;
	}

	public boolean check() throws IOException
	{
		int b1 = read();
		int b2 = read();
		if (b1 == 0xFF && b2 == 0xD8)
			return checkJpeg();
		if (b1 == 0x89 && b2 == 'P')
			return checkPng();
		if (b1 == 'G' && b2 == 'I')
			return checkGif();
		if (b1 == 'B' && b2 == 'M')
			return checkBmp();
		return false;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getBitsPerPixel()
	{
		return bitsPerPixel;
	}

	private boolean checkJpeg() throws IOException
	{
		while (true)
		{
			// Fill bytes of 0xFF before a marker code are skipped.
			int marker = read();
			if (marker != 0xFF)
				return false;
			int type = read();
			while (type == 0xFF)
				type = read();
			// SOI, RST0 to RST7 and TEM have no length field.
			if (type == 0xD8 || (type >= 0xD0 && type <= 0xD7) || type == 0x01)
				continue;
			// Reaching start of scan or end of image before a frame header means no size is found.
			if (type == 0xD9 || type == 0xDA)
				return false;
			int length = readShortBE();
			// SOF0 to SOF15 except DHT (C4), JPG (C8) and DAC (CC) are frame headers; for example
			// precision 8 with 3 components gives 24 bits.
			if (type >= 0xC0 && type <= 0xCF && type != 0xC4 && type != 0xC8 && type != 0xCC)
			{
				int precision = read();
				height = readShortBE();
				width = readShortBE();
				int components = read();
				bitsPerPixel = precision * components;
				return width > 0 && height > 0;
			}
			// The length counts its own two bytes, which are already read.
			skip(length - 2);
		}
	}

	private boolean checkPng() throws IOException
	{
		int[] rest = { 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A };
		for (int i = 0; i < rest.length; i++)
		{
			if (read() != rest[i])
				return false;
		}
		// The chunk length is read and ignored; the first chunk must be IHDR.
		readIntBE();
		if (read() != 'I' || read() != 'H' || read() != 'D' || read() != 'R')
			return false;
		width = readIntBE();
		height = readIntBE();
		int depth = read();
		int colorType = read();
		switch (colorType)
		{
			case 2:
				bitsPerPixel = depth * 3;
				break;
			case 4:
				bitsPerPixel = depth * 2;
				break;
			case 6:
				bitsPerPixel = depth * 4;
				break;
			default:
				bitsPerPixel = depth;
				break;
		}
		return width > 0 && height > 0;
	}

	private boolean checkGif() throws IOException
	{
		if (read() != 'F' || read() != '8')
			return false;
		int version = read();
		if ((version != '7' && version != '9') || read() != 'a')
			return false;
		width = readShortLE();
		height = readShortLE();
		int flags = read();
		// The low three bits give the global colour table size, so 7 gives 8 bits.
		bitsPerPixel = (flags & 7) + 1;
		return width > 0 && height > 0;
	}

	private boolean checkBmp() throws IOException
	{
		// Skips the rest of the 14-byte file header and the 4-byte info header size, so width is
		// read at offset 18.
		skip(16);
		width = readIntLE();
		// A negative height marks a top-down bitmap; only its size is kept.
		height = Math.abs(readIntLE());
		// Skips the plane count.
		readShortLE();
		bitsPerPixel = readShortLE();
		return width > 0 && height > 0;
	}

	private int read() throws IOException
	{
		int b = in.read();
		if (b < 0)
			throw new IOException("unexpected end of image header");
		return b;
	}

	private void skip(long count) throws IOException
	{
		while (count > 0)
		{
			long skipped = in.skip(count);
			// When skip makes no progress, one byte is read instead, so the end of the stream
			// throws rather than looping.
			if (skipped <= 0)
			{
				read();
				skipped = 1;
			}
			count -= skipped;
		}
	}

	private int readShortBE() throws IOException
	{
		return (read() << 8) | read();
	}

	private int readShortLE() throws IOException
	{
		return read() | (read() << 8);
	}

	private int readIntBE() throws IOException
	{
		return (read() << 24) | (read() << 16) | (read() << 8) | read();
	}

	private int readIntLE() throws IOException
	{
		return read() | (read() << 8) | (read() << 16) | (read() << 24);
	}
}
