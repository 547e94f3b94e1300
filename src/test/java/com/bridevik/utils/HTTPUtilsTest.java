package com.bridevik.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The transaction calls against a loopback HTTP server named by the TransactionBaseURL of the
 * static prefs.
 */
class HTTPUtilsTest {
	@TempDir
	static Path home;
	static String oldHome;
	static HttpServer server;
	static final List requests = new CopyOnWriteArrayList();
	static volatile String reply;

	@BeforeAll
	static void start() throws Exception {
		oldHome = System.setProperty("user.home", home.toString());
		System.setProperty("bridevik.application", "PhotoBook");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			requests.add(exchange.getRequestURI().getPath() + " " + URLDecoder.decode(body, "UTF-8"));
			byte[] answer = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		StaticPrefs.getPreferences().put("TransactionBaseURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@AfterAll
	static void stop() {
		server.stop(0);
		StaticPrefs.getPreferences().remove("TransactionBaseURL");
		System.setProperty("user.home", oldHome);
	}

	@Test
	void jobIdIsRequestedWithProductAndMachineData() {
		reply = "RESULT=J4711\n";
		requests.clear();
		StringPointer raw = new StringPointer();
		assertEquals("J4711", new HTTPUtils().getJobID(null, 3, 42, raw));
		assertEquals(1, requests.size());
		String request = (String) requests.get(0);
		assertTrue(request.startsWith("/GetJobID.asp "), request);
		assertTrue(request.contains("JobTypeID=3") && request.contains("product_id=42"), request);
		assertTrue(request.contains("USER_CODE=" + BridevikUtils.getUniqueUserID()), request);
		assertTrue(request.contains("PLATFORM=Windows"), request);
	}

	@Test
	void replyWithoutPrefixFailsAfterRetries() {
		reply = "ERROR=no job";
		requests.clear();
		StringPointer raw = new StringPointer();
		assertNull(new HTTPUtils().getJobID(null, 3, 42, raw));
		assertEquals("ERROR=no job", raw.value);
		assertEquals(3, requests.size());
	}
}
