/*
 * Writes file attributes in the version 4 layout while keeping the version 3 fields of its base.
 * writeTo translates the stored flags into version 4 bits and adds a file type byte. It then
 * writes only the fields whose new bits are set.
 */
package com.elrorio.inet.sftp.v4.packets;

import com.elrorio.inet.file.JFileType;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.OutputStream;

/**
 * File attributes of SFTP version 4: a file type byte after the flags, owner and group as names,
 * 64-bit access and modification times.
 */
public class SftpFileAttributes2 extends SftpFileAttributes
{
	public static final int ACCESSTIME = 0x00000008;
	public static final int CREATETIME = 0x00000010;
	public static final int MODIFYTIME = 0x00000020;
	public static final int OWNERGROUP = 0x00000080;

	public static final int TYPE_REGULAR = 1;
	public static final int TYPE_DIRECTORY = 2;
	public static final int TYPE_UNKNOWN = 5;

	public SftpFileAttributes2()
	{
	}

	public void writeTo(OutputStream out) throws IOException
	{
		Checks.check(out);
		// SIZE and PERMISSIONS have the same values in both versions and pass straight through.
		// EXTENDED is dropped, so extensions are not written here. Example: stored flags 0x0A
		// (UIDGID and ACMODTIME) give flags4 0xA8, followed by type byte 5, the owner and group
		// strings and two 8-byte times.
		int flags4 = flags & (SIZE | PERMISSIONS);
		if ((flags & UIDGID) != 0) {
			flags4 |= OWNERGROUP;
		}
		if ((flags & ACMODTIME) != 0) {
			flags4 |= ACCESSTIME | MODIFYTIME;
		}
		SshUint32.writeIntTo(flags4, out);

		int type = TYPE_UNKNOWN;
		if ((flags & PERMISSIONS) != 0) {
			JFileType fileType = getPermissions().getType();
			if (fileType == JFileType.REGULAR) {
				type = TYPE_REGULAR;
			} else if (fileType == JFileType.DIRECTORY) {
				type = TYPE_DIRECTORY;
			}
		}
		SshByte.writeIntTo(type, out);

		if ((flags4 & SIZE) != 0) {
			writeUint64To(size, out);
		}
		if ((flags4 & OWNERGROUP) != 0) {
			// Numeric ids go out as decimal text; for example, uid 1000 becomes "1000".
			SshString.writeStringTo(Integer.toString(uid), out);
			SshString.writeStringTo(Integer.toString(gid), out);
		}
		if ((flags4 & PERMISSIONS) != 0) {
			SshUint32.writeIntTo(permissions, out);
		}
		if ((flags4 & ACCESSTIME) != 0) {
			writeUint64To(atime, out);
		}
		if ((flags4 & MODIFYTIME) != 0) {
			writeUint64To(mtime, out);
		}
	}
}
