/*
 * Folders always pass so a file chooser can browse into them; files pass when the text after the
 * last dot matches one of the extensions, ignoring case.
 */
package com.dordefen.shared.storage;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and files whose extension is one of the given ones (case ignored).
 */
public class MyFileFilter extends FileFilter
{
	private final String[] extensions;
	private final String description;

	public MyFileFilter(String[] extensions, String description)
	{
		this.extensions = extensions;
		this.description = description;
	}

	public MyFileFilter(String extension, String description)
	{
		this(new String[] { extension }, description);
	}

	public boolean accept(File f)
	{
		if (f.isDirectory())
		{
			return true;
		}
		String name = f.getName();
		// A name without a dot is rejected; only the part after the last dot is checked, so
		// "archive.tar.gz" is matched on "gz".
		int index = name.lastIndexOf('.');
		if (index < 0)
		{
			return false;
		}
		String extension = name.substring(index + 1);
		for (int i = 0; i < extensions.length; i++)
		{
			if (extension.equalsIgnoreCase(extensions[i]))
			{
				return true;
			}
		}
		return false;
	}

	public String getDefaultExtension()
	{
		// The first extension is the default; an empty array gives null.
		return extensions.length > 0 ? extensions[0] : null;
	}

	public String getDescription()
	{
		return description;
	}
}
