/*
 * Decodes images through ImageParsing from bytes or from a file and scales the result with
 * scaleBufferedImage to the requested size. Stream input is read fully into a byte array first. No
 * JPEG output is produced: both thumbnail methods return false and the byte-array variant returns
 * null. getImageSize also returns null, so callers cannot get a size here.
 */
package com.bridevik.imaging.adapter2;

import com.dordefen.shared.util.io.FileIO;
import com.bridevik.imaging.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;

import org.jalrenex.image.ImageParsing;

public class ImagingAdapter2Sanselan extends ImagingAdapter2
{	
	public static ImagingAdapter2Sanselan factoryMethod()
	{
		return new ImagingAdapter2Sanselan();
	}
	
	@Override
	public String getName()
	{
		return "Sanselan";
	}
	
	/**
	 * Returns a fixed value of 3.
	 */
	protected final int getMemoryFlushFrequency()
	{
		return 3;
	}
	
	
	@Override
	public final boolean createJPEGThumbnail(File src, File dst, Dimension d, int quality) throws Exception
	{
		return false;
	}
	
	@Override
	public final boolean createJPEGThumbnail(File src, File[] dst_filenames, Dimension[] max_dimensions, int quality)  throws Exception
	{
		return false;
	}
	
	@Override
	public final byte[] createThumbnailAsJPEGByteArray(File src, Dimension d, int quality) throws Exception
	{
		return null;
	}

	@Override
	public BufferedImage getBufferedImage(InputStream is, String filename, Dimension d) throws Exception
	{
		// Stream input is read completely into memory before decoding.
		byte[] bytes = new FileIO().getInputStreamBytes(is);
		return getBufferedImage(bytes, filename, d);
	}
	
	@Override
	public BufferedImage getBufferedImage(byte[] bytes, String filename, Dimension d)  throws Exception
	{
		BufferedImage bi = new ImageParsing().getBufferedImage(bytes);
		// When ImageParsing cannot decode the bytes, null is returned rather than an exception
		// being thrown.
		if (bi == null)
		{
			return null;
		}
		return scaleBufferedImage(bi, d);
	}

	@Override
	public BufferedImage getBufferedImage(File f, Dimension d)  throws Exception
	{
		// A missing file yields null instead of an exception.
		if (!f.exists())
		{
			return null;
		}
		BufferedImage bi = new ImageParsing().getBufferedImage(f);
		if (bi == null)
		{
			return null;
		}
		return scaleBufferedImage(bi, d);
	}
	
	@Override
	public Image getImage(File f, Dimension d) throws Exception
	{
		return getBufferedImage(f, d);
	}
	
	@Override
	public final Dimension getImageSize(File f) throws Exception
	{
		return null;
	}
	
	private static final String[] filetypes =
	{
		"png", "gif", "bmp", "tif", "tiff"
	};
	
	@Override
	final protected String[] getFiletypes()
	{
		return filetypes;
	}
}
