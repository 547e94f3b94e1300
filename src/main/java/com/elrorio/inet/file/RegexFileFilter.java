package com.elrorio.inet.file;

import b.a.a.a.a.e;
import b.a.a.a.a.i;
import b.a.a.a.a.k;

/**
 * Implementation of JFileFilter. Filters files using regular expressions.
 */
public class RegexFileFilter implements JFileFilter
{
	private final e pattern;
	private final k matcher;

	/**
	 * Create a RegexFileFilter for the given regular expression.  Note that for performance reasons,
	 * expressions are compiled and the compilation step is done inside the constructor.
	 *
	 * @param pattern regular expression
	 */
	public RegexFileFilter(String pattern)
	{
		try
		{
			this.pattern = new i().a(pattern);
			this.matcher = new k();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * See if the filter should allow this File in its accepted list of files.
	 *
	 * @param jFile file to check against regex
	 * @return true if file accepted, false otherwise.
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
		return matcher.b(filename, pattern);
	}
}
