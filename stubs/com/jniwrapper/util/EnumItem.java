package com.jniwrapper.util;

/**
 * Stand-in for the JNIWrapper native call bridge (not served); no native code is called.
 * A named constant of a native enum, holding its int value.
 */
public class EnumItem
{
	private final int value;

	public EnumItem(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}
