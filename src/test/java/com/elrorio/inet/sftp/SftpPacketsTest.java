/*
 * Reads and writes SFTP name entries and file attributes in the version 3 and version 4 layouts,
 * against hand-built bytes. It then checks that the packet reader picks a class by type byte. A
 * byte-exact round trip shows that writeTo restores every field that was read, extensions
 * included.
 */
package com.elrorio.inet.sftp;

import static org.junit.jupiter.api.Assertions.*;

import com.elrorio.inet.file.JFilePermissions;
import com.elrorio.inet.file.JFileType;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.packets.SftpName;
import com.elrorio.inet.sftp.packets.SshFxpStatus;
import com.elrorio.inet.sftp.v3.SftpClient3;
import com.elrorio.inet.sftp.v4.packets.AttributePresenceFlags2;
import com.elrorio.inet.sftp.v4.packets.SftpFileAttributes2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

class SftpPacketsTest {

	@Test
	void namesAndAttributesAreReadAndWrittenBack() throws Exception {
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(wire);
		// Name entry: filename and long name, each a uint32 length followed by bytes, then the
		// attributes.
		data.writeInt(5);
		data.writeBytes("a.jpg");
		data.writeInt(3);
		data.writeBytes("-rw");
		// Flags for size, uid/gid, permissions and times (0x0F) plus the extended bit 0x80000000.
		data.writeInt(0x8000000F);
		data.writeLong(5000000000L);
		data.writeInt(1000);
		data.writeInt(100);
		// Octal 0100644 is the regular-file type bits with rw-r--r--.
		data.writeInt(0100644);
		// 3,000,000,000 overflows an int and is written as a negative value; getAtime reads it
		// back unsigned.
		data.writeInt((int) 3000000000L);
		data.writeInt(1700000000);
		data.writeInt(1);
		data.writeInt(3);
		data.writeBytes("v@x");
		data.writeInt(1);
		data.writeByte(9);
		byte[] bytes = wire.toByteArray();

		SftpName name = SftpName.readFrom(new ByteArrayInputStream(bytes));
		assertEquals("a.jpg", name.getFileName());
		SftpFileAttributes attrs = name.getAttrs();
		assertEquals(5000000000L, attrs.getSize());
		assertEquals(1000, attrs.getUid());
		assertEquals(100, attrs.getGid());
		assertSame(JFileType.REGULAR, attrs.getPermissions().getType());
		assertEquals("-rw-r--r--", attrs.getPermissions().toString());
		assertEquals(3000000000L, attrs.getAtime());
		assertEquals(1700000000L, attrs.getMtime());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		name.writeTo(out);
		assertArrayEquals(bytes, out.toByteArray());

		SftpFileAttributes changed = new SftpFileAttributes();
		changed.setUid(7);
		changed.setGid(8);
		changed.setPermissions(new JFilePermissions(040755));
		out.reset();
		changed.writeTo(out);
		// Flags (4), uid and gid (8) and permissions (4) make 16 bytes. No size or times are
		// written, so size reads back as 0.
		assertEquals(4 + 8 + 4, out.size());
		SftpFileAttributes back = SftpFileAttributes.readFrom(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(7, back.getUid());
		assertEquals(8, back.getGid());
		assertSame(JFileType.DIRECTORY, back.getPermissions().getType());
		assertEquals(0L, back.getSize());
	}

	@Test
	void version4AttributesCarryTypeAndOwnerNames() throws Exception {
		SftpFileAttributes2 attrs = new SftpFileAttributes2();
		attrs.setPermissions(new JFilePermissions(040750));
		attrs.setUid(7);
		attrs.setGid(8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		attrs.writeTo(out);
		// Flags 0x84 mark permissions and owner/group. Then come type byte 2 for a directory,
		// owner and group as the strings 7 and 8, and the full mode 040750 = 0x41e8.
		assertArrayEquals(new byte[] {0, 0, 0, (byte) 0x84, 2, 0, 0, 0, 1, '7', 0, 0, 0, 1, '8', 0, 0, 0x41, (byte) 0xe8},
				out.toByteArray());

		out.reset();
		new SftpFileAttributes2().writeTo(out);
		// With nothing set, only zero flags and type byte 5 are written.
		assertArrayEquals(new byte[] {0, 0, 0, 0, 5}, out.toByteArray());

		AttributePresenceFlags2 asked = new AttributePresenceFlags2();
		asked.setSizePresent();
		asked.setPermissionsPresent();
		asked.setCreateTimePresent();
		asked.setOwnerGroupPresent();
		// 0x01 + 0x04 + 0x10 + 0x80 = 0x95.
		assertEquals(0x95, asked.getFlags());
	}

	@Test
	void packetReaderDispatchesByTypeAndTheClientStopsAtTheErasedStrings() throws Exception {
		// Two frames: length 5 with type 200 and id 1, then length 9 with type 101 and eight more
		// bytes.
		byte[] frames = {0, 0, 0, 5, (byte) 200, 0, 0, 0, 1, 0, 0, 0, 9, 101, 0, 0, 0, 1, 0, 0, 0, 0};
		PacketReader reader = new PacketReader(new ByteArrayInputStream(frames));
		reader.registerPacket(SshFxpStatus.TYPE, SshFxpStatus.class);
		assertTrue(reader.knowsPacket(101));
		assertFalse(reader.knowsPacket(200));
		// The unregistered type 200 is refused with its number as the message; the status frame
		// then ends in a LinkageError.
		assertEquals("200", assertThrows(SftpException.class, reader::readPacket).getMessage());
		assertThrows(LinkageError.class, reader::readPacket);
		assertThrows(LinkageError.class, () -> new SftpClient3(null, new SftpConfiguration()));
	}
}
