/*
 * Reads the Exif block of an APP1 segment: after checking the Exif prefix it takes the TIFF byte
 * order and the first directory offset, then gives the entries of the current directory and steps
 * to the next one. All offsets count from the TIFF header at byte 6, and every read follows the
 * header's byte order.
 */
package com.bridevik.imaging;

import java.io.IOException;

/**
 * The Exif block of an APP1 segment, read one image file directory at a time.
 */
public class APP1Segment
{
	private static final int kTiffStart = 6;

	private final byte[] data;
	private final boolean littleEndian;
	private int ifdOffset;

	public APP1Segment(Segment segment) throws IOException
	{
		data = segment.getData();
		if (data.length < kTiffStart + 8 || data[0] != 'E' || data[1] != 'x' || data[2] != 'i' || data[3] != 'f')
			throw new IOException("no Exif data");
		// 'I' marks little-endian; anything else is read big-endian.
		littleEndian = data[kTiffStart] == 'I';
		ifdOffset = readInt(kTiffStart + 4);
	}

	public int getEntryCount()
	{
		return readShort(kTiffStart + ifdOffset);
	}

	public Entry getEntry(int index)
	{
		// Each entry is 12 bytes long and follows the 2-byte entry count; callers keep index below
		// getEntryCount.
		return new Entry(kTiffStart + ifdOffset + 2 + index * 12);
	}

	public boolean nextIFD()
	{
		// The next-directory offset follows the last entry; zero or an offset past the data ends
		// the walk and leaves the current directory in place.
		int next = readInt(kTiffStart + ifdOffset + 2 + getEntryCount() * 12);
		if (next <= 0 || kTiffStart + next + 2 > data.length)
			return false;
		ifdOffset = next;
		return true;
	}

	private int readShort(int pos)
	{
		int b0 = data[pos] & 0xFF;
		int b1 = data[pos + 1] & 0xFF;
		return littleEndian ? (b1 << 8) | b0 : (b0 << 8) | b1;
	}

	private int readInt(int pos)
	{
		int s0 = readShort(pos);
		int s1 = readShort(pos + 2);
		// Example: little-endian bytes 08 00 00 00 give s0 = 8 and s1 = 0, so the result is 8.
		return littleEndian ? (s1 << 16) | s0 : (s0 << 16) | s1;
	}

	public class Entry
	{
		private final int pos;

		private Entry(int pos)
		{
			this.pos = pos;
		}

		public int getTagNr()
		{
			return readShort(pos);
		}

		public int getValue()
		{
			int type = readShort(pos + 2);
			// Type 3 reads 2 bytes and type 1 a single byte, each from the start of the value
			// field at offset 8; other types read 4 bytes there.
			if (type == 3)
				return readShort(pos + 8);
			if (type == 1)
				return data[pos + 8] & 0xFF;
			return readInt(pos + 8);
		}
	}
}
