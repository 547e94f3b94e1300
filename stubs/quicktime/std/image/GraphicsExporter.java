package quicktime.std.image;

import quicktime.io.QTFile;
import quicktime.util.QTHandle;

/**
 * Plain stand-in for QuickTime's graphics exporter; QuickTime for Java is a Mac host library,
 * not rebuilt: exporting fails.
 */
public class GraphicsExporter
{
	public GraphicsExporter(int subType)
	{
	}

	public void setInputGraphicsImporter(GraphicsImporter importer)
	{
	}

	public void setCompressionQuality(int quality)
	{
	}

	/**
	 * Ignored, unlike QuickTime, whose exporter writes to this file.
	 */
	public void setOutputFile(QTFile file)
	{
	}

	public void setOutputHandle(QTHandle handle)
	{
	}

	public void doExport()
	{
		throw new UnsupportedOperationException("QuickTime is not available");
	}
}
