package com.dordefen.shared.http;

/**
 * Returned from a single HTTP transaction -- holds any part of the response that
 * is applicable to the request (e.g. the query string response for XML queries but
 * perhaps the file transferred if it was a file download (with the actual filename in
 * the headers)).
 */
public final class HTTPResult {

	/**
	 * The constructor accepts any field as null. Which ones are set depends on the kind of
	 * request.
	 */
	public final String value;
	public final byte[] bytes;
	public final HTTPHeader headers;
	
	public HTTPResult(String value, byte[] bytes, HTTPHeader headers) {
		this.value = value;
		this.bytes = bytes;
		this.headers = headers;
	}

}
