package com.jniwrapper;

/**
 * Stand-in for the JNIWrapper native call bridge (not served); no native code is called.
 * A native function; the engine behind it is not rebuilt, so a call leaves its arguments and the
 * result as they are.
 */
public class Function
{
	public void invoke(Parameter result)
	{
	}

	public void invoke(Parameter result, Parameter argument)
	{
	}

	public void invoke(Parameter result, Parameter[] arguments)
	{
	}
}
