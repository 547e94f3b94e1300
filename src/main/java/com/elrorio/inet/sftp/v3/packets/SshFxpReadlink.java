/*
 * Models a readlink request carrying a single path. readFrom decodes the packet id and then the
 * path from a stream, and writeTo emits the base packet fields followed by the path. accept hands
 * the packet to a version 3 dispatcher, whose onSshFxpReadlink handler supplies the reply packet.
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

public class SshFxpReadlink extends SftpPacket implements Dispatchable
{
	public static final int TYPE = 19;

	private final String path;

	/**
	 * The id is read first but can only be applied after construction, because the constructor
	 * takes just the path; setId fills it in before the packet is returned.
	 */
	public static SftpPacket readFrom(InputStream inputStream) throws IOException
	{
		final long packetId = SshUint32.readLongFrom(inputStream);
		SshFxpReadlink sshFxpReadlink =
				new SshFxpReadlink(SshString.readStringFrom(inputStream));
		sshFxpReadlink.setId(packetId);
		return sshFxpReadlink;
	}

	public SshFxpReadlink(String path)
	{
		super(TYPE);
		Checks.check(path);
		this.path = path;
	}

	public String getPath()
	{
		return path;
	}

	public void writeTo(OutputStream outputStream) throws IOException
	{
		super.writeTo(outputStream);
		SshString.writeStringTo(path, outputStream);
	}

	/**
	 * The cast requires a PacketDispatcher3, so any other PacketDispatcher implementation fails
	 * here with a ClassCastException before a handler runs.
	 */
	public SftpPacket accept(PacketDispatcher packetDispatcher) throws IOException
	{
		Checks.check(packetDispatcher);
		PacketDispatcher3 dispatcher = (PacketDispatcher3)packetDispatcher;
		return dispatcher.onSshFxpReadlink(this);
	}

	public String toString()
	{
		return pathLabel + path;
	}
	private static String pathLabel = "".intern();
}
