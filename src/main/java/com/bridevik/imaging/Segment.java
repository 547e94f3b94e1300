/*
 * Reads JPEG marker segments one at a time from a shared RandomAccessFile, each holding its marker
 * code, payload and the position of the next segment. The walk ends with null at start of scan,
 * end of image, a missing 0xFF or too few bytes.
 */
package com.bridevik.imaging;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One marker segment of a JPEG file, up to the start of the scan data.
 */
public class Segment
{
	private final RandomAccessFile file;
	private final long next;
	private final byte id;
	private final byte[] data;

	private Segment(RandomAccessFile file, long next, byte id, byte[] data)
	{
		this.file = file;
		this.next = next;
		this.id = id;
		this.data = data;
	}

	static Segment read(RandomAccessFile file, long position) throws IOException
	{
		if (position + 4 > file.length())
			return null;
		file.seek(position);
		if (file.readUnsignedByte() != 0xFF)
			return null;
		int id = file.readUnsignedByte();
		while (id == 0xFF)
			id = file.readUnsignedByte();
		if (id == 0xDA || id == 0xD9)
			return null;
		// The length includes its own two bytes, so the payload is length minus 2.
		int length = file.readUnsignedShort();
		byte[] data = new byte[Math.max(0, length - 2)];
		file.readFully(data);
		// The file pointer after the payload is where the next marker begins.
		return new Segment(file, file.getFilePointer(), (byte) id, data);
	}

	/**
	 * The id is a signed byte: 0xE1 reads as -31, so compare it against (byte) 0xE1.
	 */
	public byte getId()
	{
		return id;
	}

	public byte[] getData()
	{
		return data;
	}

	public Segment getNextSegment() throws IOException
	{
		return read(file, next);
	}
}
