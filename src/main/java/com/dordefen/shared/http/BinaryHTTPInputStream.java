package com.dordefen.shared.http;

import com.dordefen.shared.util.SimpleMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Input stream which can read the first part of an HTTP document.  The stream can be
 * read with no modifications at any point after reading the HTTP header using the stream
 * in the normal way.  (e.g. it allows you to read a binary format after the text format
 * elements).
 */
public class BinaryHTTPInputStream extends InputStream {

	/**
	 * Only the single-byte read is overridden. The base class's array reads call it, so any first
	 * read skips the header.
	 */
	private final InputStream is;
	private boolean header_complete = false;

	/**
	 * Create a new InputStream which skips the HTTP header before the first
	 * normal read.
	 */
	public BinaryHTTPInputStream(final InputStream is) {
		this.is = is;
	}

	@Override
	public int read() throws IOException {
		// After the header is consumed this is a plain pass-through.
		if (!header_complete) {
			readHeader();
		}
		return is.read();
	}

	/**
	 * Read the HTTP response header from the input stream.  After calling this method, the
	 * stream is advanced beyond the response header and the outstanding bytes can be read
	 * with the normal read calls.
	 */
	public HTTPHeader readHeader() throws IOException {

		// Throws if called twice, including after a read() that already consumed the header.
		if (header_complete) {
			throw new IOException("HTTP Header already read.");
		}

		// read header lines until the blank line
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		ByteArrayOutputStream line_buffer = new ByteArrayOutputStream();
		final StringBuffer header = new StringBuffer();
		final Map headers = new SimpleMap();
		String response = null;
		String response_code = null;
		while (true) {
			// A negative value is end of stream. Reaching it before the blank line throws.
			final int raw = is.read();
			if (raw < 0) {
				throw new IOException("Incomplete HTTP Headers.");
			}
			final int value = 0xff & raw;
			buffer.write((byte) value);
			line_buffer.write((byte) value);
			// Lines end at LF. A trailing CR is removed by trim.
			if (value == '\n') {
				// line is complete (LF)
				final String s = new String(line_buffer.toByteArray());
				line_buffer = new ByteArrayOutputStream();
				header.append(s);

				// parse the response status
				if (null == response) {
					// The first line is the status line: "HTTP/1.1 200 OK" gives response_code
					// "200". It also goes into headers as a key with an empty value.
					response = s;
					final String[] splits = StringUtils.split(response, ' ');
					if (splits.length > 1) {
						response_code = splits[1];
					}
				}

				// parse the header line
				String left = s.trim();
				String right = "";
				// Split on the first colon only: "Host: x:80" gives key "Host", value "x:80".
				final int index = left.indexOf(':');
				if (index >= 0) {
					right = left.substring(index + 1).trim();
					left = left.substring(0, index).trim();
				}
				if (left.length() > 0 || right.length() > 0) {
					headers.put(left, right);
				}

				// The blank line ends the header. The next read returns the first body byte.
				if (s.trim().length() == 0) {
					header_complete = true;
					final byte[] bytes = buffer.toByteArray();
					final HTTPHeader result = new HTTPHeader(bytes, headers, response, response_code);
					return result;
				}
			}
		}
	}

	/**
	 * skip, available and close pass straight to the wrapped stream without consuming the header.
	 */
	@Override
	public long skip(final long n) throws IOException {
		final long result = is.skip(n);
		return result;
	}

	@Override
	public int available() throws IOException {
		return is.available();
	}

	@Override
	public void close() throws IOException {
		is.close();
	}

}
