package com.jniwrapper;

import java.util.Vector;

/**
 * Stand-in for the JNIWrapper native call bridge (not served); no native code is called.
 * Keeps the folders that native libraries would be looked up in.
 */
public class DefaultLibraryLoader
{
	private static final DefaultLibraryLoader instance = new DefaultLibraryLoader();

	private final Vector paths = new Vector();

	public static DefaultLibraryLoader getInstance()
	{
		return instance;
	}

	public void addPath(String path)
	{
		paths.add(path);
	}
}
