package com.bridevik.imaging;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

/*
 *  Interface for a class that can write JPEGs.
 *  The writer should write directly to the output stream.
 */

public interface JPEGWriter {
	
	/**
	 * Implementations write the encoded image straight to out, with the quality on the caller's
	 * scale.
	 */
	public void writeImageToJPEG(BufferedImage image, OutputStream out, int jpeg_quality) throws Exception;
	
	public String getName();
}
