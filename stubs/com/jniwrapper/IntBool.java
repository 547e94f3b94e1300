package com.jniwrapper;

/**
 * Stand-in for the JNIWrapper native call bridge (not served); no native code is called.
 * A native boolean passed as an int.
 */
public class IntBool extends Parameter
{
	/**
	 * The value is dropped; JNIWrapper's IntBool holds it.
	 */
	public IntBool(boolean value)
	{
	}
}
