package com.elrorio.inet.file;

import java.io.IOException;

/**
 * A file on some file system, local or remote.
 */
public interface JFile
{
	String getFilename();

	String getPath();

	boolean isDirectory() throws IOException;

	void delete() throws IOException;

	void deleteRecursive() throws IOException;

	JFile[] listFiles() throws IOException;

	/**
	 * flags say how the file is opened, and mask says which access rights are asked for.
	 */
	JRandomAccessFile getRandomAccessFile(JFileOpenFlags flags, JAcl.Mask mask) throws IOException;
}
