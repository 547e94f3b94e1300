package com.elrorio.inet.sftp.v4.packets;

import com.elrorio.inet.sftp.packets.SshFxpSetstat;

/**
 * SSH_FXP_SETSTAT of version 4, carrying version 4 attributes.
 */
public class SshFxpSetstat2 extends SshFxpSetstat
{
	/**
	 * Accepts only version 4 attributes, so they are written in version 4 layout.
	 */
	public SshFxpSetstat2(String path, SftpFileAttributes2 attributes)
	{
		super(path, attributes);
	}
}
