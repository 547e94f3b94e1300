/*
 * Packs two small files into a .dgl file through DeliverOffline.SaveZipFile, with a name mapper
 * that renames one of them. The package is then read back through EncryptedFileInputStream with
 * the job channel. The test expects it to be encrypted, to hold exactly the two mapped entries
 * with their contents, and expects the source file to be renamed on disk.
 */
package com.bridevik.output.printControlers.delivery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.dordefen.shared.util.io.EncryptedFileInputStream;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JFrame;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The offline delivery packs the order's files, under their mapped names, into its encrypted .dgl
 * zip (run under xvfb-run).
 */
class DeliverOfflineTest {
	@TempDir
	Path dir;

	@Test
	void orderIsPackedIntoEncryptedZip() throws Exception {
		// The delivery is given a JFrame, so a display is needed.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		Messages.init("en");
		File pages = Files.write(dir.resolve("pages.pdf"), "pages".getBytes()).toFile();
		File info = Files.write(dir.resolve("info.xml"), "<info/>".getBytes()).toFile();
		Vector files = new Vector();
		files.add(pages);
		files.add(info);

		DeliverOffline deliver = new DeliverOffline("album");
		// frame and parent are set directly to a new frame, which is disposed in finally so no
		// window stays open.
		deliver.frame = new JFrame();
		deliver.parent = deliver.frame;
		// Maps pages.pdf to job_pages.pdf and keeps every other name.
		deliver.nameMapper = f -> f.getName().equals("pages.pdf") ? "job_pages.pdf" : f.getName();
		File dgl = dir.resolve("album.dgl").toFile();
		try {
			assertTrue(deliver.SaveZipFile(dgl, files));
		} finally {
			deliver.frame.dispose();
		}

		// The check and the stream get the same channel and number, so the package is read the way
		// it was written for this channel.
		long channel = PrivateLabelManager.getJobChananID();
		assertTrue(EncryptedFileInputStream.shouldDecrypt(dgl, channel, 26796L), "the package is encrypted for the channel");
		Map entries = new HashMap();
		try (ZipInputStream zip = new ZipInputStream(new EncryptedFileInputStream(dgl, channel, 26796L))) {
			// getNextEntry returns null after the last entry, which ends the loop; each entry is
			// read in full before the next.
			for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
				entries.put(e.getName(), new String(zip.readAllBytes()));
			}
		}
		assertEquals("pages", entries.get("job_pages.pdf"));
		assertEquals("<info/>", entries.get("info.xml"));
		assertEquals(2, entries.size());
		assertFalse(pages.exists(), "the file is renamed on disk to its mapped name");
	}
}
