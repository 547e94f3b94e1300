package quicktime.util;

/**
 * Plain stand-in for QuickTime's utilities; QuickTime for Java is a Mac host library,
 * not rebuilt; there is no native memory to reclaim.
 */
public final class QTUtils
{
	private QTUtils()
	{
	}

	public static void reclaimMemory()
	{
	}
}
