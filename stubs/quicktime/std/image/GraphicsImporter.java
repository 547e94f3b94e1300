package quicktime.std.image;

import quicktime.io.QTFile;
import quicktime.qd.QDRect;

/**
 * Plain stand-in for QuickTime's graphics importer; QuickTime for Java is a Mac host library,
 * not rebuilt: it cannot be created.
 */
public class GraphicsImporter
{
	public GraphicsImporter(QTFile file)
	{
		throw new UnsupportedOperationException("QuickTime is not available");
	}

	public void setQuality(int quality)
	{
	}

	/**
	 * Gives null, unlike QuickTime, which returns the importer's bounds.
	 */
	public QDRect getBoundsRect()
	{
		return null;
	}

	public QDRect getNaturalBounds()
	{
		return null;
	}

	public void setBoundsRect(QDRect bounds)
	{
	}

	public void disposeQTObject()
	{
	}
}
