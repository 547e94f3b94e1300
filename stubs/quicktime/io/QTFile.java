package quicktime.io;

import java.io.File;

/**
 * Plain stand-in for QuickTime's file reference; QuickTime for Java is a Mac host library,
 * not rebuilt.
 */
public class QTFile
{
	/**
	 * The file is dropped, unlike QuickTime, whose QTFile refers to it.
	 */
	public QTFile(File file)
	{
	}
}
