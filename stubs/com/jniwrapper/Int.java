package com.jniwrapper;

/**
 * Stand-in for the JNIWrapper native call bridge (not served); no native code is called.
 * A native int value.
 */
public class Int extends Parameter
{
	private long value;

	public Int()
	{
	}

	public Int(long value)
	{
		this.value = value;
	}

	public long getValue()
	{
		return value;
	}

	public void setValue(long value)
	{
		this.value = value;
	}
}
