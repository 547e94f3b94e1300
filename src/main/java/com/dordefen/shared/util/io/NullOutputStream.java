package com.dordefen.shared.util.io;

import java.io.OutputStream;

/**
 * Discards everything written to it.
 */
public class NullOutputStream extends OutputStream
{
	/**
	 * Keeps nothing, and flush and close are the inherited no-ops.
	 */
	public void write(int b)
	{
	}

	public void write(byte[] b, int off, int len)
	{
	}
}
