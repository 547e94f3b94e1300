/*
 * Mac adapter that routes thumbnail creation and pixel loading to native methods in the MyQT
 * library, which a static initializer loads when the class initializes. Before each native call,
 * the public methods turn a null Dimension into width and height hints of -1 and convert the
 * percent quality with ImagingAdapter2QT. Thumbnail-to-file methods delete their destinations on
 * any nonzero result. File loads wrap the returned ARGB ints in a BufferedImage through
 * ImageUtils3, while byte and stream input goes through getBufferedImageWritingToTemp.
 */
package com.bridevik.imaging.macstubs;

import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.ImageUtils3;
import com.bridevik.imaging.adapter2.ImagingAdapter2MyQT2;
import com.bridevik.imaging.adapter2.ImagingAdapter2QT;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

/**
 * MyQT imaging adapter for the Mac, backed by the native MyQT library.
 */
public class MacImagingAdapter2MyQT2 extends ImagingAdapter2MyQT2 {

	private final static String[] filetypes = new String[]{"jpg", "jpeg", "psd","pct", "pict", "png", "bmp", "tga", "targa", "tif", "tiff"};

	@Override
	protected final String[] getFiletypes() {
		return filetypes;
	}

	@Override
	public String getName() {
		return "MyQT";
	}

	/**
	 * @return 0 on success
	 */
	native int native_createJPEGThumbnail(
			String srcPath,
			String dstPath,
			int desired_width_hint, int desired_height_hint,
			int quality);
	/**
	 * @return 0 on success
	 */
	native int native_createJPEGThumbnail(
			String srcPath,
			String dst1Path,int width1, int height1,
			String dst2Path, int width2, int height2,
			int quality);
	native byte[] native_createThumbnailAsJPEGByteArray(
			String srcPath,
			int desired_width_hint, int desired_height_hint,
			int quality);
	/**
	 * null if nothing is found.
	 * @param newwidth returned actual width
	 * @param newheight returned actual height
	 */
	native byte[] native_getImageAsARGBByteArray(
			String file_path,
			int desired_width_hint, int desired_height_hint,
			int[] newwidth, int[] newheight);
	/**
	 * null if nothing is found.
	 * @param newwidth returned actual width
	 * @param newheight returned actual height
	 */
	native int[] native_getImageAsARGBIntArray(
			String file_path,
			int desired_width_hint, int desired_height_hint,
			int[] newwidth, int[] newheight);
	/**
	 * @return 0 if found; results are put in width[0] and height[0]
	 */
	native int native_getImageSize(String path, int[] width, int[] height);
	native int native_writeARGBIntArrayToJPEG(
			String dest_path,
			int[] rgb_data,
			int width, int height);

