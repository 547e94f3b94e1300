/*
 * Ties a path to a version 4 client, so that creating and opening send version 4 attributes. The
 * constructors only pass their arguments to the version 3 base. createNewDirectory sends mkdir
 * only when the path does not exist yet. getRandomAccessFile hands the file to
 * SftpRandomAccessFile2, which opens it on the server when constructed.
 */
package com.elrorio.inet.sftp.v4;

import com.elrorio.inet.file.JAcl;
import com.elrorio.inet.file.JFileOpenFlags;
import com.elrorio.inet.file.JRandomAccessFile;
import com.elrorio.inet.sftp.SftpException;
import com.elrorio.inet.sftp.v3.SftpFile3;
import com.elrorio.inet.sftp.v4.packets.SftpFileAttributes2;
import com.elrorio.util.Checks;

/**
 * A file of an SFTP version 4 client, which opens and creates with version 4 attributes.
 */
public class SftpFile4 extends SftpFile3
{
	public SftpFile4(String path, SftpClient4 client)
	{
		super(path, client);
	}

	public SftpFile4(SftpFile4 parent, String name, SftpClient4 client)
	{
		super(parent, name, client);
	}

	protected SftpFile4(SftpFile4 parent, String name, SftpFileAttributes2 attributes, SftpClient4 client)
	{
		super(parent, name, attributes, client);
	}

	public void createNewDirectory() throws SftpException
	{
		if (exists()) {
			return;
		}
		client.mkdir(path, new SftpFileAttributes2());
		// Reached only when mkdir returned without throwing; a failed request leaves with its
		// SftpException first.
		initAbsolutePath();
	}

	public JRandomAccessFile getRandomAccessFile(JFileOpenFlags flags, JAcl.Mask mask) throws SftpException
	{
		Checks.check(flags);
		Checks.check(mask);
		return new SftpRandomAccessFile2(this, flags, mask);
	}
}
