/*
 * Describes a remote file by name, size and modification time; isFile is always true and isFolder
 * always false.
 */
package com.dordefen.shared.ftp;

import java.util.Date;

public class RemoteFile extends RemoteObject
{
	public RemoteFile(String name, long size, long modtime)
	{
		super(name);
		this.size = size;
		this.modtime = modtime;
	}

	public RemoteFile(String name, long size, Date d)
	{
		// A null date is stored as a modtime of -1.
		this(name, size, d == null ? -1 : d.getTime());
	}

	public final boolean isFile()
	{
		return true;
	}

	public final boolean isFolder()
	{
		return false;
	}

	public final long size;

	public final long modtime;

}
