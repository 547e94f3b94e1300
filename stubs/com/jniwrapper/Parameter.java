package com.jniwrapper;

/**
 * Stand-in for the JNIWrapper native call bridge (not served); no native code is called.
 * Base of the values handed to native functions.
 */
public abstract class Parameter
{
}
