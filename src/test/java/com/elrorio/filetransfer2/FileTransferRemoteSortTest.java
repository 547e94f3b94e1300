/*
 * Sorts one fixed remote listing with each comparator and checks the resulting order of names.
 * listing mixes two directories (fourth flag), one link (fifth flag) and three plain files with
 * distinct sizes and dates. names joins the sorted filenames with single spaces.
 */
package com.elrorio.filetransfer2;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.junit.jupiter.api.Test;

class FileTransferRemoteSortTest {

	static Enumeration listing() {
		List files = new ArrayList();
		files.add(new FileTransferRemoteFile("b.jpg", new Date(3000), 300, false, false));
		files.add(new FileTransferRemoteFile("photos", new Date(1000), 0, true, false));
		files.add(new FileTransferRemoteFile("latest", new Date(4000), 10, false, true));
		files.add(new FileTransferRemoteFile("A.jpg", new Date(2000), 100, false, false));
		files.add(new FileTransferRemoteFile("Albums", new Date(5000), 0, true, false));
		files.add(new FileTransferRemoteFile("c.jpg", new Date(1000), 200, false, false));
		return Collections.enumeration(files);
	}

	static String names(Enumeration sorted) {
		StringBuffer names = new StringBuffer();
		while (sorted.hasMoreElements())
			names.append(((FileTransferRemoteFile) sorted.nextElement()).getFilename()).append(' ');
		return names.toString().trim();
	}

	@Test
	void putsDirectoriesFirstThenLinksThenFilesEachByNameIgnoringCase() {
		FileTransferRemoteSort sort = new FileTransferRemoteSort(listing(), new FileTransferRemoteSort$FileNameComparator());
		// By name, directories come first, then the link, then plain files, with case ignored
		// inside each group: "Albums" comes before "photos", and "A.jpg" before "b.jpg".
		assertEquals("Albums photos latest A.jpg b.jpg c.jpg", names(sort.sort()));
	}

	@Test
	void descendingPutsTheLargestFilesFirstAndDirectoriesLast() {
		FileTransferRemoteSort sort = new FileTransferRemoteSort(listing(), new FileTransferRemoteSort$FileSizeComparator());
		sort.setAscendent(false);
		// Descending by size gives 300, 200 and 100 for the files, then the link's 10, then the
		// two zero-size directories, with photos before Albums.
		assertEquals("b.jpg c.jpg A.jpg latest photos Albums", names(sort.sort()));
	}

	@Test
	void sortsByDate() {
		FileTransferRemoteSort sort = new FileTransferRemoteSort(listing(), new FileTransferRemoteSort$FileDateComparator());
		// Directories come first by date (photos 1000, Albums 5000), then the link, then files by
		// date: c.jpg 1000, A.jpg 2000, b.jpg 3000.
		assertEquals("photos Albums latest c.jpg A.jpg b.jpg", names(sort.sort()));
	}

	@Test
	void sortsFilesWithoutADateBeforeDatedOnes() {
		List files = new ArrayList();
		files.add(new FileTransferRemoteFile("b.jpg", new Date(3000), 300, false, false));
		files.add(new FileTransferRemoteFile("a.jpg", null, 100, false, false));
		files.add(new FileTransferRemoteFile("c.jpg", new Date(1000), 200, false, false));
		FileTransferRemoteSort sort = new FileTransferRemoteSort(Collections.enumeration(files), new FileTransferRemoteSort$FileDateComparator());
		// A null date counts as earlier than any date, so a.jpg precedes c.jpg (1000) and b.jpg
		// (3000).
		assertEquals("a.jpg c.jpg b.jpg", names(sort.sort()));
	}
}
