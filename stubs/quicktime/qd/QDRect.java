package quicktime.qd;

/**
 * Plain stand-in for QuickDraw's rectangle; QuickTime for Java is a Mac host library,
 * not rebuilt.
 */
public class QDRect
{
	private final int width;
	private final int height;

	public QDRect(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