	@Override
	public boolean createJPEGThumbnail(
			File src,
			File dst,
			Dimension dimension,
			int jpeg_quality)
		throws Exception {
		int width;
		int height;
		// A null dimension becomes -1 for both hints; otherwise the requested width and height are
		// passed through unchanged.
		width = (dimension==null) ? -1 : dimension.width;
		height = (dimension==null) ? -1 : dimension.height;
		int quality = ImagingAdapter2QT.convertPercentQualityToQTQuality(jpeg_quality);
		// Starts nonzero so that if createNewFile or the native call throws, the finally block
		// still sees failure and removes dst.
		int result = -1;
		try {
			// createNewFile returns false rather than throwing when dst already exists, so an
			// existing file is reused as the native target.
			dst.createNewFile();
			result = native_createJPEGThumbnail(
					src.getAbsolutePath(),
					dst.getAbsolutePath(),
					width, height,
					quality);
		} finally {
			// Any nonzero code or thrown exception deletes the destination, so a failed call
			// leaves no file behind.
			if (result != 0)
				dst.delete();
		}
		return result==0;
	}
	/**
	 * One thumbnail uses the single version, two are made by one native call, and more go
	 * to the parent class's (java-coded) methods.
	 */
	@Override
	public boolean createJPEGThumbnail(
			File src,
			File[] dsts,
			Dimension[] dimensions,
			int jpeg_quality)
		throws Exception
	{
		// Callers must pass arrays of equal length; with two files and one dimension, count is 2
		// and reading dimensions[1] throws ArrayIndexOutOfBoundsException.
		int count = Math.max(dsts.length, dimensions.length);
		// Empty arrays return false without creating or deleting any file.
		if (count < 1)
			return false;
		if (count == 1)
			return createJPEGThumbnail(src, dsts[0], dimensions[0], jpeg_quality);
		if (count == 2) {
			Dimension  d1 = dimensions[0],
					   d2 = dimensions[1];
			File dst1 = dsts[0],
				 dst2 = dsts[1];

			int width1, width2,
				height1, height2;
			width1 = (d1==null) ? -1 : d1.width;
			height1 = (d1==null) ? -1 : d1.height;
			width2 = (d2==null) ? -1 : d2.width;
			height2 = (d2==null) ? -1 : d2.height;
			int quality = ImagingAdapter2QT.convertPercentQualityToQTQuality(jpeg_quality);
			// As in the single case, the nonzero start makes the finally block delete both files
			// if anything throws, so the pair succeeds or fails together.
			int result = -1;
			try {
				dst1.createNewFile();
				dst2.createNewFile();
				result = native_createJPEGThumbnail(
						src.getAbsolutePath(),
						dst1.getAbsolutePath(), width1, height1,
						dst2.getAbsolutePath(), width2, height2,
						quality);
			} finally {
				if (result != 0) {
					dst1.delete();
					dst2.delete();
				}
			}
			return result==0;
		} else {//count > 2
			// Three or more thumbnails make no native call here and go straight to the superclass.
			return super.createJPEGThumbnail(src, dsts, dimensions, jpeg_quality);
		}
	}
	@Override
	public byte[] createThumbnailAsJPEGByteArray(
			File src,
			Dimension dimension,
			int jpeg_quality)
		throws Exception {
		int width;
		int height;
		width = (dimension==null) ? -1 : dimension.width;
		height = (dimension==null) ? -1 : dimension.height;
		int quality = ImagingAdapter2QT.convertPercentQualityToQTQuality(jpeg_quality);
		byte[] result = null;
		// Returns the native result unchanged, which may be null; no file is created, so there is
		// nothing to clean up.
		result = native_createThumbnailAsJPEGByteArray(src.getAbsolutePath(), width, height, quality);
		return result;
	}

	private final MacImagingAdapter2ImageIO fMacImagingAdapter2ImageIO = new MacImagingAdapter2ImageIO();
	
	static {
		// Runs once when the class initializes. Exceptions are only logged, but Errors such as
		// UnsatisfiedLinkError are logged and rethrown, so initialization fails and later uses of
		// the class get NoClassDefFoundError.
		try {
			System.loadLibrary("MyQT");
		} catch (Exception e) {
			Debug.debug(MacImagingAdapter2MyQT2.class, e);
		} catch (Error e) {
			Debug.debug(MacImagingAdapter2MyQT2.class, e);
			throw e;
		}
	}
	/**
	 * The native call fills one-element arrays as out-parameters; any nonzero return yields null
	 * instead of a Dimension.
	 */
	private Dimension getImageSizeNative(final File f) throws Exception {
 		int[] width = new int[1];
 		int[] height = new int[1];
 		if (0 != native_getImageSize(f.getAbsolutePath(), width, height))
 			return null;
 		return new Dimension(width[0], height[0]);
	}

	@Override
	public final Dimension getImageSize(final File f) throws Exception {
		return null;
	}
	
	@Override
	public final Image getImage(final File src, final Dimension d) throws Exception {
		// Delegates to the File overload, so it returns null whenever that one does.
		return getBufferedImage(src, d);
	}
	@Override
	public BufferedImage getBufferedImage(byte[] bytes, String filename, Dimension d) throws Exception {
		// Wrapping the bytes in a stream sends them down the same path as stream input; a null
		// array throws NullPointerException here.
		return getBufferedImage(new ByteArrayInputStream(bytes), filename, d);
	}
	@Override
	public BufferedImage getBufferedImage(InputStream is, final String name, Dimension d) throws Exception {
		return getBufferedImageWritingToTemp(is, name, d);
	}
	@Override
	public BufferedImage getBufferedImage(final File src, final Dimension d) throws Exception {
		int[] newwidth = new int[1],
		newheight = new int[1];
		final int width = (d==null) ? -1 : d.width,
			 height = (d==null) ? -1 : d.height;
		// The native side writes the actual size into newwidth[0] and newheight[0], and that size,
		// not the hints, shapes the BufferedImage.
		int[] ints = native_getImageAsARGBIntArray(src.getPath(), width, height, newwidth, newheight);
		// A null array means the native side found or decoded nothing.
		if (ints == null)
			return null;
		Dimension d2 = new Dimension(newwidth[0], newheight[0]);
		BufferedImage result = ImageUtils3.createBufferedImage(ints, d2);
		return result;
	}
}
