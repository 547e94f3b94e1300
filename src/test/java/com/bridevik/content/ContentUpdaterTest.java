package com.bridevik.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridevik.Messages;
import com.bridevik.swing.ProgressReporter;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import orderdesk.OrderDeskServer;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;

/**
 * The startup update against the content server stand-in: the remote table of contents is fetched,
 * and only the file whose entry changed is downloaded into the user content folder.
 */
class ContentUpdaterTest {

	static class Updater extends ContentUpdater {
		String timestamp;
		public String getRemoteTocName() { return "book.toc"; }
		public String getMandatoryTocName() { return "mandatory.toc"; }
		public String getUserContentVersion() { return "1"; }
		public void setUserContentVersion(String version) {}
		public String getApplicationContentVersion() { return "1"; }
		public String getUpdateTimestamp() { return timestamp; }
		public void setUpdateTimestamp(String timestamp) { this.timestamp = timestamp; }
		public Logger getLogger() { return Logger.getLogger(ContentUpdaterTest.class); }
	}

	private static byte[] toc(String a, String b) throws Exception {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("a.png", a);
		maps.put("b.png", b);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("maps", maps);
		MySettings props = new MySettings1();
		props.put("data", data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		props.save(out);
		return out.toByteArray();
	}

	@Test
	void aFileInAFolderNewToTheLocalTocIsRecorded() throws Exception {
		File file = File.createTempFile("local", ".toc");
		Files.write(file.toPath(), toc("1", "1"));
		ContentUpdater.ContentTOC local = new Updater().new ContentTOC(file.getPath());
		local.load();
		local.putUpdateUnitValue("maps/new/c.png", "1");
		local.save();
		local.load();
		assertEquals("1", local.getUpdateUnitValue("maps/new/c.png"));
		assertEquals("1", local.getUpdateUnitValue("maps/a.png"));
	}

	@Test
	void fetchesTheRemoteTocAndTheChangedFile() throws Exception {
		Messages.init("en");
		File root = Files.createTempDirectory("content").toFile();
		new File(root, "maps").mkdir();
		Files.write(new File(root, "maps/a.png").toPath(), "old".getBytes());
		Files.write(new File(root, "maps/b.png").toPath(), "same".getBytes());
		Files.write(new File(root, "local.toc").toPath(), toc("1", "1"));
		File served = Files.createTempDirectory("served").toFile();
		new File(served, "data/maps").mkdirs();
		Files.write(new File(served, "book.toc").toPath(), toc("2", "1"));
		Files.write(new File(served, "data/maps/a.png").toPath(), "new".getBytes());
		Files.write(new File(served, "data/maps/b.png").toPath(), "new".getBytes());
		HttpServer server = OrderDeskServer.start(served, 0);
		try {
			final CountDownLatch finished = new CountDownLatch(1);
			Updater updater = new Updater();
			updater.setBaseURL("http://127.0.0.1:" + server.getAddress().getPort());
			updater.setUserDataRoot(root.getPath() + File.separator);
			updater.setApplicationDataRoot(root.getPath());
			updater.setUpdateType(ContentUpdater.REMOTE_ONLY);
			updater.setReporter(new ProgressReporter() {
				public void setMessage(String message) {}
				public void setMessageDuration(long time) {}
				public void finish() { finished.countDown(); }
				public void finish(boolean success) {}
			});
			updater.registerUpdater(new RemoteUpdater() {
				public void update(ContentUpdater u) {
					Vector<String> units = u.initUpdateUnits(getDomain());
					u.downloadUpdates(units);
					u.registerUpdates(units);
				}
				public String getDomain() { return "maps"; }
			});
			updater.init();
			updater.update();
			assertTrue(finished.await(20, TimeUnit.SECONDS));

			assertEquals("new", new String(Files.readAllBytes(new File(root, "maps/a.png").toPath())));
			assertEquals("same", new String(Files.readAllBytes(new File(root, "maps/b.png").toPath())));
			assertNotNull(updater.timestamp);
			MySettings local = new MySettings1();
			local.load(new File(root, "local.toc"));
			assertEquals("2", ((Map)local.getMap("data").get("maps")).get("a.png"));
		} finally {
			server.stop(0);
		}
	}
}
