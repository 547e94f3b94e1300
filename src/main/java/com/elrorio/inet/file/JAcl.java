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
		public static final int WRITE_DATA = 0x02;

		private final int mask;

		public Mask(int mask)
		{
			this.mask = mask;
		}

		/**
		 * True when the WRITE_DATA bit is set, whatever the other bits are.
		 */
		public boolean writeData()
		{
			return (mask & WRITE_DATA) != 0;
		}
	}
}
