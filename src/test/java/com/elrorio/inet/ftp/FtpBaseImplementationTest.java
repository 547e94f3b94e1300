/*
 * Checks that FtpBaseImplementation.skip keeps calling the stream until the whole offset is
 * skipped, even when each call skips fewer bytes than asked.
 */
package com.elrorio.inet.ftp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class FtpBaseImplementationTest {

	@Test
	void resumingSkipsTheWholeOffsetOfAStreamThatSkipsLittleAtATime() throws Exception {
		// This stream skips at most 2 bytes per call, so an offset of 6 takes three calls, after
		// which the next byte read is '6'.
		InputStream in = new ByteArrayInputStream("0123456789".getBytes()) {
			public synchronized long skip(long n) {
				return super.skip(Math.min(n, 2));
			}
		};
		new FtpBaseImplementation().skip(in, 6);
		assertEquals('6', in.read());
	}
}
