/*
 * Wraps a NullOutputStream in a CachingOutputStream, so it needs no target stream.
 */
package com.dordefen.shared.util.io;

public class MyByteArrayOutputStream extends CachingOutputStream{

	public MyByteArrayOutputStream() {
		super(new NullOutputStream());
	}

}
