package quicktime.util;

/**
 * Plain stand-in for a QuickTime memory handle; QuickTime for Java is a Mac host library,
 * not rebuilt; it holds no data.
 */
public class QTHandle
{
	public QTHandle()
	{
	}

	public byte[] getBytes()
	{
		return new byte[0];
	}

	public void disposeQTObject()
	{
	}
}
