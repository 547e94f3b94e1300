package com.elrorio.inet.file;

import java.io.IOException;

/**
 * An open file with a movable file pointer.
 */
public interface JRandomAccessFile
{
	void write(int b) throws IOException;

	void write(byte[] b, int off, int len) throws IOException;

	/**
	 * JFileOutputStream.close calls this.
	 */
	void close() throws IOException;
}
