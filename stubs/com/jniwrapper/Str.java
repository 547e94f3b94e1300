package com.jniwrapper;

/**
 * Stand-in for the JNIWrapper native call bridge (not served); no native code is called.
 * A native string.
 */
public class Str extends Parameter
{
	private final String value;

	public Str(String value)
	{
		this.value = value;
	}
}
