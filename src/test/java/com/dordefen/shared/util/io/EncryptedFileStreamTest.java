/*
 * Writes data through EncryptedFileOutputStream, checks that the stored bytes differ from the
 * input, and reads the data back through EncryptedFileInputStream using single-byte reads, skip
 * and chunked reads. It also checks that one buffer written twice reads back twice, and that an
 * unmarked plain file is refused.
 */
package com.dordefen.shared.util.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncryptedFileStreamTest {
	@TempDir
	Path dir;

	@Test
	void writtenFileReadsBack() throws Exception {
		// A seeded Random gives the same 100000 bytes on every run.
		byte[] data = new byte[100000];
		new Random(1).nextBytes(data);
		File file = new File(dir.toFile(), "data.bin");
		EncryptedFileOutputStream out = new EncryptedFileOutputStream(file, 77);
		// Clones are written so that data stays intact for the comparison even if the stream
		// alters the array it is given; the bulk, single-byte and offset writes together cover all
		// of data.
		out.write(data.clone(), 0, 60000);
		out.write(data[60000]);
		out.write(data.clone(), 60001, data.length - 60001);
		out.close();

		assertTrue(EncryptedFileInputStream.shouldDecrypt(file));
		// The stored bytes from offset 1024 onward must not equal the plain input.
		assertFalse(java.util.Arrays.equals(data, java.util.Arrays.copyOfRange(Files.readAllBytes(file.toPath()), 1024, 1024 + data.length)));

		EncryptedFileInputStream in = new EncryptedFileInputStream(file);
		assertEquals(data.length, in.length());
		byte[] read = new byte[data.length];
		// read returns the byte as 0 to 255, hence the mask on the expected value.
		assertEquals(data[0] & 0xff, in.read());
		read[0] = data[0];
		// Skipping 10 moves past indices 1 to 10, which are copied directly so that the array
		// stays comparable.
		assertEquals(10, in.skip(10));
		System.arraycopy(data, 1, read, 1, 10);
		int offset = 11;
		int n;
		// Reads chunks of at most 4096 bytes into the rest of the array until read returns 0 or
		// less.
		while ((n = in.read(read, offset, Math.min(4096, read.length - offset))) > 0) {
			offset += n;
		}
		in.close();
		assertEquals(data.length, offset);
		assertArrayEquals(data, read);
	}

	@Test
	void reusedBufferIsWrittenTwice() throws Exception {
		File file = new File(dir.toFile(), "twice.bin");
		byte[] line = "photo book".getBytes("US-ASCII");
		EncryptedFileOutputStream out = new EncryptedFileOutputStream(file);
		// The same array is written twice, so the stream must not change the caller's buffer.
		out.write(line);
		out.write(line);
		out.close();
		EncryptedFileInputStream in = new EncryptedFileInputStream(file);
		assertArrayEquals("photo bookphoto book".getBytes("US-ASCII"), in.readAllBytes());
		in.close();
	}

	@Test
	void plainFileIsRefused() throws Exception {
		File file = new File(dir.toFile(), "plain.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[2000]);
		out.close();
		assertFalse(EncryptedFileInputStream.shouldDecrypt(file));
		// A file of zeros without the encrypted marking is rejected when the stream is opened.
		assertThrows(FileNotFoundException.class, () -> new EncryptedFileInputStream(file));
	}
}
