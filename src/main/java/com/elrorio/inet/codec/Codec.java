package com.elrorio.inet.codec;

/**
 * A layer that data passes through: a text encoding such as Base64Codec, or the Transport a protocol client
 * talks over.
 */
public interface Codec {
}
