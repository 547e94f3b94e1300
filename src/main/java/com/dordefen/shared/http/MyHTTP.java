/*
 * Sends GET or POST requests as HTTP/1.0 text over a plain or TLS socket it opens itself, then
 * reads the reply into an HTTPResult. Query pairs from the URL and entries from a caller's map are
 * each URL-encoded and joined into one data string, with the map entries first; GET appends that
 * string to the path, while POST sends it as a form body. getInputStream writes the request and
 * returns the raw socket stream. request wraps that stream, reads the header, and keeps header
 * plus body for a 2xx status; for a 3xx status with a Location header it issues a fresh request,
 * up to max_redirects hops.
 */
package com.dordefen.shared.http;

import com.dordefen.shared.util.BasicConstants;
import com.dordefen.shared.util.Debug;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang.StringUtils;

/**
 * Minimal HTTP/1.0 client written directly on sockets, with redirect handling.
 */
public class MyHTTP implements BasicConstants {

	/**
	 * Fixed at construction; when true, getInputStream and request print the parts of each request
	 * and the raw response.
	 */
	private final boolean debug;

    /**
     * When false, the URL's own query string is passed through unchanged instead of being decoded
     * and re-encoded pair by pair.
     */
    private boolean encode_querystring = true;

	public void setEncodeQueryString(boolean value) {
	    this.encode_querystring = value;
	}
	
	/**
	 * Constructor
	 */
	public MyHTTP() {
		this.debug = false;
	}

