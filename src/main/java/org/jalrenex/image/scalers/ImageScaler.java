package org.jalrenex.image.scalers;

import java.awt.image.BufferedImage;

/**
 * Scales an image down so that its longer side fits a given size.
 */
public interface ImageScaler
{
	public String getName();

	public BufferedImage scale(BufferedImage src, int max_size);
}
