/*
 * Drives FileManager against a JUnit temporary directory and checks both the resulting files and
 * the events it fires. One helper writes ASCII text files, creating parent folders first, and
 * another reads them back. A listener added before each test records the absolute destination path
 * of every copy and the name of every deletion. The assertions inspect those lists after copying
 * and moving, deleting a tree, deleting by pattern and deleting with the age filter on.
 */
package com.elrorio.filesync;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileManagerTest {

	@TempDir
	Path dir;

	/**
	 * JUnit builds a new instance for every test, so the manager and both lists start empty each
	 * time.
	 */
	FileManager manager = new FileManager();
	List<String> copied = new ArrayList<String>();
	List<String> deleted = new ArrayList<String>();

	@BeforeEach
	void listen() {
		manager.addFileListener(new FileListener() {
			public void fileCopied(CopiedEvent e) {
				copied.add(e.getDestinationName());
			}

			public void fileDeleted(DeletedEvent e) {
				deleted.add(e.getName());
			}

			public void fileMoved(MovedEvent e) {
			}
		});
	}

	File file(String name, String text) throws IOException {
		File file = dir.resolve(name).toFile();
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("US-ASCII"));
		return file;
	}

	static String text(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "US-ASCII");
	}

	@Test
	void copiesATreeAndMovesAFileTellingItsListeners() throws Exception {
		file("album/a.txt", "one");
		file("album/sub/b.txt", "two");
		File loose = file("loose.txt", "three");
		File backup = dir.resolve("backup").toFile();
		backup.mkdir();

		manager.copy(dir.resolve("album").toFile(), backup);
		manager.move(loose, backup);

		assertEquals("one", text(new File(backup, "album/a.txt")));
		assertEquals("two", text(new File(backup, "album/sub/b.txt")));
		assertEquals("three", text(new File(backup, "loose.txt")));
		assertFalse(loose.exists());
		// Three copy events, one of them for b.txt, while the move shows up in the delete list as
		// the path of its source.
		assertEquals(3, copied.size(), copied.toString());
		assertTrue(copied.contains(new File(backup, "album/sub/b.txt").getAbsolutePath()));
		assertEquals(Arrays.asList(loose.getAbsolutePath()), deleted);
	}

	@Test
	void deletesATreeButCannotAppendForItsFileModeIsErased() throws Exception {
		File first = file("tree/first.txt", "head-");
		File second = file("tree/sub/second.txt", "tail");

		assertThrows(IllegalArgumentException.class, () -> manager.appendFile(second, first));
		assertEquals("head-", text(first));

		manager.delete(dir.resolve("tree").toFile());
		assertFalse(dir.resolve("tree").toFile().exists());
		// Four deletions for first.txt, second.txt, the sub folder and the tree folder, with the
		// root last, so contents go before their folder.
		assertEquals(4, deleted.size(), deleted.toString());
		assertEquals(dir.resolve("tree").toFile().getAbsolutePath(), deleted.get(3));
		assertThrows(IOException.class, () -> manager.copy(first, dir.toFile()));
	}

	@Test
	void deletesOnlyMatchingFilesAndOnlyOldOnesWithTheAgeFilter() throws Exception {
		file("shots/one.jpg", "1");
		file("shots/two.JPG", "2");
		File note = file("shots/notes.txt", "3");
		File old = file("shots/old.txt", "4");
		// Ten days back is 10 × 24 × 3600 × 1000 = 864,000,000 ms.
		old.setLastModified(System.currentTimeMillis() - 10L * 24 * 3600 * 1000);

		// two.JPG goes too, so the pattern matches without regard to case, while both .txt files
		// stay.
		manager.deleteMatching(dir.resolve("shots").toFile(), "\\.jpg$");
		assertEquals(Arrays.asList("notes.txt", "old.txt"), sorted(dir.resolve("shots").toFile().list()));

		// With a five-day limit, delete leaves the freshly written note but removes the
		// ten-day-old file.
		manager.setFilterByAge(true);
		manager.setAgeDays(5);
		manager.delete(note);
		manager.delete(old);
		assertTrue(note.exists());
		assertFalse(old.exists());
	}

	static List<String> sorted(String[] names) {
		Arrays.sort(names);
		return Arrays.asList(names);
	}
}
