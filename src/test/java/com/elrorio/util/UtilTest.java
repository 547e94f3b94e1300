package com.elrorio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

	@TempDir
	Path dir;

	@Test
	void enumeratingAPlainFileEndsInsteadOfFailing() throws Exception {
		File file = Files.write(dir.resolve("a.txt"), new byte[] {1}).toFile();

		assertFalse(new DirectoryEnumerator(file.getPath(), "*", true, false, false).hasMoreElements());
	}

	@Test
	void readUntilStopsAtEndOfInputShorterThanTheDelimiter() throws Exception {
		StringBuffer out = new StringBuffer();

		assertEquals(1, StreamUtils.readUntil(new StringReader("x"), out, "\r\n", false));
		assertEquals("x", out.toString());
	}
}
