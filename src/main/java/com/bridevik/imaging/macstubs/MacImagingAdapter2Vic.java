package com.bridevik.imaging.macstubs;

import com.bridevik.imaging.adapter2.ImagingAdapter2Vic;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;

/**
 * Stub for a platform that does not support this class.
 */
public class MacImagingAdapter2Vic extends ImagingAdapter2Vic {

	/**
	 * An empty list means Vic is never chosen on the Mac.
	 */
	private static final String[] filetypes = new String[]{};

	@Override
	protected final String[] getFiletypes() {
		return filetypes;
	}

	@Override
	public String getName() {
		return "VicStub";
	}

	@Override
	public boolean createJPEGThumbnail(File src, File destination, Dimension dimension, int jpeg_quality) throws Exception {
		return false;
	}

	@Override
	public byte[] createThumbnailAsJPEGByteArray(File source, Dimension max_dimension, int jpeg_quality) throws Exception {
		return null;
	}

	@Override
	public final Dimension getImageSize(File f) throws Exception {
		return null;
	}

	@Override
	public final Image getImage(File src, Dimension d) throws Exception {
		return null;
	}

	@Override
	public BufferedImage getBufferedImage(byte[] bytes, String name, Dimension d) throws Exception {
		return null;
	}

	@Override
	public BufferedImage getBufferedImage(InputStream is, String name, Dimension d) throws Exception {
		return null;
	}

	@Override
	public BufferedImage getBufferedImage(File filepath, Dimension d) throws Exception {
		return null;
	}

}
