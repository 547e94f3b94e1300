package com.elrorio.inet.file;

/**
 * An access control entry of a file.
 */
public class JAcl
{
	/**
	 * The access rights an open asks for, as a set of the bits below.
	 */
	public static class Mask
	{
		public static final int READ_DATA = 0x01;
		public static final int WRITE_DATA = 0x02;
		public static final int APPEND_DATA = 0x04;

		private final int mask;

		public Mask(int mask)
		{
			this.mask = mask;
		}

		public int getMask()
		{
			return mask;
		}

		public boolean writeData()
		{
			return (mask & WRITE_DATA) != 0;
		}
	}
}
