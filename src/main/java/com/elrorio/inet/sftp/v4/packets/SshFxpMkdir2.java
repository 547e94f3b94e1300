package com.elrorio.inet.sftp.v4.packets;

import com.elrorio.inet.sftp.packets.SshFxpMkdir;

/**
 * SSH_FXP_MKDIR of version 4, carrying version 4 attributes.
 */
public class SshFxpMkdir2 extends SshFxpMkdir
{
	/**
	 * Accepts only version 4 attributes, so the directory's attributes use the version 4 layout.
	 */
	public SshFxpMkdir2(String path, SftpFileAttributes2 attributes)
	{
		super(path, attributes);
	}
}
