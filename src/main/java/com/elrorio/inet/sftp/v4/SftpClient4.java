/*
 * Version 4 SFTP client layered on the version 3 client. It registers three more packet types with
 * the reader, hands out SftpFile4 objects for paths, and sends version 4 mkdir, stat, setstat and
 * open packets. Those packets require SftpFileAttributes2 attributes. The stat, lstat and fstat
 * calls all request create time, owner/group, permissions and size through getStatFlags. The
 * public constructor runs setupReader before initProtocol, so the extra packet classes are
 * registered by the time protocol initialisation starts.
 */
package com.elrorio.inet.sftp.v4;

import com.elrorio.inet.codec.transport.TransportCodec;
import com.elrorio.inet.file.JAcl;
import com.elrorio.inet.file.JFile;
import com.elrorio.inet.file.JFileOpenFlags;
import com.elrorio.inet.sftp.SftpConfiguration;
import com.elrorio.inet.sftp.SftpException;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.v3.SftpClient3;
import com.elrorio.inet.sftp.v4.packets.AttributePresenceFlags2;
import com.elrorio.inet.sftp.v4.packets.SftpFileAttributes2;
import com.elrorio.inet.sftp.v4.packets.SshFxpFsetstat2;
import com.elrorio.inet.sftp.v4.packets.SshFxpFstat2;
import com.elrorio.inet.sftp.v4.packets.SshFxpLstat2;
import com.elrorio.inet.sftp.v4.packets.SshFxpMkdir2;
import com.elrorio.inet.sftp.v4.packets.SshFxpOpen2;
import com.elrorio.inet.sftp.v4.packets.SshFxpSetstat2;
import com.elrorio.inet.sftp.v4.packets.SshFxpStat2;
import com.elrorio.util.Checks;

import java.io.IOException;

public class SftpClient4 extends SftpClient3
{

	public static final int VERSION = 4;

	/**
	 * Unlike the public constructor, this one calls neither setupReader nor initProtocol, leaving
	 * both steps to the subclass that uses it.
	 */
	protected SftpClient4(int version, TransportCodec codec, SftpConfiguration configuration) throws IOException
	{
		super(version, codec, configuration);
	}

	public SftpClient4(TransportCodec codec, SftpConfiguration configuration) throws IOException
	{
		super(VERSION, codec, configuration);
		setupReader();
		initProtocol();
	}

	/**
	 * The super call comes first, so the version 3 registrations are in place before packet types
	 * 105, 104 and 101 are added.
	 */
	protected void setupReader()
	{
		boolean flagToggle = SftpRandomAccessFile2.flag;

		super.setupReader();
		// register the version 4 packet classes, loading each by name once
		Class klass = SftpClient4.registeredClass105;
		if (!flagToggle) {
			if (klass == null) {
				klass = classForName(strings[2]);
				SftpClient4.registeredClass105 = klass;
			} else klass = SftpClient4.registeredClass105;
		}

		registerPacket(105, klass);
		klass = SftpClient4.registeredClass104;
		if (!flagToggle) {
			if (klass == null) {
				klass = classForName(strings[3]);
				SftpClient4.registeredClass104 = klass;
			} else klass = SftpClient4.registeredClass104;
		}

		registerPacket(104, klass);
		klass = SftpClient4.registeredClass101;
		if (!flagToggle) {
			if (klass == null) {
				klass = classForName(strings[1]);
				SftpClient4.registeredClass101 = klass;
			} else klass = SftpClient4.registeredClass101;

		}

		registerPacket(101, klass);
		if (flagToggle) {
			Checks.counter++;
		}
	}

	public JFile getFile(String path)
	{
		Checks.check(path);
		return new SftpFile4(path, this);
	}

	/**
	 * The parent must be an SftpFile4, meaning a file created by a version 4 client, because the
	 * child file is built from its SftpFile4 state.
	 */
	public JFile getFile(JFile file, String name)
	{
		Checks.check(file);
		Checks.check(name);
		Checks.check(file instanceof SftpFile4, strings[0]);
		SftpFile4 file4 = (SftpFile4)file;
		return new SftpFile4(file4, name, this);
	}

	/**
	 * Both the parent file and the attributes must be the version 4 types; otherwise Checks.check
	 * fails before either cast is attempted.
	 */
	public JFile getFile(JFile file, String name, SftpFileAttributes attributes)
	{
		boolean flag = SftpRandomAccessFile2.flag;

		Checks.check(file);
		Checks.check(name);
		Checks.check(file instanceof SftpFile4, strings[0]);
		Checks.check(attributes instanceof SftpFileAttributes2, strings[4]);
		SftpFile4 file4 = (SftpFile4)file;
		SftpFileAttributes2 atts2 = (SftpFileAttributes2)attributes;
		SftpFile4 retFile = new SftpFile4(file4, name, atts2, this);

		if (Checks.counter != 0) {
			flag = !flag;
			SftpRandomAccessFile2.flag = flag;
		}
		
		return retFile;
	}

	/**
	 * The cast happens while the argument is built, so attributes of a non-version 4 class throw
	 * ClassCastException before any request is sent.
	 */
	public void mkdir(String path, SftpFileAttributes attributes) throws SftpException
	{
		sendStatusRequest(new SshFxpMkdir2(path, (SftpFileAttributes2)attributes));
	}

	public SftpFileAttributes stat(String path) throws SftpException
	{
		return getStat(new SshFxpStat2(path, getStatFlags()));
	}

	/**
	 * A fresh flags object is built on each call, so callers that change the returned flags do not
	 * affect later requests.
	 */
	protected AttributePresenceFlags2 getStatFlags()
	{
		AttributePresenceFlags2 apf = new AttributePresenceFlags2();
		apf.setCreateTimePresent();
		apf.setOwnerGroupPresent();
		apf.setPermissionsPresent();
		apf.setSizePresent();
		return apf;
	}

	public SftpFileAttributes lstat(String path) throws SftpException
	{
		return getStat(new SshFxpLstat2(path, getStatFlags()));
	}

	/**
	 * The handle is the byte array returned by open; it identifies an already open file on the
	 * server.
	 */
	public SftpFileAttributes fstat(byte[] handle) throws SftpException
	{
		return getStat(new SshFxpFstat2(handle, getStatFlags()));
	}

	public void setStat(String path, SftpFileAttributes attributes) throws SftpException
	{
		sendStatusRequest(new SshFxpSetstat2(path, (SftpFileAttributes2)attributes));
	}

	/**
	 * As with setStat, the attributes must be SftpFileAttributes2, or the cast fails before
	 * anything is sent.
	 */
	public void setFstat(byte[] handle, SftpFileAttributes attributes) throws SftpException
	{
		sendStatusRequest(new SshFxpFsetstat2(handle, (SftpFileAttributes2)attributes));
	}

	/**
	 * Wraps the arguments in a version 4 open packet and delegates to the inherited open overload
	 * that takes a packet.
	 */
	public byte[] open(String filename, JFileOpenFlags flags, JAcl.Mask permissions, SftpFileAttributes atts) throws SftpException
	{
		return open(new SshFxpOpen2(filename, flags, permissions, (SftpFileAttributes2)atts));
	}

	private static String[] strings = {
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern()
	};

	/**
	 * Class objects for packet types 105, 104 and 101. setupReader fills them lazily, and because
	 * they are static they are shared by every SftpClient4 in the JVM.
	 */
	static Class registeredClass105;
	static Class registeredClass104;
	static Class registeredClass101;

	/**
	 * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so
	 * setupReader need not declare it; the error carries only the original message.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException err) {
			throw new NoClassDefFoundError(err.getMessage());
		}
	}

}
