package com.bridevik.imaging;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/* Interface for someone who writes PNGs.
 * 
 */

public interface PNGWriter {
	
	
	/**
	 * Writes the encoded image to out, and reports failure only as an IOException.
	 */
	public void writeImageToPNG(BufferedImage image, OutputStream out) throws IOException;
	
}
