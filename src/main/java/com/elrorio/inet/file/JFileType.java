/*
 * Typesafe enumeration of three file kinds; the private constructor fixes the set, so instances
 * are compared by identity.
 */
package com.elrorio.inet.file;

/**
 * The kind of a file.
 */
public final class JFileType
{
	public static final JFileType REGULAR = new JFileType();
	public static final JFileType DIRECTORY = new JFileType();
	public static final JFileType UNKNOWN = new JFileType();

	private JFileType()
	{
	}
}
