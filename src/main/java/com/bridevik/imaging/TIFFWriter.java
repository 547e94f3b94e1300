package com.bridevik.imaging;

import java.awt.image.BufferedImage;

/*
 *  Interface for a class that can write TIFFs.
 *  The class should return a byte array with the contents of the TIFF.
 */

public interface TIFFWriter
{
	/**
	 * Returns the whole encoded TIFF in memory instead of writing it to a stream.
	 */
	public byte[] writeImageToTIFF(BufferedImage image) throws Exception;
}
