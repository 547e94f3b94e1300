/*
 * Opens a remote file through the client behind its SftpFile4 and keeps that file. The open
 * request is sent with empty version 4 attributes.
 */
package com.elrorio.inet.sftp.v4;

import com.elrorio.inet.file.JAcl;
import com.elrorio.inet.file.JFileOpenFlags;
import com.elrorio.inet.sftp.SftpClient;
import com.elrorio.inet.sftp.SftpException;
import com.elrorio.inet.sftp.SftpRandomAccessFile;
import com.elrorio.inet.sftp.v4.packets.SftpFileAttributes2;

/**
 * An open file of an SFTP version 4 client, opened with version 4 attributes.
 */
public class SftpRandomAccessFile2 extends SftpRandomAccessFile
{
	public static boolean flag;

	public SftpRandomAccessFile2(SftpFile4 file, JFileOpenFlags flags, JAcl.Mask mask) throws SftpException
	{
		// getFileSystem must return an SftpClient, or the cast throws ClassCastException. An
		// SftpException from open leaves the constructor before anything is stored.
		super(((SftpClient) file.getFileSystem()).open(file.getPath(), flags, mask, new SftpFileAttributes2()),
			(SftpClient) file.getFileSystem());
		this.file = file;
	}
}
