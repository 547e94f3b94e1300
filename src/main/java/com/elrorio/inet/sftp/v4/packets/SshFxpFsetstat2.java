package com.elrorio.inet.sftp.v4.packets;

import com.elrorio.inet.sftp.packets.SshFxpFsetstat;

/**
 * SSH_FXP_FSETSTAT of version 4, carrying version 4 attributes.
 */
public class SshFxpFsetstat2 extends SshFxpFsetstat
{
	/**
	 * Accepts only version 4 attributes, so they are written in version 4 layout.
	 */
	public SshFxpFsetstat2(byte[] handle, SftpFileAttributes2 attributes)
	{
		super(handle, attributes);
	}
}
