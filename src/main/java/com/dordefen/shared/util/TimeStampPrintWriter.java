/*
 * Prints lines that always end in CR LF. Only the bare println() first appends the current time in
 * parentheses, using a date pattern looked up through MessagesLite, and then flushes. Each typed
 * println overload prints its value and then CR LF through newline(), with no timestamp and no
 * flush.
 */
package com.dordefen.shared.util;

import com.dordefen.shared.MessagesLite;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeStampPrintWriter extends PrintWriter {

	public TimeStampPrintWriter(OutputStream arg0) {
		super(arg0);
	}
	
	private void writeTimeStamp() {
        String timestamp_format = MessagesLite.getString("TimeStampPrintWriter.timeStamp"); //$NON-NLS-1$
		writeTimeStamp(timestamp_format);

	}

	private void writeTimeStamp(String timestamp_format) {
		// A new formatter is built on every call from the given pattern, and the result goes
		// through super.print so that no overridden method runs.
		SimpleDateFormat formatter = new SimpleDateFormat(timestamp_format);
		String datetime = formatter.format(new Date());
		super.print(" (" + datetime + ")");
	}

	/* (non-Javadoc)
	 * @see java.io.PrintWriter#println()
	 */
	@Override
	public void println() {
		// The timestamp must come before CR LF so that it ends the current line, and the flush
		// then pushes out each completed, timed line.
		writeTimeStamp();
		newline();
		super.flush();
	}
	
	/* (non-Javadoc)
	 * @see java.io.PrintWriter#println(boolean)
	 */
	@Override
	public void println(boolean x) {
		// PrintWriter's own version calls print(x) and then println(), which here would add a
		// timestamp, so this overload and the ones below write CR LF directly instead.
		super.print(x);
		newline();
	}
	
	/* (non-Javadoc)
	 * @see java.io.PrintWriter#println(char)
	 */
	@Override
	public void println(char x) {
		super.print(x);
		newline();
	}
	
	/* (non-Javadoc)
	 * @see java.io.PrintWriter#println(int)
	 */
	@Override
	public void println(int x) {
		super.print(x);
		newline();
	}
	
	/* (non-Javadoc)
	 * @see java.io.PrintWriter#println(long)
	 */
	@Override
	public void println(long x) {
		super.print(x);
		newline();
	}
	
	/* (non-Javadoc)
	 * @see java.io.PrintWriter#println(float)
	 */
	@Override
	public void println(float x) {
		super.print(x);
		newline();
	}
	
	/* (non-Javadoc)
	 * @see java.io.PrintWriter#println(double)
	 */
	@Override
	public void println(double x) {
		super.print(x);
		newline();
	}
	
	/* (non-Javadoc)
	 * @see java.io.PrintWriter#println(char[])
	 */
	@Override
	public void println(char[] x) {
		super.print(x);
		newline();
	}
	
	/* (non-Javadoc)
	 * @see java.io.PrintWriter#println(java.lang.String)
	 */
	@Override
	public void println(String x) {
		super.print(x);
		newline();
	}
	
	/* (non-Javadoc)
	 * @see java.io.PrintWriter#println(java.lang.Object)
	 */
	@Override
	public void println(Object x) {
		super.print(x);
		newline();
	}
	
	/**
	 * The line ending is fixed as CR then LF, whatever the platform's line separator is.
	 */
	private void newline() {
		super.print('\r');
		super.print('\n');
	}

}
