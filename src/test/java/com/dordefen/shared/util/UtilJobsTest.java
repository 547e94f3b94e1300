package com.dordefen.shared.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordefen.shared.util.io.EncryptedFileInputStream;
import com.dordefen.shared.util.io.FileIO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilJobsTest {
	@TempDir
	Path dir;

	@Test
	void typedGettersFallBackOnMissingOrOtherType() {
		MyMap map = new MyMap();
		map.put("n", 3);
		map.put("d", Double.valueOf(2.5));
		map.put("s", "x");
		assertEquals(3, map.get("n", 7));
		assertEquals(Integer.valueOf(2), map.getInteger("d"));
		assertEquals(Float.valueOf(2.5f), map.getFloat("d", null));
		assertEquals(7, map.get("s", 7));
		assertEquals("dflt", map.get("n", "dflt"));
		assertEquals("x", map.getString("s"));
		assertNull(map.getString("n"));
		assertEquals(Boolean.TRUE, map.get("missing", Boolean.TRUE));
	}

	@Test
	void encryptedZipHoldsTheAdditions() throws Exception {
		File src = new File(dir.toFile(), "page.txt");
		new FileIO().writeToFile("page text", src);
		Vector additions = new Vector();
		additions.add(new MyZip.AdditionStream("a/page.txt", src, null, src.length()));
		byte[] second = "second".getBytes();
		additions.add(new MyZip.AdditionStream("b.bin", null, new ByteArrayInputStream(second), second.length));
		MyZip zip = new MyZip();
		zip.setEncrypt(5L, 234898L, 780034L);
		File out = new File(dir.toFile(), "out.dgl");
		zip.createZip(out, additions, null);

		assertTrue(EncryptedFileInputStream.shouldDecrypt(out));
		ZipInputStream zis = new ZipInputStream(new EncryptedFileInputStream(out));
		ZipEntry entry = zis.getNextEntry();
		assertEquals("a/page.txt", entry.getName());
		assertArrayEquals("page text".getBytes(), zis.readAllBytes());
		assertEquals("b.bin", zis.getNextEntry().getName());
		assertArrayEquals(second, zis.readAllBytes());
		assertNull(zis.getNextEntry());
		zis.close();
	}

	@Test
	void copyToFolderRenamesAndDeleteRemovesTree() throws Exception {
		File src = new File(dir.toFile(), "proof_book.pdf");
		new FileIO().writeToFile(new byte[] { 1, 2, 3 }, src);
		File job = new File(dir.toFile(), "job");
		new MyFileSystem().copy_to_folder(src, job, new MyFileSystem.RenamingFilter() {
			public String filter(String s) {
				return s.substring("proof_".length());
			}
		});
		assertArrayEquals(new byte[] { 1, 2, 3 }, new FileIO().getByteFile(new File(job, "book.pdf")));
		assertEquals(1, new MyFileSystem().getChildrenFiles(job).size());
		assertTrue(new MyFileSystem().delete(job));
		assertFalse(job.exists());
	}
}
