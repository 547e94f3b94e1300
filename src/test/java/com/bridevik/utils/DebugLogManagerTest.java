/*
 * Checks DebugLogManager.InitLogs under a temporary home. Each call sends System.out and
 * System.err to a new file in the logs folder, named log_, the date and a five-digit number one
 * above the last. The first test also plants two week-old logs and expects only the empty one to
 * be swept. Both tests save the standard streams before the calls and restore them afterwards,
 * since InitLogs replaces them.
 */
package com.bridevik.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each start of the logs opens the next numbered, dated log file and sweeps old empty logs.
 */
class DebugLogManagerTest {
	@TempDir
	static Path home;
	static String oldHome;

	@BeforeAll
	static void settings() {
		// setProperty returns the earlier value, which is kept for restore.
		oldHome = System.setProperty("user.home", home.toString());
		System.setProperty("bridevik.application", "PhotoBook");
	}

	@AfterAll
	static void restore() {
		System.setProperty("user.home", oldHome);
	}

	@Test
	void logsRotateIntoNumberedFiles() throws Exception {
		File logs = Files.createDirectories(home.resolve("logs")).toFile();
		File oldEmpty = new File(logs, "log_old_empty.txt");
		File oldFull = new File(logs, "log_old_full.txt");
		oldEmpty.createNewFile();
		Files.write(oldFull.toPath(), "kept".getBytes());
		// Eight days before now, so both files are older than a week.
		long weeksAgo = System.currentTimeMillis() - 8L * 24 * 3600 * 1000;
		oldEmpty.setLastModified(weeksAgo);
		oldFull.setLastModified(weeksAgo);

		PrintStream out = System.out, err = System.err;
		try {
			DebugLogManager.InitLogs(home.toFile());
			System.out.println("first run");
			DebugLogManager.InitLogs(home.toFile());
			System.err.println("second run");
		} finally {
			// Flushes the stream that InitLogs installed last, so its text is in the second file
			// before that file is read.
			System.out.flush();
			System.setOut(out);
			System.setErr(err);
		}

		assertFalse(oldEmpty.exists(), "week-old empty log is swept");
		assertTrue(oldFull.exists(), "a log with content is kept");
		// Only files named with today's date match, which leaves out the two planted old logs.
		String prefix = "log_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "_";
		String[] names = logs.list((d, n) -> n.startsWith(prefix));
		Arrays.sort(names);
		assertEquals(2, names.length, Arrays.toString(names));
		assertTrue(names[0].matches(".*_\\d{5}\\.txt"), names[0]);
		// Reads the five digits after the prefix; a first file ending _00003.txt must be followed
		// by _00004.txt, as String.format("%05d", 4) gives 00004.
		int first = Integer.parseInt(names[0].substring(prefix.length(), prefix.length() + 5));
		assertEquals(prefix + String.format("%05d", first + 1) + ".txt", names[1]);
		String firstLog = new String(Files.readAllBytes(new File(logs, names[0]).toPath()));
		String secondLog = new String(Files.readAllBytes(new File(logs, names[1]).toPath()));
		assertTrue(firstLog.contains("first run"), firstLog);
		// The second file holds only what was printed after the second InitLogs.
		assertTrue(secondLog.contains("second run") && !secondLog.contains("first run"), secondLog);
	}

	@Test
	void aRerunLeavesThePreviousLogAlone() throws Exception {
		// The folder does not exist yet, so the count starts from no logs; InitLogs makes the logs
		// sub-folder listed below.
		File logs = home.resolve("rerun").toFile();
		PrintStream out = System.out, err = System.err;
		try {
			DebugLogManager.InitLogs(logs);
			DebugLogManager.InitLogs(logs);
			System.out.println("after the rerun");
		} finally {
			System.out.flush();
			System.setOut(out);
			System.setErr(err);
		}
		File[] files = new File(logs, "logs").listFiles();
		// Files sort by path; all names share the date prefix, so this is number order and
		// files[0] is the first log.
		Arrays.sort(files);
		assertEquals(2, files.length, Arrays.toString(files));
		// Text printed after the second call must not reach the first file.
		assertFalse(new String(Files.readAllBytes(files[0].toPath())).contains("after the rerun"));
	}
}
