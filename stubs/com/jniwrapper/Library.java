package com.jniwrapper;

/**
 * Stand-in for the JNIWrapper native call bridge (not served); no native code is called.
 * A native library; its functions are stand-ins that do nothing.
 */
public class Library
{
	public Library(String name, byte callingConvention)
	{
	}

	public Function getFunction(String functionName)
	{
		return new Function();
	}
}
