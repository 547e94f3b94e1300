/*
 * Extends the shared status packet with a message and a language tag string. readFrom decodes the
 * id, status code, message and tag in that order. writeTo writes the inherited status fields and
 * then the same two strings in the same order, so a packet written by one side reads back field
 * for field on the other.
 */
package com.elrorio.inet.sftp.v3.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.sftp.packets.SshFxpStatus;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpStatus2 extends SshFxpStatus
{
	protected final String message;
	protected final String languageTag;

	/**
	 * Java evaluates constructor arguments left to right, so the three reads consume status, then
	 * message, then language tag, which is the order writeTo produces.
	 */
	public static SftpPacket readFrom(InputStream inputStream) throws IOException
	{
		final long packetId = SshUint32.readLongFrom(inputStream);
		SshFxpStatus2 sshFxpStatus =
				new SshFxpStatus2(SshUint32.readIntFrom(inputStream),
						SshString.readStringFrom(inputStream),
						SshString.readStringFrom(inputStream));
		sshFxpStatus.setId(packetId);
		return sshFxpStatus;
	}

	/**
	 * The status code goes to the superclass; only the two strings are held here, and both are
	 * passed through Checks.check before being stored.
	 */
	public SshFxpStatus2(int status, String message, String languageTag)
	{
		super(status);
		Checks.check(message);
		Checks.check(languageTag);
		this.message = message;
		this.languageTag = languageTag;
	}

	public String getMessage()
	{
		return message;
	}

	public String getLanguageTag()
	{
		return languageTag;
	}

	/**
	 * The inherited fields are written first so the message and tag follow the status code, which
	 * is the layout readFrom expects.
	 */
	public void writeTo(OutputStream outputStream) throws IOException
	{
		super.writeTo(outputStream);
		SshString.writeStringTo(message, outputStream);
		SshString.writeStringTo(languageTag, outputStream);
	}

	public String toString()
	{
		int count = toggleCount;

		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(labels2[1]).append(message);
		sb.append(labels2[0]).append(languageTag).append("");
		String result = sb.toString();

		if (count != 0) {
			Checks.counter++;
		}
		return result;
	}
	public static int toggleCount = 0;
	private static String[] labels2 = {
		"".intern(),
		"".intern()
	};

}
