/*
 * Converts a file's CRLF line endings to LF in place and checks that each registered listener
 * hears of it. One listener records the event's input file and the other its output file. Input
 * and output are the same file, so the file is rewritten where it lies.
 */
package com.elrorio.filesync;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LineEndingConverterTest {

	@TempDir
	Path dir;

	@Test
	void convertsCrLfToLfInPlaceAndTellsItsListeners() throws Exception {
		File text = dir.resolve("page.txt").toFile();
		Files.write(text.toPath(), "one\r\ntwo\r\nthree".getBytes("US-ASCII"));
		LineEndingConverter converter = new LineEndingConverter();
		List<File> converted = new ArrayList<File>();
		converter.addListener(e -> converted.add(e.getInput()));
		List<File> outputs = new ArrayList<File>();
		converter.addListener(e -> outputs.add(e.getOutput()));

		// The arguments are the input file, its line separator, the output file and the separator
		// to write. The last line has no separator and stays "three".
		converter.convertLines(text, "\r\n", text, "\n");

		assertEquals("one\ntwo\nthree", new String(Files.readAllBytes(text.toPath()), "US-ASCII"));
		assertEquals(1, converted.size());
		assertEquals(text, converted.get(0));
		assertEquals(text, outputs.get(0));
	}
}
