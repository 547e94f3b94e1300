/*
 * A PrintWriter that duplicates every write to two PrintWriters, defaulting the second to standard
 * output, and flushes both after each write.
 */
package com.dordefen.shared.util;

import java.io.PrintWriter;
import java.io.Writer;

public class TeePrintWriter extends PrintWriter
{
	public TeePrintWriter(PrintWriter os1)
	{
		this(os1, new PrintWriter(System.out));
	}
	
	private static class MyWriter extends Writer
	{
		private final PrintWriter os1;
		private final PrintWriter os2;
		
		
		public MyWriter(PrintWriter os1, PrintWriter os2)
		{
			this.os1 = os1;
			// A null second writer also falls back to standard output.
			this.os2 = (os2 == null ? new PrintWriter(System.out) : os2);
		}
	
		@Override
		public void close()
		{
			this.os1.close();
			// Closing the tee closes both targets, and with the default that means closing
			// System.out.
			this.os2.close();
		}
	
		@Override
		public void flush()
		{
			this.os1.flush();
			this.os2.flush();
		}
	
		@Override
		public void write(char[] cbuf, int off, int len)
		{
			this.os1.write(cbuf, off, len);
			this.os2.write(cbuf, off, len);
			// Both targets are flushed on every write, so output appears at once in each even when
			// the caller never flushes.
			this.os1.flush();
			this.os2.flush();
		}
		
	}

	public TeePrintWriter(PrintWriter os1, PrintWriter os2)
	{
		super(new MyWriter(os1, os2));
	}
}
