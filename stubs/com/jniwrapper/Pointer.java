package com.jniwrapper;

/**
 * Stand-in for the JNIWrapper native call bridge (not served); no native code is called.
 * A pointer to a value; there is no native memory, so every address is 0.
 */
public class Pointer extends Parameter
{
	public Pointer(Parameter referent)
	{
	}

	public void castTo(Void target)
	{
		target.value = 0;
	}

	public static class Void extends Parameter
	{
		private long value;

		public Void()
		{
		}

		public Void(long value)
		{
			this.value = value;
		}

		public long getValue()
		{
			return value;
		}
	}
}
