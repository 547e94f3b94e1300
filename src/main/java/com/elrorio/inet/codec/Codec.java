package com.elrorio.inet.codec;

/**
 * Turns bytes into text and back.
 */
public interface Codec {

    char[] encode(byte[] data);

    byte[] decode(char[] text);
}
