package com.sun.image.codec.jpeg;

/**
 * Stand-in for the old JDK JPEG codec's decode parameters, which JDK 17 no longer has; the served
 * metadata-extractor names the type in one overload of JpegMetadataReader.readMetadata, and the
 * program never passes one.
 */
public interface JPEGDecodeParam
{
}
