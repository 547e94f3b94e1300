/*
 * Round-trips SSH wire types through SshWriter, SshReader and SshMpint, and compares the encoded
 * bytes with hex text.
 */
package com.elrorio.inet.ssh;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.math.BigInteger;

import org.junit.jupiter.api.Test;

import com.elrorio.inet.ssh.types.SshMpint;

class SshReaderWriterTest {

	private static String hex(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++)
			sb.append(String.format("%02x", b[i] & 0xff));
		return sb.toString();
	}

	@Test
	void wireTypesWrittenAreReadBack() throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		SshWriter out = new SshWriter(bo);
		// An unsigned 32-bit value, held in a long because it exceeds the int range.
		out.writeUint32(0xfffffffeL);
		out.writeString("caf\u00e9");
		out.writeString(new byte[] {0, 1, 2});
		SshMpint.writeBigIntegerTo(new BigInteger("-1234"), bo);
		SshMpint.writeBigIntegerTo(new BigInteger("9a378f9b2e332a7", 16), bo);

		ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
		SshReader in = new SshReader(bi);
		assertEquals(0xfffffffeL, in.readUint32());
		assertEquals("caf\u00e9", in.readString());
		assertArrayEquals(new byte[] {0, 1, 2}, in.readStringAsByteArray());
		assertEquals(new BigInteger("-1234"), SshMpint.readBigIntegerFrom(bi));
		assertEquals(new BigInteger("9a378f9b2e332a7", 16), SshMpint.readBigIntegerFrom(bi));
		// Reading past the end throws EOFException instead of returning a value.
		assertThrows(EOFException.class, in::readUint32);
	}

	@Test
	void encodingFollowsTheProtocolExamples() throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		SshWriter out = new SshWriter(bo);
		SshMpint.writeBigIntegerTo(BigInteger.ZERO, bo);
		SshMpint.writeBigIntegerTo(BigInteger.valueOf(0x80), bo);
		SshMpint.writeBigIntegerTo(BigInteger.valueOf(-0xdead), bo);
		out.writeString("caf\u00e9");
		// Zero is an empty mpint. 0x80 needs a 00 byte so its top bit does not read as a sign.
		// -0xdead is ff2153 in two's complement, and é takes the two UTF-8 bytes c3 a9.
		assertEquals("00000000" + "000000020080" + "00000003ff2153" + "00000005636166c3a9", hex(bo.toByteArray()));
	}

	@Test
	void aTruncatedStringEndsInEof() {
		// Five bytes are announced but only two follow.
		SshReader in = new SshReader(new ByteArrayInputStream(new byte[] {0, 0, 0, 5, 'a', 'b'}));
		assertThrows(EOFException.class, in::readString);
	}
}
