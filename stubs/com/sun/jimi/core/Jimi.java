package com.sun.jimi.core;

import com.sun.jimi.core.raster.JimiRasterImage;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Stand-in for the Jimi image library: reads and writes images through ImageIO.
 */
public final class Jimi
{
	private Jimi()
	{
	}

	public static JimiRasterImage getRasterImage(InputStream in) throws IOException
	{
		BufferedImage image = ImageIO.read(in);
		if (image == null)
			throw new IOException("Jimi: no decoder for this image");
		return new JimiRasterImage(image);
	}

	/**
	 * The mime type is ignored and ImageIO picks the decoder from the stream's bytes, whereas Jimi
	 * uses the given type to choose its decoder.
	 */
	public static JimiRasterImage getRasterImage(InputStream in, String mimeType) throws IOException
	{
		return getRasterImage(in);
	}

	public static ImageProducer getImageProducer(InputStream in)
	{
		try
		{
			return getRasterImage(in).getImageProducer();
		} catch (IOException e)
		{
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * The mime type is ignored here too.
	 */
	public static ImageProducer getImageProducer(InputStream in, String mimeType)
	{
		return getImageProducer(in);
	}

	public static void putImage(String mimeType, Image image, OutputStream out) throws IOException
	{
		String format = mimeType.substring(mimeType.indexOf('/') + 1).toLowerCase();
		if (format.equals("jpg"))
			format = "jpeg";
		BufferedImage bi = toBufferedImage(image, format.equals("jpeg") || format.equals("bmp"));
		if (!ImageIO.write(bi, format, out))
			throw new IOException("Jimi: no encoder for " + mimeType);
		out.flush();
	}

	public static void putImage(String mimeType, Image image, String path) throws IOException
	{
		OutputStream out = new FileOutputStream(path);
		try
		{
			putImage(mimeType, image, out);
		} finally
		{
			out.close();
		}
	}

	private static BufferedImage toBufferedImage(Image image, boolean opaque)
	{
		if (image instanceof BufferedImage && !(opaque && ((BufferedImage) image).getColorModel().hasAlpha()))
			return (BufferedImage) image;
		Image loaded = new ImageIcon(image).getImage();
		BufferedImage result = new BufferedImage(loaded.getWidth(null), loaded.getHeight(null), opaque ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = result.createGraphics();
		g.drawImage(loaded, 0, 0, null);
		g.dispose();
		return result;
	}
}
