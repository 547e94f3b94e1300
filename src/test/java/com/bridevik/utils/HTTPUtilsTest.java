/*
 * Starts a local order desk HTTP server on an OS-chosen port inside a temporary home and points
 * the TransactionBaseURL preference at it. The tests then check that HTTPUtils gets a job ID and
 * resolves it to the loopback host, fetches a page body, and returns null for an unknown job
 * reply. The static fields carry the previous user.home and base URL from start to stop, so both
 * are put back after all tests.
 */
package com.bridevik.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.nio.file.Path;

import orderdesk.OrderDeskServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The transaction calls against the order desk stand-in, named by the TransactionBaseURL of the
 * static prefs.
 */
class HTTPUtilsTest {
	@TempDir
	static Path home;
	static String oldHome;
	static String oldBase;
	static HttpServer server;

	@BeforeAll
	static void start() throws Exception {
		// setProperty returns the previous value, which is kept for stop; the temp home is set
		// before the server and preferences are touched so that both use it.
		oldHome = System.setProperty("user.home", home.toString());
		System.setProperty("bridevik.application", "PhotoBook");
		// Port 0 lets the system pick a free port, and the real port is read back from the server
		// address when the base URL is built.
		server = OrderDeskServer.start(home.toFile(), 0);
		// Saved before it is overwritten so that stop can restore the preference.
		oldBase = StaticPrefs.getTransactionBaseURL();
		StaticPrefs.getPreferences().put("TransactionBaseURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/transaction/");
	}

	@AfterAll
	static void stop() {
		server.stop(0);
		StaticPrefs.getPreferences().put("TransactionBaseURL", oldBase);
		System.setProperty("user.home", oldHome);
	}

	@Test
	void jobIdFromTheOrderDeskResolvesToThisMachine() {
		HTTPUtils http = new HTTPUtils();
		// The job ID must be non-null before it is resolved, and because the server listens on
		// loopback the host must come back as 127.0.0.1.
		String job = http.getJobID(null, 3, 42, new StringPointer());
		assertNotNull(job);
		assertEquals("127.0.0.1", http.resolveJobToHost(null, job));
	}

	@Test
	void aPageIsFetchedWhole() throws Exception {
		// The base URL ends in a slash, so the page name is appended directly; trim drops any line
		// ending around the reply.
		String page = new HTTPUtils().getHTTP(new URL(StaticPrefs.getTransactionBaseURL() + "CheckConnection.asp"));
		assertNotNull(page);
		assertEquals("YES", page.trim());
	}

	@Test
	void replyWithoutPrefixFails() {
		assertNull(new HTTPUtils().resolveJobToHost(null, "unknown"));
	}
}
