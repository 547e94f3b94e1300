/*
 * Receives pixels from an ImageProducer and writes them into a BufferedImage sized by
 * setDimensions, while getImage blocks until imageComplete is called. setColorModel, if called,
 * must come before setDimensions to pick the image type, and setDimensions must come before any
 * setPixels.
 */
package com.bridevik.imaging;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.util.Hashtable;

/**
 * ImageConsumer that collects the pixels an ImageProducer delivers into a BufferedImage.
 */
public class BufferedImageConsumer implements ImageConsumer
{
	private ColorModel fColorModel = null;
	private BufferedImage fImage = null;
	private boolean fComplete = false;

	public void setColorModel(ColorModel model)
	{
		fColorModel = model;
	}

	public void setDimensions(int width, int height)
	{
		// With no colour model yet, the image gets an alpha channel.
		boolean alpha = (fColorModel == null) || fColorModel.hasAlpha();
		fImage = new BufferedImage(width, height, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
	}

	public void setProperties(Hashtable props)
	{
	}

	public void setHints(int hintflags)
	{
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize)
	{
		int[] row = new int[w];
		for (int j = 0; j < h; j++)
		{
			for (int i = 0; i < w; i++)
			{
				// Bytes are palette indices, so they are masked to 0..255 before the model turns
				// them into ARGB.
				row[i] = model.getRGB(pixels[off + j * scansize + i] & 0xFF);
			}
			fImage.setRGB(x, y + j, w, 1, row, 0, w);
		}
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize)
	{
		int[] row = new int[w];
		for (int j = 0; j < h; j++)
		{
			for (int i = 0; i < w; i++)
			{
				row[i] = model.getRGB(pixels[off + j * scansize + i]);
			}
			fImage.setRGB(x, y + j, w, 1, row, 0, w);
		}
	}

	public synchronized void imageComplete(int status)
	{
		// Any status, error or abort included, counts as complete.
		fComplete = true;
		notifyAll();
	}

	public synchronized BufferedImage getImage()
	{
		while (!fComplete)
		{
			try
			{
				wait();
			} catch (InterruptedException e)
			{
				// An interrupt ends the wait early, so the image may be null or only partly
				// filled.
				break;
			}
		}
		return fImage;
	}
}
