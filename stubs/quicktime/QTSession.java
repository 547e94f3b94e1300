package quicktime;

/**
 * Plain stand-in for QuickTime's session; QuickTime for Java is a Mac host library,
 * not rebuilt: opening it fails, so the
 * QuickTime adapter is never usable and the adapter chain moves on.
 */
public final class QTSession
{
	private QTSession()
	{
	}

	/**
	 * QuickTime's own open() starts the native session and reports failure with a QTException, not
	 * this unchecked exception.
	 */
	public static void open()
	{
		throw new UnsupportedOperationException("QuickTime is not available");
	}

	public static void close()
	{
	}
}
