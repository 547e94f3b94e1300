package com.jniwrapper;

/**
 * Stand-in for the JNIWrapper native call bridge (not served); no native code is called.
 * A native string.
 */
public class Str extends Parameter
{
	/**
	 * The value is dropped; JNIWrapper's Str holds it.
	 */
	public Str(String value)
	{
	}
}
