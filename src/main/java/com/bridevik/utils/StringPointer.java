package com.bridevik.utils;

/**
 * Simple holder for a string value together with its bytes.
 */
public final class StringPointer {
	/**
	 * Both fields may be null, and nothing ties bytes to value.
	 */
	public String    value = null;
	public byte[]     bytes = null;
    public StringPointer() { super(); }
    public StringPointer (String string, byte[] bytes) { this.value = string; this.bytes = bytes; }
}
