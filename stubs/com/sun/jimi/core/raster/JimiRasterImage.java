package com.sun.jimi.core.raster;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

/**
 * Stand-in for Jimi's JimiRasterImage: a decoded image with its size and a producer of its pixels.
 */
public class JimiRasterImage
{
	private final BufferedImage image;

	public JimiRasterImage(BufferedImage image)
	{
		this.image = image;
	}

	public int getWidth()
	{
		return image.getWidth();
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	public ImageProducer getImageProducer()
	{
		return image.getSource();
	}
}
