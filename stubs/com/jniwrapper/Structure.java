package com.jniwrapper;

/**
 * Stand-in for the JNIWrapper native call bridge (not served); no native code is called.
 * A native structure made of the given member values.
 */
public class Structure extends Parameter
{
	private Parameter[] members = new Parameter[0];
	private short alignment;

	protected void init(Parameter[] members, short alignment)
	{
		this.members = members;
		this.alignment = alignment;
	}

	protected void initFrom(Structure other)
	{
		this.members = (Parameter[])other.members.clone();
		this.alignment = other.alignment;
	}
}
