/*
 * Feeds each FTP listing parser a small listing through a BufferedReader and checks the FtpFile
 * entries it returns. parse collects the returned Enumeration into a List in its original order,
 * so each index matches the entry's place in the listing.
 */
package com.elrorio.inet.ftp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The parsers' hidden strings are erased, so some columns come out as the erased text leaves them;
 * each such case is noted where it is asserted.
 */
class ListingParsersTest {

	private static List parse(FtpFileParser parser, String listing) throws Exception {
		return Collections.list(parser.parse(new BufferedReader(new StringReader(listing))));
	}

	@Test
	void vmsListingGivesFilesAndDirectories() throws Exception {
		List files = parse(new VMSParser(),
			"Directory DISK$USER:[SMITH]\n\n"
			+ "LOGIN.COM;3            2/3       12-JAN-2004 10:20:30  [STAFF,SMITH]  (RWED,RWED,RE,)\n"
			+ "PHOTOS.DIR;1           1/3        5-MAR-2003 08:01:02  [STAFF,SMITH]  (RWE,RWE,RE,E)\n"
			+ "A_VERY_LONG_FILE_NAME_FOR_ONE_LINE.TXT;12\n"
			+ "                      10/12       6-MAR-2003 09:00:00  [STAFF,SMITH]  (RWED,RWED,,)\n\n"
			+ "Total of 3 files, 13/18 blocks.\n");
		// The directory header, the blank lines and the total line give no entries. A name
		// standing alone on its line is joined with the next line's columns into one entry.
		assertEquals(3, files.size());
		FtpFile login = (FtpFile) files.get(0);
		assertEquals("LOGIN.COM", login.getFilename());
		// The size is the used block count before the slash times 512: 2 blocks give 1024 here,
		// and 10 blocks give 5120 below.
		assertEquals(1024, login.getFilesize());
		assertEquals("12-JAN-2004", login.getDate());
		assertEquals("10:20:30", login.getTime());
		// The group is the first part of the owner field [STAFF,SMITH].
		assertEquals("STAFF", login.getGroup());
		assertFalse(login.isDirectory());
		FtpFile photos = (FtpFile) files.get(1);
		// The ".DIR;1" suffix comes off and the entry is marked as a directory. For LOGIN.COM,
		// only the ";3" version is removed.
		assertEquals("PHOTOS", photos.getFilename());
		assertTrue(photos.isDirectory());
		FtpFile wrapped = (FtpFile) files.get(2);
		assertEquals("A_VERY_LONG_FILE_NAME_FOR_ONE_LINE.TXT", wrapped.getFilename());
		assertEquals(5120, wrapped.getFilesize());
	}

	@Test
	void unixListingReadsColumnsButLosesTheNameToTheErasedLinkMarker() throws Exception {
		// the erased month-name format makes every listing read as one without a group column
		List files = parse(new UnixParser(),
			"total 8\n"
			+ "drwxr-xr-x   2 smith   4096 Jan 10 12:30 photos\n"
			+ "-rw-r--r--   1 smith   1234 Feb  2  2020 page one.txt\n");
		// The "total 8" line gives no entry.
		assertEquals(2, files.size());
		FtpFile dir = (FtpFile) files.get(0);
		assertTrue(dir.isDirectory());
		// The date is the month and day columns together, and the time column is kept separately.
		assertEquals("Jan 10", dir.getDate());
		assertEquals("12:30", dir.getTime());
		FtpFile file = (FtpFile) files.get(1);
		assertFalse(file.isDirectory());
		assertEquals(1234, file.getFilesize());
		// the erased " -> " marker is found at the start of every name, which leaves it empty
		assertEquals("", file.getFilename());
	}

	@Test
	void ntListingReadsNamesAndSizes() throws Exception {
		List files = parse(new NTParser(),
			"01-15-24  10:15AM       <DIR>          My Photos\n"
			+ "01-15-24  10:16AM                 1234 page one.txt\n");
		assertEquals(2, files.size());
		FtpFile folder = (FtpFile) files.get(0);
		// A name containing a space, "My Photos", is kept whole.
		assertEquals("My Photos", folder.getFilename());
		// the erased "<DIR>" marker no longer matches, so the folder is read as a file of size 0
		assertFalse(folder.isDirectory());
		assertEquals(0, folder.getFilesize());
		FtpFile file = (FtpFile) files.get(1);
		assertEquals("page one.txt", file.getFilename());
		// Date and time are the first two columns exactly as written.
		assertEquals("01-15-24", file.getDate());
		assertEquals("10:16AM", file.getTime());
		assertEquals(1234, file.getFilesize());
	}

	@Test
	void ntParserHandsUnixListingsOn() throws Exception {
		// A line in Unix format still parses through the NT parser, and comes out as a directory.
		List files = parse(new NTParser(), "drwxr-xr-x   2 smith   4096 Jan 10 12:30 photos\n");
		assertEquals(1, files.size());
		assertTrue(((FtpFile) files.get(0)).isDirectory());
	}

	@Test
	void connectEnterpriseListingSkipsALineOfSevenColumns() throws Exception {
		List files = parse(new ConnectEnterpriseParser(),
			"-C--E-----FTP B QUA1I1 18128 41 Aug 12\n"
			+ "-C--E-----FTP B QUA1I1 18128 41 Aug 12 13:56 QUADTEST\n");
		// The first line has only seven columns, with no time or name, and is skipped. The second
		// has nine and gives QUADTEST.
		assertEquals(1, files.size());
		assertEquals("QUADTEST", ((FtpFile) files.get(0)).getFilename());
	}

	@Test
	void connectEnterpriseParserFailsOnADateItCannotRead() {
		// getFileDate throws the checked java.text.ParseException for text it cannot read as a
		// date.
		assertThrows(java.text.ParseException.class, () -> new ConnectEnterpriseParser().getFileDate("not a date"));
	}

	@Test
	void as400ListingSkipsEveryEntryOnceItsTypeNamesAreErased() throws Exception {
		assertTrue(parse(new AS400Parser(),
			"QSYS           77824 02/23/00 15:09:55 *DIR       RPGLIB/\n"
			+ "QSYS          123456 02/23/00 15:09:55 *STMF      README.TXT\n").isEmpty());
	}
}
