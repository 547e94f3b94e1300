/*
 * Adds the version 4 attribute mask to the fstat request. The base writes its header and handle,
 * then the mask follows as a uint32. The mask is read at write time, so set calls made after
 * construction still count.
 */
package com.elrorio.inet.sftp.v4.packets;

import com.elrorio.inet.sftp.packets.SshFxpFstat;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.OutputStream;

/**
 * SSH_FXP_FSTAT of version 4: the handle and the attributes asked for.
 */
public class SshFxpFstat2 extends SshFxpFstat
{
	private final AttributePresenceFlags2 flags;

	public SshFxpFstat2(byte[] handle, AttributePresenceFlags2 flags)
	{
		super(handle);
		Checks.check(flags);
		this.flags = flags;
	}

	public void writeTo(OutputStream out) throws IOException
	{
		super.writeTo(out);
		SshUint32.writeIntTo(flags.getFlags(), out);
	}
}
