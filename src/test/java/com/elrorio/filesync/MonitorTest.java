/*
 * Starts file and directory monitors on a temporary directory and counts what they report on
 * standard output. Report replaces System.out for each test. Lines printed from watcher threads
 * become timestamps, and all other lines pass through. polls() splits the timestamps into bursts,
 * so a burst of n lines means n - 1 changes. After each test the stop flag makes the next watcher
 * line release the latch and throw ThreadDeath, ending that thread before the old stream is put
 * back.
 */
package com.elrorio.filesync;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The watchers report by printing a line (its text is erased): one line a poll, and one more for each change seen.
 * The lines are grouped by poll through their timing.
 */
class MonitorTest {

	static final int INTERVAL = 200;

	@TempDir
	Path dir;

	PrintStream original = System.out;
	Report report = new Report(original);

	static class Report extends PrintStream {
		final List<Long> times = new ArrayList<Long>();
		final CountDownLatch ended = new CountDownLatch(1);
		volatile boolean stop;

		Report(PrintStream out) {
			super(out, true);
		}

		public void println(String line) {
			Thread thread = Thread.currentThread();
			if (!(thread instanceof FileWatcher) && !(thread instanceof DirectoryWatcher)) {
				super.println(line);
				return;
			}
			if (stop) {
				ended.countDown();
				throw new ThreadDeath();
			}
			// Watcher threads add here while the test thread reads in polls(), so both sides lock
			// the list.
			synchronized (times) {
				times.add(System.nanoTime());
			}
		}

		List<Integer> polls() {
			List<Integer> sizes = new ArrayList<Integer>();
			synchronized (times) {
				for (int i = 0; i < times.size(); i++) {
					// A gap over 100,000,000 ns (100 ms) starts a new poll; times 0, 5 and 210 ms
					// give sizes [2, 1].
					if (i == 0 || times.get(i) - times.get(i - 1) > INTERVAL / 2 * 1000000L)
						sizes.add(0);
					sizes.set(sizes.size() - 1, sizes.get(sizes.size() - 1) + 1);
				}
			}
			return sizes;
		}

		int changes() {
			int changes = 0;
			for (int size : polls())
				changes += size - 1;
			return changes;
		}
	}

	@BeforeEach
	void capture() {
		System.setOut(report);
	}

	@AfterEach
	void restore() throws Exception {
		report.stop = true;
		// Waits at most 400 ms for a watcher to print again; a timeout is ignored.
		report.ended.await(2 * INTERVAL, TimeUnit.MILLISECONDS);
		System.setOut(original);
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 50 checks 100 ms apart, about five seconds, then one last check that must hold.
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++)
			Thread.sleep(INTERVAL / 2);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	void fileMonitorReportsAChangeAndStopsWhenTheFileIsDeleted() throws Exception {
		File file = dir.resolve("watched.txt").toFile();
		Files.write(file.toPath(), new byte[] {1});
		FileMonitor monitor = new FileMonitor(file, INTERVAL);
		monitor.start();
		await(() -> report.polls().size() >= 2);
		assertEquals(0, report.changes());

		// Shifting the time 5 s ahead changes only the timestamp, which the next poll reports as
		// one change.
		file.setLastModified(file.lastModified() + 5000);
		await(() -> report.changes() == 1);
		assertTrue(monitor.isRunning());

		file.delete();
		await(() -> !monitor.isRunning());
		// The deletion counts as the second change, after which the monitor stops.
		assertEquals(2, report.changes(), report.polls().toString());
	}

	@Test
	void directoryMonitorReportsANewAChangedAndADeletedFile() throws Exception {
		new DirectoryMonitor(new File[] {dir.toFile()}, INTERVAL).start();
		await(() -> report.polls().size() >= 2);
		assertEquals(0, report.changes());

		File file = dir.resolve("new.txt").toFile();
		Files.write(file.toPath(), new byte[] {1});
		await(() -> report.changes() == 1);
		file.setLastModified(file.lastModified() + 5000);
		await(() -> report.changes() == 2);
		file.delete();
		await(() -> report.changes() == 3);
		// Two more intervals confirm that no further change is reported.
		Thread.sleep(2 * INTERVAL);
		assertEquals(3, report.changes(), report.polls().toString());
	}
}
