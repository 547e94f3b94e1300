/*
 * Checked exception for codec failures, created with or without a message.
 */
package com.elrorio.inet.codec;

/**
 * Codec Exception.
 */
public class CodecException extends Exception {
    public CodecException() {
    }

    public CodecException(String s) {
        super(s);
    }
}