	/**
	 * Constructor
	 */
	public MyHTTP(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Returns the rest of the first line of src that starts with prefix, e.g. prefix "Location: "
	 * on the line "Location: /a" gives "/a"; returns null if no line matches.
	 */
	public String getLine(String src, String prefix) {
		String result = null;
		try {
			BufferedReader br = new BufferedReader(new StringReader(src));
			while (true) {
				String line = br.readLine();
				if (line == null) {
					break;
				}

				if (line.startsWith(prefix)) {
					result = line.substring(prefix.length());
					break;
				}
			}
		} catch (Throwable t) {
			Debug.debug(getClass().getName(), t);
		}

		return result;
	}

	/**
	 * Drops every line up to and including the first whitespace-only line, which is the header
	 * block that request keeps in front of the body, and rejoins the rest with
	 * BasicConstants.newline; bytes and headers are copied over as they are.
	 */
	public HTTPResult convertHTTPResultToHTML(HTTPResult value) {
		HTTPResult result;

		StringBuffer search_result_buf = new StringBuffer();

		try {
			BufferedReader br = new BufferedReader(new StringReader(
					value.value));

			boolean done = false;
			while (true) {
				String str = br.readLine();
				if (str == null) {
					break;
				}

				if (done == false) {
					if (str.trim().length() == 0) {
						done = true;
					}
					continue;
				}

				search_result_buf.append(str + BasicConstants.newline);
			}
		} catch (Throwable t) {
			Debug.debug(getClass().getName(), t);
		}
		result = new HTTPResult(search_result_buf.toString(), value.bytes,
				value.headers);
		return result;
	}

	/**
	 * Builds key=value pairs joined by "&", with both sides URL-encoded as UTF-8, in the map's
	 * key-set order; returns null for a null map. Keys must be Strings or the cast fails.
	 */
	private String mapToDataString(Map map) throws Exception {
		StringBuffer data = new StringBuffer();

		if (map == null) {
			return null;
		}

		Vector v = new Vector(map.keySet());
		for (int i = 0; i < v.size(); i++) {
			String key = (String) v.get(i);
			String value = null;
			Object obj = map.get(key);
			if (obj != null) {
				value = obj.toString();
			}
			// A value whose toString is the text "null" counts as missing, so entries with null,
			// empty or "null" values and entries with empty keys are all left out.
			if (value != null && value.equals("null")) {
				value = null;
			}

			if (key.length() > 0 && value != null && value.length() > 0) {
				if (data.length() > 0) {
					data.append("&");
				}

				data.append(URLEncoder.encode(key, "UTF-8"));
				data.append("=");
				data.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		return data.toString();
	}

	/**
	 * Each key and value is decoded and then encoded again, so an already-encoded "a%20b" and a
	 * raw "a b" both come out as "a+b".
	 */
	private String queryToDataString(String query) throws Exception {
	    if (!this.encode_querystring) {
	        return query;
	    }
		StringBuffer data = new StringBuffer();

		if (query == null) {
			return null;
		}

		// StringUtils.split drops empty tokens, so "a=1&&b=2" yields two pairs; pieces without '='
		// and pairs with an empty key or value are skipped.
		String[] splits = StringUtils.split(query, "&");
		for (int i = 0; i < splits.length; i++) {
			String split = splits[i];

			String key = null;
			String value = null;
			int index = split.indexOf('=');
			if (index >= 0) {
				key = split.substring(0, index);
				value = split.substring(index + 1);
			} else {
				continue;
			}

			if (key.length() > 0 && value.length() > 0) {
				if (data.length() > 0) {
					data.append("&");
				}
				data.append(URLEncoder.encode(URLDecoder.decode(key, "UTF-8"), "UTF-8"));
				data.append("=");
				data.append(URLEncoder.encode(URLDecoder.decode(value, "UTF-8"), "UTF-8"));
			}
		}
		String result = data.toString();

		return result;
	}

	/**
	 * Get a URL on which a request can be made. All parameters are passed in the URL itself.			
	 */
	protected URL getPhonyURL(URL url, Map map)
			throws Exception {
		String path = url.getPath();
		String query = url.getQuery();
		query = this.queryToDataString(query);

		String map_data = this.mapToDataString(map);

		String data;
		// When both are present, map data goes first and query data second, e.g. map {x=1} and
		// query "y=2" give "x=1&y=2".
		if (((query == null || query.length() < 1) && (map_data == null || map_data
				.length() < 1))) {
			data = "";
		} else if (query != null && query.length() >= 1) {
			if (map_data != null && map_data.length() >= 1) {
				data = map_data + "&" + query;
			} else {
				data = query;
			}
		} else {
			data = map_data;
		}

		// Only protocol, host, port and path are carried over; with empty data the path still ends
		// with a bare "?".
		URL result = new URL(url.getProtocol(), url.getHost(), url.getPort(), path
				+ "?" + data);
		
		return result;
	}

	/**
	 * Percent-encodes only the space, chars 0–31 and chars 128–159, using lowercase hex padded to
	 * two digits, e.g. a space becomes "%20" and a tab "%09"; every other character is copied as
	 * is.
	 */
	private String encode_path(String text) {
		StringBuffer buf = new StringBuffer();
		
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			int s = (int)c;
			if (c == ' ' || s <= 31 || (s >= 128 && s <= 159)) {
				// space and control characters are percent-encoded
				buf.append('%');
				
				String hex = Integer.toHexString(s);
				
				if (hex.length() < 1) {
					buf.append('0');
				}
				if (hex.length() < 2) {
					buf.append('0');
				}
				buf.append(hex);
			} else {
				buf.append(c);
			}
		}
		return buf.toString();
	}
	
	/**
	 * type is kTYPE_GET or kTYPE_POST. The request is sent before returning, and the socket's
	 * input stream is handed back unread, so the caller must read the reply and close it.
	 */
	protected InputStream getInputStream(boolean type,
			URL url, Map map, int timeout) throws Exception {

		boolean https;
		String protocol = url.getProtocol();
		if (protocol.equalsIgnoreCase("http")) {
			https = false;
		} else if (protocol.equalsIgnoreCase("https")) {
			https = true;
		} else {
			throw new IOException("unknown protocol: " + protocol);
		}
		int port = url.getPort();
		// URL.getPort gives -1 when the URL names no port, so the scheme default applies (80 for
		// http, 443 for https).
		if (port < 0) {
			port = url.getDefaultPort();
		}
		String hostname = url.getHost();
		// The name is resolved once here, but the TLS layer still gets hostname, so the
		// certificate is checked against the name rather than the address.
		InetAddress addr = InetAddress.getByName(hostname);
		String path = url.getPath();
		String query = url.getQuery();
		query = this.queryToDataString(query);

		String map_data = mapToDataString(map);

		String data;
		if (((query == null || query.length() < 1) && (map_data == null || map_data
				.length() < 1))) {
			data = "";
		} else if (query != null && query.length() >= 1) {
			if (map_data != null && map_data.length() >= 1) {
				data = map_data + "&" + query;
			} else {
				data = query;
			}
		} else {
			data = map_data;
		}

		if (debug) {
			Debug.debug("use_https", https);
			System.out.println("addr: '" + addr + "'");
			System.out.println("map_data: '" + map_data + "'");
			System.out.println("data: '" + data + "'");
			System.out.println("query: '" + query + "'");
			System.out.println("path: '" + path + "'");
			System.out.println("port: '" + port + "'");
		}

		Socket socket;
		if (https) {
			SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
			// Layers TLS over an already-connected plain socket; the final true closes that
			// underlying socket when the TLS socket is closed.
			SSLSocket ssl_socket = (SSLSocket) factory.createSocket(
					new Socket(addr, port), hostname, port, true);
			SSLParameters params = ssl_socket.getSSLParameters();
			// The "HTTPS" identification algorithm makes the handshake check that the server
			// certificate matches hostname.
			params.setEndpointIdentificationAlgorithm("HTTPS");
			ssl_socket.setSSLParameters(params);
			socket = ssl_socket;
		} else {
			socket = new Socket(addr, port);
		}
		// A zero or negative timeout leaves the socket's read timeout unchanged.
		if (timeout > 0) {
			socket.setSoTimeout(timeout);
		}

		BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket
				.getOutputStream(), "UTF8"));
		if (type == kTYPE_GET) {
			if (path.length() < 1) {
				path = "/";
			}
			
            StringBuffer request = new StringBuffer();
            {
            	// Whitespace is trimmed only from the last path segment, e.g. "/dir/ file.txt "
            	// becomes "/dir/file.txt"; earlier segments keep theirs, and encode_path
            	// percent-encodes it below.
            	int index = path.lastIndexOf('/');
            	if (index >= 0) {
            		String left = path.substring(0, index+1);
            		String right = path.substring(index+1);
            		if (!right.trim().equals(right)) {
            			// has whitespace
            			Debug.debug("path trim before", path);
            			path = left + right.trim();
            			Debug.debug("path trim after", path);
            		}
            	}
            }
            
            path = this.encode_path(path);
            
			request.append("GET "+path);
			if ((data != null & data.length() > 0)) {
				request.append("?" + data);
			}
			request.append(" " + "HTTP/1.0" + "\r\n");

			request.append("Accept: */*" + "\r\n");
			request.append("User-Agent: " + "custom" + "\r\n");
			// The Host header carries only the name, without the port.
			request.append("Host: " + addr.getHostName() + "\r\n");
			request.append("\r\n");

			if (debug) {
				Debug.debug("request");
				Debug.debug(request.toString());
			}

			wr.write(request.toString());
			wr.flush();
		} else {
			// The POST line sends the path alone; the URL query and the map entries travel
			// together in the body, and Content-Length is the character count of data.
			wr.write("POST " + path + " " + "HTTP/1.0" + "\r\n");
			wr.write("Content-Length: " + data.length() + "\r\n");
			wr.write("Content-Type: application/x-www-form-urlencoded\r\n");
			wr.write("\r\n");

			wr.write(data);
			wr.flush();
		}
		InputStream is = socket.getInputStream();
		return is;
	}

