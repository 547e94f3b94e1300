/*
 * Collects, by bitwise OR, the attribute bits a version 4 stat request asks for. A fresh object
 * asks for none, and setting a bit twice changes nothing.
 */
package com.elrorio.inet.sftp.v4.packets;

/**
 * The attributes a version 4 stat request asks the server for.
 */
public class AttributePresenceFlags2
{
	private int flags = 0;

	public void setSizePresent()
	{
		flags |= SftpFileAttributes2.SIZE;
	}

	public void setPermissionsPresent()
	{
		flags |= SftpFileAttributes2.PERMISSIONS;
	}

	public void setCreateTimePresent()
	{
		flags |= SftpFileAttributes2.CREATETIME;
	}

	public void setOwnerGroupPresent()
	{
		flags |= SftpFileAttributes2.OWNERGROUP;
	}

	public int getFlags()
	{
		return flags;
	}
}
