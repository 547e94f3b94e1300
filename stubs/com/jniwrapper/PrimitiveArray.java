package com.jniwrapper;

/**
 * Stand-in for the JNIWrapper native call bridge (not served); no native code is called.
 * An array of native values, or of raw bytes, kept in Java memory.
 */
public class PrimitiveArray extends Parameter
{
	private final byte[] bytes;
	private final Parameter[] elements;

	public PrimitiveArray(byte[] bytes, Class elementType)
	{
		this.bytes = bytes;
		this.elements = null;
	}

	public PrimitiveArray(Parameter[] elements)
	{
		this.bytes = null;
		this.elements = elements;
	}

	public byte[] getBytes()
	{
		return bytes;
	}

	public Parameter getElement(int index)
	{
		return elements[index];
	}

	public void setElement(int index, Parameter element)
	{
		elements[index] = element;
	}
}
