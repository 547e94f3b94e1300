/*
 * Wraps a numeric POSIX mode, classifies it by its file type bits and renders it as an ls-style
 * permission string.
 */
package com.elrorio.inet.file;

/**
 * POSIX permission bits of a file, with the file type bits.
 */
public class JFilePermissions
{
	private static final int TYPE_MASK = 0170000;
	private static final int TYPE_DIRECTORY = 0040000;
	private static final int TYPE_REGULAR = 0100000;

	private final int mode;

	public JFilePermissions(int mode)
	{
		this.mode = mode;
	}

	public int getMode()
	{
		return mode;
	}

	public JFileType getType()
	{
		// Only the type bits remain after the mask: 040755 gives 040000, so DIRECTORY, and any
		// type other than directory or regular file gives UNKNOWN.
		switch (mode & TYPE_MASK)
		{
			case TYPE_DIRECTORY:
				return JFileType.DIRECTORY;
			case TYPE_REGULAR:
				return JFileType.REGULAR;
			default:
				return JFileType.UNKNOWN;
		}
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(getType() == JFileType.DIRECTORY ? 'd' : '-');
		// Shifts of 6, 3 and 0 select the owner, group and other triplets, so mode 0100644 prints
		// -rw-r--r--.
		for (int shift = 6; shift >= 0; shift -= 3)
		{
			int bits = (mode >> shift) & 7;
			buf.append((bits & 4) != 0 ? 'r' : '-');
			buf.append((bits & 2) != 0 ? 'w' : '-');
			buf.append((bits & 1) != 0 ? 'x' : '-');
		}
		return buf.toString();
	}
}
