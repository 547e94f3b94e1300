/*
 * Writes debug output to standard output: values, throwables with full or cut stack traces, map
 * contents, time stamps and memory figures. Full traces are built by getDebug, which puts an
 * optional class name, the throwable and its printed stack trace into one string. StackTrace and
 * debug(Class, Throwable) print that string.
 */
package com.dordefen.shared.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;

/**
 * Debug output to standard output: messages, exceptions, stack traces and memory status.
 */
public abstract class Debug
{
	private Debug()
	{
	}

	public static void debug()
	{
		System.out.println();
	}

	public static void debug(Object o)
	{
		// A Throwable passed as a plain object prints its full stack trace, not only its toString.
		if (o instanceof Throwable)
		{
			StackTrace((Throwable)o);
		}
		else
		{
			System.out.println(o);
		}
	}

	public static void debug(String label, Object value)
	{
		if (value instanceof Throwable)
		{
			System.out.println(label);
			StackTrace((Throwable)value);
		}
		else
		{
			System.out.println(label + ": " + value);
		}
	}

	public static void debug(Throwable e, int depth)
	{
		System.out.println(e);
		StackTraceElement[] frames = e.getStackTrace();
		// At most depth frames are printed. A depth of 0 or less prints only the throwable line.
		for (int i = 0; (i < frames.length) && (i < depth); i++)
		{
			System.out.println("\tat " + frames[i]);
		}
	}

	public static void debug(Class c, Throwable e)
	{
		System.out.print(getDebug(c, e));
	}

	public static void debugTimeStamp(String s)
	{
		System.out.println(s + " (" + new MyDateFormat().getDateTime() + ")");
	}

	public static String getDebug(Class c, Throwable e)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// A null class adds no prefix, so StackTrace output starts with the throwable itself.
		pw.println((c == null ? "" : c.getName() + ": ") + e);
		e.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	public static void StackTrace(Throwable e)
	{
		System.out.print(getDebug(null, e));
	}

	public static void dumpStack()
	{
		StackTrace(new Exception("stack"));
	}

	public static void dumpStack(int depth)
	{
		StackTraceElement[] frames = new Exception("stack").getStackTrace();
		System.out.println("stack:");
		// Starts at 1 to skip the frame of this method, where the exception was made. Depth 3
		// prints frames 1 to 3, the three callers above.
		for (int i = 1; (i < frames.length) && (i <= depth); i++)
		{
			System.out.println("\tat " + frames[i]);
		}
	}

	public static void dump(String label, Map map)
	{
		System.out.println(label + ":");
		if (map == null)
		{
			System.out.println("\tnull");
			return;
		}
		Iterator it = map.keySet().iterator();
		while (it.hasNext())
		{
			Object key = it.next();
			System.out.println("\t" + key + ": " + map.get(key));
		}
	}

	public static String getType(Object o)
	{
		return o == null ? "null" : o.getClass().getName();
	}

	public static Thread newThread(Runnable r)
	{
		return new Thread(r);
	}

	public static void brief_pause()
	{
		brief_pause(100);
	}

	public static void brief_pause(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			// Sets the interrupt flag again, because sleep cleared it, so code further up can
			// still see the interrupt.
			Thread.currentThread().interrupt();
		}
	}

	public static void purge_memory()
	{
		// Runs a second collection after finalization, so objects released by finalizers can be
		// reclaimed too.
		System.gc();
		System.runFinalization();
		System.gc();
	}

	public static String MemMB(long bytes)
	{
		// Divides by 1048576. For example, 1572864 bytes gives 1.5 before formatting.
		return MyNumberFormat.kSingleDigitAccuracy.format((double)bytes / (1024 * 1024));
	}

	public static void TempMemoryStatus2(String label)
	{
		// The label "gc" forces a purge first, so the figures show memory after collection.
		if ("gc".equals(label))
		{
			purge_memory();
		}
		Runtime r = Runtime.getRuntime();
		debug(label + " memory: free " + MemMB(r.freeMemory()) + " MB, total " + MemMB(r.totalMemory()) + " MB, max "
				+ MemMB(r.maxMemory()) + " MB");
	}
}
