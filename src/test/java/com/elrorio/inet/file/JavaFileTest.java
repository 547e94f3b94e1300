/*
 * Checks that JavaFile reports failed file operations by throwing IOException, and that a failed
 * rename or delete leaves the files where they were. Each test works in its own TempDir.
 */
package com.elrorio.inet.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JavaFileTest {

	@TempDir
	Path dir;

	@Test
	void renamingIntoAMissingFolderFailsAndKeepsTheFile() throws Exception {
		File page = Files.write(dir.resolve("page.txt"), new byte[] {1}).toFile();
		// The folder "missing" is never created, so the rename target has no existing parent.
		JavaFile target = new JavaFile(dir.resolve("missing/page.txt").toString());

		assertThrows(IOException.class, () -> new JavaFile(page.getPath()).renameTo(target));
		assertTrue(page.exists());
	}

	@Test
	void deletingAFolderThatStillHoldsFilesFails() throws Exception {
		Path folder = Files.createDirectory(dir.resolve("photos"));
		Files.write(folder.resolve("page.txt"), new byte[] {1});

		// Deleting a directory that still holds a file throws, and the inner file survives.
		assertThrows(IOException.class, () -> new JavaFile(folder.toString()).delete());
		assertTrue(Files.exists(folder.resolve("page.txt")));
	}

	@Test
	void creatingAFolderInAMissingFolderFails() {
		assertThrows(IOException.class, () -> new JavaFile(dir.resolve("missing/photos").toString()).createNewDirectory());
	}
}
