package com.elrorio.inet.file;

import com.elrorio.util.Checks;
import com.elrorio.util.WildcardPattern;

/**
 * Implementation of JFileFilter. Filters files using wildcard expressions.
 */
public class WildcardFileFilter implements JFileFilter
{
	private final WildcardPattern pattern;

	/**
	 * Class constructor.
	 *
	 * @param pattern wildcard expression.  See {@link WildcardPattern} class for
	 * more details on the wildcard expressions.
	 */
	public WildcardFileFilter(String pattern)
	{
		Checks.checkNotNull(pattern);

		this.pattern = new WildcardPattern(pattern);
	}

	/**
	 * Checks if this file filter will accept the given filename
	 *
	 * @param jFile  file to check
	 * @return true if file accepted, false otherwise
	 */
	public boolean accepts(JFile jFile)
	{
		return accepts(jFile.getFilename());
	}

	/**
	 * Checks if this file filter will accept the file with this filename
	 *
	 * @param filename name of file to check
	 * @return true if file accepted, false otherwise
	 */
	public synchronized boolean accepts(String filename)
	{
		return pattern.matches(filename);
	}
}
