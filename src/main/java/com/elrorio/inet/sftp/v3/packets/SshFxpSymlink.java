/*
 * Models a symlink request carrying two paths, a link path and a target path. readFrom decodes the
 * id, then the link path, then the target path. writeTo emits the base fields and then the two
 * paths in that same order. accept routes the packet to a version 3 dispatcher's onSshFxpSymlink
 * handler, which returns the reply packet.
 */
package com.elrorio.inet.sftp.v3.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.sftp.packets.Dispatchable;
import com.elrorio.inet.sftp.packets.PacketDispatcher;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpSymlink extends SftpPacket implements Dispatchable
{
	public static final int TYPE = 20;

	private final String linkPath;
	private final String targetPath;

	/**
	 * The first string read becomes linkPath and the second targetPath; the two must stay in this
	 * order to match writeTo, or the link and its target swap roles.
	 */
	public static SftpPacket readFrom(InputStream inputStream) throws IOException
	{
		final long packetId = SshUint32.readLongFrom(inputStream);
		SshFxpSymlink sshFxpSymlink =
				new SshFxpSymlink(SshString.readStringFrom(inputStream),
						SshString.readStringFrom(inputStream));
		sshFxpSymlink.setId(packetId);
		return sshFxpSymlink;
	}

	/**
	 * Both paths pass through Checks.check before either is stored, so a failing check leaves no
	 * partly built packet.
	 */
	public SshFxpSymlink(String linkPath, String targetPath)
	{
		super(TYPE);
		Checks.check(linkPath);
		Checks.check(targetPath);
		this.linkPath = linkPath;
		this.targetPath = targetPath;
	}

	public String getLinkPath()
	{
		return linkPath;
	}

	public String getTargetPath()
	{
		return targetPath;
	}

	/**
	 * The order linkPath then targetPath mirrors readFrom; changing it on one side only would
	 * break the round trip.
	 */
	public void writeTo(OutputStream outputStream) throws IOException
	{
		super.writeTo(outputStream);
		SshString.writeStringTo(linkPath, outputStream);
		SshString.writeStringTo(targetPath, outputStream);
	}

	/**
	 * Only a PacketDispatcher3 is accepted; the cast throws ClassCastException for any other
	 * dispatcher type.
	 */
	public SftpPacket accept(PacketDispatcher packetDispatcher) throws IOException
	{
		Checks.check(packetDispatcher);
		PacketDispatcher3 dispatcher = (PacketDispatcher3)packetDispatcher;
		return dispatcher.onSshFxpSymlink(this);
	}

	public String toString()
	{
		if (Checks.counter != 0) {
			SshFxpStatus2.toggleCount++;
		}

		StringBuffer sb = new StringBuffer();
		sb.append(labels[0]);
		sb.append(labels[1]).append(linkPath);
		sb.append(labels[2]).append(targetPath);
		return sb.toString();
	}
	private static String[] labels = {
		"".intern(),
		"".intern(),
		"".intern()
	};

}
