/*
 * A PrintStream with autoflush that adds a time in parentheses just before each line end. Every
 * println overload prints its value and then calls the no-argument println, which writes the stamp
 * and the line separator, so each line gets exactly one stamp.
 */
package com.dordefen.shared.util;

import com.dordefen.shared.MessagesLite;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The PrintStream twin of TimeStampPrintWriter: each println ends with the time it was written.
 */
public class TimeStampPrintStream extends PrintStream
{
	public TimeStampPrintStream(OutputStream os)
	{
		super(os, true);
	}

	private void writeTimeStamp()
	{
		// The pattern is read from MessagesLite, and a new formatter is made for every stamp.
		SimpleDateFormat formatter = new SimpleDateFormat(MessagesLite.getString("TimeStampPrintWriter.timeStamp"));
		super.print(" (" + formatter.format(new Date()) + ")");
	}

	/**
	 * Synchronized on the stream, so a value, its stamp and its line end from one println are not
	 * split by another println.
	 */
	public synchronized void println()
	{
		writeTimeStamp();
		super.println();
	}

	public synchronized void println(boolean x)
	{
		super.print(x);
		println();
	}

	public synchronized void println(char x)
	{
		super.print(x);
		println();
	}

	public synchronized void println(int x)
	{
		super.print(x);
		println();
	}

	public synchronized void println(long x)
	{
		super.print(x);
		println();
	}

	public synchronized void println(float x)
	{
		super.print(x);
		println();
	}

	public synchronized void println(double x)
	{
		super.print(x);
		println();
	}

	public synchronized void println(char[] x)
	{
		super.print(x);
		println();
	}

	public synchronized void println(String x)
	{
		super.print(x);
		println();
	}

	public synchronized void println(Object x)
	{
		// print(Object) uses String.valueOf, so a null prints as "null" followed by the stamp.
		super.print(x);
		println();
	}
}
