package com.elrorio.inet.file;

/**
 * How a file is opened: a set of the flag bits below.
 */
public class JFileOpenFlags
{
	/**
	 * The bits combine with OR: for example, WRITE | CREATE | TRUNCATE is 0x1A.
	 */
	public static final int WRITE = 0x02;
	public static final int CREATE = 0x08;
	public static final int TRUNCATE = 0x10;

	private final int flags;

	public JFileOpenFlags(int flags)
	{
		this.flags = flags;
	}

	public int getFlags()
	{
		return flags;
	}
}
