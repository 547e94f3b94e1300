/*
 * Stands in for a real imaging adapter and JPEG writer but does no work at all. It reports no file
 * types, returns false from thumbnail creation and null from every size, image and byte-array
 * query, and writes nothing. Its reported name is "Stub".
 */
package com.bridevik.imaging.adapter2;

import com.bridevik.imaging.ImagingAdapter2;
import com.bridevik.imaging.JPEGWriter;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ImagingAdapter2 which does basically nothing in its methods.
 */
public class ImagingAdapter2Stub extends ImagingAdapter2 implements JPEGWriter {

	/**
	 * A shared zero-length array, so getFiletypes hands the same empty list to every instance and
	 * no file extension ever matches this adapter.
	 */
	private static final String[] filetypes = new String[]{};
	
	@Override
	protected final String[] getFiletypes() {
		return filetypes;
	}

	@Override
	public String getName() {
		return "Stub";
	}

	@Override
	public boolean createJPEGThumbnail(File src, File destination, Dimension dimension, int jpeg_quality) throws Exception {
		// False means no thumbnail was made; the destination file is left as it was.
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

	/**
	 * Returns at once without writing to or closing the output stream.
	 */
	public final void writeImageToJPEG(BufferedImage src, OutputStream output, int quality) throws Exception {
		//do nothing
	}
}
