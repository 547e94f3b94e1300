/*
 * Adds the version 4 attribute mask to the stat request. The base writes its header and path, then
 * the mask follows as a uint32. The mask is read at write time, so later set calls still count.
 */
package com.elrorio.inet.sftp.v4.packets;

import com.elrorio.inet.sftp.packets.SshFxpStat;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.OutputStream;

/**
 * SSH_FXP_STAT of version 4: the path and the attributes asked for.
 */
public class SshFxpStat2 extends SshFxpStat
{
	private final AttributePresenceFlags2 flags;

	public SshFxpStat2(String path, AttributePresenceFlags2 flags)
	{
		super(path);
		Checks.check(flags);
		this.flags = flags;
	}

	public void writeTo(OutputStream out) throws IOException
	{
		super.writeTo(out);
		SshUint32.writeIntTo(flags.getFlags(), out);
	}
}
