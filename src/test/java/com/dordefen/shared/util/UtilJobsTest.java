/*
 * Checks two shared utilities. MyFileSystem copies a file into a new folder, renaming it through a
 * filter, and then deletes the whole folder tree. TestImageLoad, a dialog, keeps a size set on it.
 * TempDir gives each test a fresh directory that JUnit removes afterwards.
 */
package com.dordefen.shared.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordefen.shared.util.io.FileIO;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilJobsTest {
	@TempDir
	Path dir;

	@Test
	void copyToFolderRenamesAndDeleteRemovesTree() throws Exception {
		File src = new File(dir.toFile(), "proof_book.pdf");
		new FileIO().writeToFile(new byte[] { 1, 2, 3 }, src);
		File job = new File(dir.toFile(), "job");
		// The filter receives the file name and returns the name to copy to. "proof_book.pdf"
		// loses its six-character prefix and becomes "book.pdf". The job folder does not exist
		// beforehand, and the copy still lands in it.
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

	@Test
	void theImageLoadDialogKeepsTheSizeTheUserGivesIt() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		TestImageLoad dialog = new TestImageLoad(null);
		int width = dialog.getWidth() + 200;

		// setSize runs on the event thread. The second, empty invokeAndWait lets any events it
		// queued run before the width is read back.
		EventQueue.invokeAndWait(() -> dialog.setSize(width, dialog.getHeight() + 100));
		EventQueue.invokeAndWait(() -> { });
		assertEquals(width, dialog.getWidth());
		dialog.dispose();
	}
}
