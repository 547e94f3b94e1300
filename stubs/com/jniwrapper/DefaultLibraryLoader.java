package com.jniwrapper;

/**
 * Stand-in for the JNIWrapper native call bridge (not served); no native code is called.
 */
public class DefaultLibraryLoader
{
	private static final DefaultLibraryLoader instance = new DefaultLibraryLoader();

	public static DefaultLibraryLoader getInstance()
	{
		return instance;
	}

	/**
	 * The path is ignored; JNIWrapper adds it to its native library search path.
	 */
	public void addPath(String path)
	{
	}
}
