/*
 * Covers edge cases of the shared I/O helpers. DirectoryEnumerator is run on a plain file, on a
 * tree deeper than maxDepth with a link back to its root, and with a pattern of alternatives.
 * Countdown is shortened while another thread waits on it. StreamUtils.readUntil,
 * ByteBuffer.indexOf and LineReader must find delimiters that overlap a failed partial match. A
 * write to a full device and appends to a buffer that already holds data are also checked. Tests
 * that touch disk use their own TempDir.
 */
package com.elrorio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

	@TempDir
	Path dir;

	@Test
	void enumeratingAPlainFileEndsInsteadOfFailing() throws Exception {
		File file = Files.write(dir.resolve("a.txt"), new byte[] {1}).toFile();

		// Given a file rather than a directory, the enumerator simply has no elements instead of
		// throwing.
		assertFalse(new DirectoryEnumerator(file.getPath(), "*", true, false, false).hasMoreElements());
	}

	@Test
	void listingAFolderThatCannotBeListedGivesNoFiles() throws Exception {
		File file = Files.write(dir.resolve("a.txt"), new byte[] {1}).toFile();

		// Listing a plain file returns an empty collection.
		assertTrue(FileUtil.listAllFiles(file).isEmpty());
	}

	@Test
	void enumeratingATreeDeeperThanMaxDepthOrLinkedToItsAncestorEnds() throws Exception {
		Path deep = dir;
		// Creates maxDepth + 1 nested "d" folders, one level past the limit.
		for (int i = 0; i <= DirectoryEnumerator.maxDepth; i++) {
			deep = Files.createDirectory(deep.resolve("d"));
		}
		// "up" points at ".", which resolves to dir itself, so following it would loop without
		// end.
		Files.createSymbolicLink(dir.resolve("up"), Path.of("."));
		Files.write(dir.resolve("f.txt"), new byte[] {1});

		DirectoryEnumerator files = new DirectoryEnumerator(dir.toString(), "*.txt", true, false, false);
		int found = 0;
		while (files.hasMoreElements()) {
			// Every path found lies under dir's real path. The walk ends, and more than one match
			// is returned.
			assertTrue(((File) files.nextElement()).getPath().startsWith(dir.toRealPath().toString()));
			found++;
		}
		assertTrue(found > 1);
	}

	@Test
	void aStarAlternativeDoesNotLetALaterAlternativeMatchATail() throws Exception {
		Files.write(dir.resolve("ab"), new byte[] {1});

		// For the file "ab", the alternative "b" must match the whole name, not the tail left over
		// after "*.txt" fails, so nothing is enumerated.
		assertFalse(new DirectoryEnumerator(dir.toString(), "*.txt|b", false, false, false).hasMoreElements());
	}

	@Test
	void aCountdownCanBeShortenedWhileAnotherThreadAwaitsIt() throws Exception {
		Countdown countdown = new Countdown(60000);
		// The waiter is a daemon thread, so a waiter stuck in await cannot keep the JVM running.
		Thread waiter = new Thread(countdown::await);
		waiter.setDaemon(true);
		waiter.start();
		// Polls until the waiter is blocked in a timed wait inside await, so that the duration is
		// changed while await is waiting.
		while (waiter.getState() != Thread.State.TIMED_WAITING) {
			Thread.sleep(10);
		}

		// setDuration(0) must return within 5 seconds, and the shortened countdown must then
		// release the waiter, which would otherwise wait 60 seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> countdown.setDuration(0));
		waiter.join(5000);
		assertFalse(waiter.isAlive());
	}

	@Test
	void readUntilStopsAtEndOfInputShorterThanTheDelimiter() throws Exception {
		StringBuffer out = new StringBuffer();

		// The input "x" is shorter than the two-character delimiter. readUntil returns the 1
		// character read and leaves "x" in out.
		assertEquals(1, StreamUtils.readUntil(new StringReader("x"), out, "\r\n", false));
		assertEquals("x", out.toString());
	}

	@Test
	void readUntilFindsADelimiterRightAfterAPartialOne() throws Exception {
		InputStream in = new ByteArrayInputStream("ab\r\r\ncd".getBytes("US-ASCII"));
		ReverseBuffer bytes = new ReverseBuffer(16);
		// In "ab\r\r\ncd", the first \r starts a partial match that fails on the second \r, which
		// itself begins the real delimiter. readUntil returns 3 for "ab\r", consumes the delimiter
		// and leaves "cd" unread. The char overload below behaves the same way.
		assertEquals(3, StreamUtils.readUntil(in, bytes, "\r\n".getBytes("US-ASCII"), false));
		assertEquals("ab\r", new String(bytes.toByteArray(), "US-ASCII"));
		assertEquals('c', in.read());

		StringReader reader = new StringReader("ab\r\r\ncd");
		StringBuffer chars = new StringBuffer();
		assertEquals(3, StreamUtils.readUntil(reader, chars, "\r\n", false));
		assertEquals("ab\r", chars.toString());
		assertEquals('c', reader.read());
	}

	@Test
	void indexOfFindsAMatchOverlappingAFailedPartialMatch() throws Exception {
		// In "xaaab", a match attempt at index 1 fails on its third character, while the real
		// match of "aab" starts at index 2.
		assertEquals(2, new ByteBuffer("xaaab".getBytes("US-ASCII")).indexOf("aab", "US-ASCII"));
	}

	@Test
	void readLineFindsADelimiterOverlappingAFailedPartialMatch() throws Exception {
		LineReader reader = new LineReader(new ByteArrayInputStream("xaaaby".getBytes("US-ASCII")), "aab".toCharArray());

		// "xaaaby" with delimiter "aab" splits into "xa" before the delimiter, which starts at
		// index 2, and "y" after it.
		assertEquals("xa", reader.readLine());
		assertEquals("y", reader.readLine());
	}

	@Test
	void readLineGivesNullAfterTheLastDelimitedLine() throws Exception {
		LineReader reader = new LineReader(new ByteArrayInputStream("one\r\ntwo\r\n".getBytes("US-ASCII")));

		assertEquals("one", reader.readLine());
		assertEquals("two", reader.readLine());
		// After the last delimited line, readLine returns null rather than an empty string.
		assertNull(reader.readLine());
	}

	@Test
	void writingTextToAFullDiskFails() {
		// On Linux, every write to /dev/full fails for lack of space, so writeFileText must raise
		// IOException.
		assertThrows(IOException.class, () -> StreamUtils.writeFileText(new File("/dev/full"), "text", "UTF-8"));
	}

	@Test
	void readIntoBufferAppendsToABufferThatHoldsData() throws Exception {
		ReverseBuffer buffer = new ReverseBuffer(16);
		StreamUtils.readIntoBuffer(buffer, 10, new ByteArrayInputStream(new byte[10]));

		// The second read appends its 10 bytes to the 10 already held, giving 20 in all.
		StreamUtils.readIntoBuffer(buffer, 10, new ByteArrayInputStream(new byte[10]));

		assertEquals(20, buffer.length());
	}
}