	/**
	 * Number of redirects followed per call; a negative value removes the limit, because the check
	 * in request applies only when max_redirects >= 0.
	 */
	private int max_redirects = 5;

	public void setMaxRedirects(int value) {
		this.max_redirects = value;
	}
	
	/**
	 * Public entry points start the redirect count at zero.
	 */
	protected HTTPResult request(boolean type,
			URL url, Map map, int timeout) throws Exception {
		return request(type, url, map, timeout, 0);
	}

	private HTTPResult request(boolean type,
			URL url, Map map, int timeout, int redirect_count) throws Exception {
		InputStream is = getInputStream(type, url, map, timeout);

		return request(is, type, url, map, timeout, redirect_count);
	}

	/**
	 * Lets a caller supply a stream already positioned at a response; any redirect still opens new
	 * connections through getInputStream.
	 */
	protected HTTPResult request(InputStream is, boolean type, URL url,
			Map map, int timeout) throws Exception {
		return request(is, type, url, map, timeout, 0);
	}

	private HTTPResult request(InputStream is, boolean type,
			URL url, Map map, int timeout, int redirect_count) throws Exception {
		String result;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// is is rebound to this wrapper, so the body reads and the close in finally both go
		// through it.
		BinaryHTTPInputStream bin = new BinaryHTTPInputStream(is);

		is = bin;

		try {
		HTTPHeader headers = bin.readHeader();

		String response_code = headers.response_code;

		{
			// Any status that is not exactly three characters is rejected before it is classified.
			if (response_code == null || response_code.length() != 3) {
				throw new IOException("Strange HTTP headers: "
						+ headers.header_text);
			}

			if (response_code != null && response_code.length() == 3
					&& response_code.charAt(0) == '2') {

				// The header bytes are written ahead of the body, so the result's text and bytes
				// both begin with the status line; the checks below parse that line again from the
				// collected text.
				baos.write(headers.getBytes());

				byte[] buffer = new byte[1024];
				while (true) {
					int count;
					if ((count = is.read(buffer)) <= 0) {
						break;
					}
					baos.write(buffer, 0, count);
				}
				is.close();

				baos.flush();
				byte[] bytes = baos.toByteArray();
				// Decoded with the platform default charset.
				result = new String(bytes);
				if (result.length() < 1) {
					throw new Exception("HTTP: No response.");
				}
				if (debug) {
					Debug.debug("response", result);
				}

				// index < 1 also rejects a response whose first character is a newline.
				int index = result.indexOf('\n');
				if (index < 1) {
					throw new Exception("HTTP: No status line (1): " + result);
				}

				String status_line = result.substring(0, index).trim();
				if (debug) {
					Debug.debug("status_line", status_line);
				}
				String[] split = StringUtils.split(
						status_line, ' ');

				if (split == null || split.length < 2 || split[0] == null) {
					throw new Exception("HTTP: No status line (2): "
							+ status_line);
				}

				// The second space-separated token, e.g. "HTTP/1.0 200 OK" gives "200".
				String status_code = split[1];
				if (debug) {
					Debug.debug("status_code", status_code);
				}

				if (status_code == null || status_code.length() < 3) {
					throw new Exception("HTTP: Bad status code: " + status_code);
				}
				if (status_code.charAt(0) != '2') {
					throw new Exception("HTTP: bad status code: " + status_line);
				}

				HTTPResult httpresult = new HTTPResult(new String(bytes), bytes,
						headers);
				return httpresult;
			} else if (response_code != null && response_code.length() == 3
					&& response_code.charAt(0) == '3') {
				// redirect
				Debug.debug("redirect", headers.response);
				Map header2 = headers.getHeaders();
				// Looked up with the exact key "Location" in the map returned by getHeaders.
				String location = (String)header2.get("Location");
				Debug.debug("location", location);
				// With the default of 5, redirects at counts 0 to 4 are followed and the sixth
				// redirect throws.
				if (max_redirects >= 0 && max_redirects <= redirect_count) {
					throw new RedirectException("Exceeded redirect limit");
				}
				if (location != null) {
					URL new_url = new URL(url, location);
					Debug.debug("new_url", new_url);
					// The same type and map are sent to the new URL, so a POST stays a POST with
					// the same body.
					HTTPResult result2 = request(type,
							new_url, map, timeout, redirect_count + 1);
					return result2;
				} else {
					throw new RedirectException(
							"Strange HTTP redirect: "
									+ headers.header_text);
				}
			} else {
				throw new IOException("HTTP response: "
						+ headers.header_text);
			}
		}
		} finally {
			// Runs on every path, including after a redirected request has returned.
			is.close();
		}
	}
	/**
	 * In milliseconds; used as the socket read timeout by the overloads that take no timeout.
	 */
	private final static int kDefaultTimeout = 20000;
	/**
	 * The request type is a boolean: true selects GET and false selects POST in getInputStream.
	 */
	final protected static boolean kTYPE_POST = false;
	final protected static boolean kTYPE_GET = true;

