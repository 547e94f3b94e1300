/*
 * Decodes images through JAI's "stream" operation: every loader ends in the private InputStream
 * method, and byte arrays, plain streams and files are first wrapped in a
 * MemoryCacheSeekableStream so that operation gets a seekable source. The decoded RenderedOp is
 * turned into a BufferedImage, scaled when a target size is given, and then disposed. JPEG byte
 * arrays come from decoding and handing the image to Imaging.writeImageToJPEGByteArray, while
 * file-to-file thumbnails and size lookup return false or null.
 */
package com.bridevik.imaging.adapter2;

import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.ImagingAdapter2;
import com.sun.media.jai.codec.MemoryCacheSeekableStream;
import com.sun.media.jai.codec.SeekableStream;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

import javax.media.jai.JAI;
import javax.media.jai.ParameterBlockJAI;
import javax.media.jai.RenderedOp;

public class ImagingAdapter2JAI extends ImagingAdapter2 {
	private static final boolean debug = false;

	public static ImagingAdapter2JAI factoryMethod(){
		return new ImagingAdapter2JAI();
	}
	
	public String getName(){ return "JAI"; }
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public ImagingAdapter2JAI() {
	}
	
	protected final int getMemoryFlushFrequency() {
		return 3;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public final boolean createJPEGThumbnail(File src, File dst, Dimension d,
			int quality) throws Exception {
		// Not supported by this adapter.
		return false;
	}
	
	public final boolean createJPEGThumbnail(File src, File[] dst_filenames,
			Dimension[] max_dimensions, int quality) throws Exception {
		// Not supported by this adapter.
		return false;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	public final byte[] createThumbnailAsJPEGByteArray(File src, Dimension d,
			int quality) throws Exception {
		
		// The quality argument is not passed on, because Imaging.writeImageToJPEGByteArray is
		// given only the image.
		BufferedImage bi = getBufferedImage(src,d);
		byte[] bytes = Imaging.writeImageToJPEGByteArray(bi);
		return bytes;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	
	private BufferedImage getBufferedImage( InputStream is, Dimension targetSize ) throws Exception {
		ParameterBlockJAI pb = new ParameterBlockJAI("stream");
		pb.setParameter("stream",is);
		RenderedOp image = JAI.create("stream",pb);
		// The BufferedImage is taken before image.dispose() releases the operation, and a null
		// targetSize skips scaling entirely.
		BufferedImage bi = image.getAsBufferedImage();
		if (targetSize!=null) {
			bi = scaleBufferedImage(bi, targetSize);
		}
		image.dispose();
		return bi;
	}

	public BufferedImage getBufferedImage( byte[] bytes, String filename, Dimension d ) throws Exception {
		// The filename plays no part in decoding.
		return getBufferedImage(new MemoryCacheSeekableStream(new ByteArrayInputStream(bytes)),filename,d);
	}
	
	public BufferedImage getBufferedImage( InputStream is, String filename, Dimension d ) throws Exception {
		// A stream that is already seekable, such as the one built from bytes above, is used as it
		// is rather than being wrapped a second time.
		return getBufferedImage(is instanceof SeekableStream ? is : new MemoryCacheSeekableStream(is),d);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public BufferedImage getBufferedImage(File file, Dimension d) throws Exception {
		// The nested finally closes the file stream even when closing the cache stream throws, and
		// both are closed after any return or exception from decoding.
		FileInputStream fis = new FileInputStream(file);
		SeekableStream in = new MemoryCacheSeekableStream(fis);
		try {
			return getBufferedImage(in,d);
		} finally {
			try {
				in.close();
			} finally {
				fis.close();
			}
		}
	}
	
	public Image getImage( File f, Dimension d ) throws Exception {
		return getBufferedImage(f,d);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public final Dimension getImageSize( File f ) throws Exception {
		return null;  // not supported by this adapter
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////

	private static final String[] filetypes = { "tiff", "tif" };
	protected final String[] getFiletypes() { return filetypes; }

	////////////////////////////////////////////////////////////////////////////////////////////////
	
	private static final Map extension_map = new Hashtable();
	static {
		extension_map.put("tif","tiff");
	}
}
