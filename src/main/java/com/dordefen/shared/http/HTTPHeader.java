/*
 * Holds one HTTP response header as built by BinaryHTTPInputStream: the raw bytes, their text, a
 * map of header fields, the status line and its code.
 */
package com.dordefen.shared.http;

import java.util.Map;

public final class HTTPHeader {

	public final String header_text;
	private final byte[] bytes;
	private final Map headers;
	public final String response;
	public final String response_code;

	public HTTPHeader(final byte[] bytes, final Map headers, final String response, final String response_code) {
		// The text is decoded from the bytes with the platform default charset.
		this.header_text = new String(bytes);
		this.bytes = bytes;
		this.headers = headers;
		this.response = response;
		this.response_code = response_code;
	}

	public Map getHeaders() {
		return headers;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[response: "); sb.append(response); sb.append(", ");
		sb.append("response_code: "); sb.append(response_code); sb.append(", ");
		sb.append("header_text: "); sb.append(header_text); 
		sb.append("]");
		return sb.toString(); 
	}

}
