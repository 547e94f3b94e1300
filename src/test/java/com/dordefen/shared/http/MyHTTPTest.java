/*
 * Runs MyHTTP against an in-process HttpServer on a free loopback port, started before and stopped
 * after each test. /echo answers with the method, the raw query and the body joined by spaces,
 * plus an X-Test header. /moved answers 302 pointing at /echo?r=1, and any other path gets the
 * server's 404. A result's value holds the whole raw response, status line first, and its headers
 * field holds the parsed headers.
 */
package com.dordefen.shared.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MyHTTPTest {
	private HttpServer server;
	private String base;

	@BeforeEach
	void start() throws Exception {
		// Port 0 lets the system pick a free port; base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			InputStream is = exchange.getRequestBody();
			String body = new String(is.readAllBytes(), "UTF-8");
			String reply = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body;
			byte[] bytes = reply.getBytes("UTF-8");
			exchange.getResponseHeaders().add("X-Test", "yes");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream os = exchange.getResponseBody();
			os.write(bytes);
			os.close();
		});
		server.createContext("/moved", exchange -> {
			exchange.getResponseHeaders().add("Location", "/echo?r=1");
			// A length of -1 means the response has no body.
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterEach
	void stop() {
		server.stop(0);
	}

	@Test
	void getSendsMapAndQuery() throws Exception {
		Map map = new LinkedHashMap();
		map.put("name", "a b&c");
		map.put("empty", "");
		HTTPResult result = new MyHTTP().get(new URL(base + "/echo?q=1"), map);
		assertEquals("200", result.headers.response_code);
		assertEquals("yes", result.headers.getHeaders().get("X-test"));
		assertTrue(result.value.startsWith("HTTP/1.1 200"), result.value);
		// Map entries are form-encoded in insertion order, ahead of the URL's own query. The space
		// becomes +, & becomes %26, and the empty-valued entry is left out. The trailing space
		// stands for the empty GET body.
		assertTrue(result.value.endsWith("\r\n\r\nGET name=a+b%26c&q=1 "), result.value);
	}

	@Test
	void encodedQueryIsNotEncodedAgain() throws Exception {
		HTTPResult result = new MyHTTP().get(new URL(base + "/echo?path=a%2Fb&q=x+y"));
		// An already percent-encoded query passes through as is: %2F is not turned into %252F, and
		// + stays +.
		assertTrue(result.value.endsWith("GET path=a%2Fb&q=x+y "), result.value);
	}

	@Test
	void redirectIsFollowedAndErrorThrows() throws Exception {
		HTTPResult result = new MyHTTP().get(new URL(base + "/moved"));
		// The 302 is followed to /echo?r=1, so the echo shows the redirected query.
		assertTrue(result.value.endsWith("GET r=1 "), result.value);
		IOException e = assertThrows(IOException.class, () -> new MyHTTP().get(new URL(base + "/none")));
		// A 404 raises IOException whose message begins with the status line.
		assertTrue(e.getMessage().startsWith("HTTP response: HTTP/1.1 404"), e.getMessage());
	}

	@Test
	void postSendsFormBody() throws Exception {
		Map map = new LinkedHashMap();
		map.put("k", "v=1");
		HTTPResult result = new MyHTTP().post(new URL(base + "/echo?x=2"), map);
		// For post, the map and the URL's query both go into the form body, k=v%3D1 then x=2. The
		// request URI carries no query, so the echo prints null for it.
		assertTrue(result.value.endsWith("POST null k=v%3D1&x=2"), result.value);
	}
}