	public HTTPResult get(URL url) throws Exception {
		return this.get(url, null, kDefaultTimeout);
	}

	public HTTPResult get(URL url, Map map) throws Exception {
		return this.get(url, map, kDefaultTimeout);
	}

	public HTTPResult get(URL url, Map map, int timeout)
			throws Exception {
		return this.request(kTYPE_GET, url, map, timeout);
	}

	/**
	 * Returns the unparsed response stream, status line and headers included, with no redirect
	 * handling; the caller must close it.
	 */
	public InputStream openGet(URL url) throws Exception {
		return this.openGet(url, null, kDefaultTimeout);
	}

	public InputStream openGet(URL url, Map map) throws Exception {
		return this.openGet(url, map, kDefaultTimeout);
	}
	
	public InputStream openGet(URL url, Map map, int timeout)
		throws Exception {
		InputStream result = this.getInputStream(kTYPE_GET, url, map, timeout);
		return result;
	}

	public HTTPResult post(URL url) throws Exception {
		return this.post(url, null);
	}

	public HTTPResult post(URL url, Map map) throws Exception {
		return this.post(url, map, kDefaultTimeout);
	}

	/**
	 * Map entries and URL query pairs are sent together as a form-encoded body.
	 */
	public HTTPResult post(URL url, Map map, int timeout)
			throws Exception {
		return this.request(kTYPE_POST, url, map, timeout);
	}

}
