package com.elrorio.inet.file;

/**
 * Decides which files a listing keeps.
 */
public interface JFileFilter
{
	boolean accepts(JFile file);

	/**
	 * Decides from the name alone, without a file object.
	 */
	boolean accepts(String filename);
}
