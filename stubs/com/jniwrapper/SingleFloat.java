package com.jniwrapper;

/**
 * Stand-in for the JNIWrapper native call bridge (not served); no native code is called.
 * A native float value.
 */
public class SingleFloat extends Parameter
{
	/**
	 * The value is dropped; JNIWrapper's SingleFloat holds it.
	 */
	public SingleFloat(float value)
	{
	}
}
