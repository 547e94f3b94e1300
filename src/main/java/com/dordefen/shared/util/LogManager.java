package com.dordefen.shared.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sends standard output and error to a dated file in the "logs" folder as well as to the console.
 */
public abstract class LogManager
{
	public static void redirectLogs()
	{
		try
		{
			File dir = new File("logs");
			dir.mkdirs();
			File file = new File(dir, "log_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + ".txt");
			// System.out is read before setOut, so the tee writes to the original console rather
			// than to itself.
			PrintStream ps = new TimeStampPrintStream(new TeeOutputStream(System.out, new FileOutputStream(file)));
			System.setOut(ps);
			// Error output shares the same stream, so lines from both stay in order in the file.
			System.setErr(ps);
			Debug.debug("logs directed to", file);
		}
		catch (Exception e)
		{
			// On failure the earlier streams stay in place.
			Debug.debug(LogManager.class, e);
		}
	}
}
