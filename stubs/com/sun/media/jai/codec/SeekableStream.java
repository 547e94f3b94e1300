package com.sun.media.jai.codec;

import java.io.InputStream;

/**
 * Stand-in for JAI's SeekableStream: an InputStream that JAI's "stream" operation reads from.
 */
public abstract class SeekableStream extends InputStream
{
}
