package quicktime.app.view;

import quicktime.qd.QDRect;
import quicktime.std.image.GraphicsImporter;

/**
 * Plain stand-in for QuickTime's importer drawer; QuickTime for Java is a Mac host library,
 * not rebuilt.
 */
public class GraphicsImporterDrawer
{
	private final GraphicsImporter importer;

	public GraphicsImporterDrawer(GraphicsImporter importer)
	{
		this.importer = importer;
	}

	public QDRect getDisplayBounds()
	{
		return importer.getBoundsRect();
	}
}
