package com.jniwrapper;

/**
 * Stand-in for the JNIWrapper native call bridge (not served); no native code is called.
 * The native unsigned byte type, used as an array element type.
 */
public class UInt8 extends Parameter
{
}
