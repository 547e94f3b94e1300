package com.elrorio.inet.file;

/**
 * The local file system, as seen through java.io.File.
 */
public final class JavaFileSystem implements JFileSystem
{
	/**
	 * A single shared instance, created when the class loads.
	 */
	private static final JavaFileSystem instance = new JavaFileSystem();

	private JavaFileSystem()
	{
	}

	public static JFileSystem getInstance()
	{
		return instance;
	}
}
