package com.jniwrapper;

/**
 * Stand-in for the JNIWrapper native call bridge (not served); no native code is called.
 * A native structure.
 */
public class Structure extends Parameter
{
	protected void init(Parameter[] members, short alignment)
	{
	}

	protected void initFrom(Structure other)
	{
	}
}
