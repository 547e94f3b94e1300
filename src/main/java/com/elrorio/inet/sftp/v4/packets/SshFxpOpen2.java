/*
 * Narrows the attributes parameter to the version 4 type, so the inherited writeTo always sends
 * the version 4 attribute layout.
 */
package com.elrorio.inet.sftp.v4.packets;

import com.elrorio.inet.file.JAcl;
import com.elrorio.inet.file.JFileOpenFlags;
import com.elrorio.inet.sftp.packets.SshFxpOpen;

/**
 * SSH_FXP_OPEN of version 4, carrying version 4 attributes.
 */
public class SshFxpOpen2 extends SshFxpOpen
{
	public SshFxpOpen2(String fileName, JFileOpenFlags flags, JAcl.Mask mask, SftpFileAttributes2 attributes)
	{
		super(fileName, flags, mask, attributes);
	}
}
