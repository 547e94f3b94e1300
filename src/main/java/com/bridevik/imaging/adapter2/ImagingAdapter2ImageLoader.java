/*
 * Loads images and writes JPEG thumbnails by handing the file's extension to an ImageDecoder,
 * after mapping it through extension_map (jpg to jpeg, tif to tiff). The File and stream loaders
 * decode at the requested size and then pass the result through scaleBufferedImage. The
 * multi-output thumbnail method makes a single decoder call when there are exactly two outputs and
 * otherwise loops over the single-output method. Byte-array thumbnails go through getBufferedImage
 * and Imaging.writeImageToJPEGByteArray instead of the decoder's thumbnail call.
 */
package com.bridevik.imaging.adapter2;

import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

import vlc.content.image.ImageDecoder;

public class ImagingAdapter2ImageLoader extends ImagingAdapter2 {
	private static final boolean debug = false;

	public static ImagingAdapter2ImageLoader factoryMethod(){
		return new ImagingAdapter2ImageLoader();
	}
	
	public String getName(){ return "ImageLoader"; }
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public ImagingAdapter2ImageLoader() {
	}
	
	protected final int getMemoryFlushFrequency() { return 3; }

	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public final boolean createJPEGThumbnail(File src, File dst, Dimension d,
			int quality) throws Exception {
		// A missing source returns false before any decoder is built, and the quality argument is
		// never passed to the decoder.
		if ( ! src.exists() ) return false;
		String ext = getExtension(src);
		// Every decoder path in this class maps the extension the same way, so an extension of
		// "tif" reaches the decoder as "tiff".
		if (extension_map.get(ext)!=null) {
			ext = (String)extension_map.get(ext);
		}
		ImageDecoder decoder = new ImageDecoder(ext);
		return decoder.thumbnail(src,dst,d);
	}
	
	public final boolean createJPEGThumbnail(File src, File[] dst_filenames,
			Dimension[] max_dimensions, int quality) throws Exception {
		if ( ! src.exists() ) return false;
		// Only as many pairs as the shorter array holds are used; with 3 files and 2 dimensions,
		// scale is 2 and the single two-output decoder call is taken.
		int scale = Math.min(dst_filenames.length,max_dimensions.length);
		if (scale==2) {
			String ext = getExtension(src);
			if (extension_map.get(ext)!=null) {
				ext = (String)extension_map.get(ext);
			}
			ImageDecoder decoder = new ImageDecoder(ext);
			return decoder.thumbnail(src,dst_filenames[0],max_dimensions[0],dst_filenames[1],max_dimensions[1]);
		}else {
			// Any other count writes each pair separately and stops at the first false; with zero
			// pairs the loop is skipped and true is returned.
			for (int i=0; i<scale; i++) {
				File dst = dst_filenames[i];
				Dimension d = max_dimensions[i];
				if (!createJPEGThumbnail(src,dst,d,quality)){
					return false;
				}
			}
		}
		return true;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	public final byte[] createThumbnailAsJPEGByteArray(File src, Dimension d,
			int quality) throws Exception {
		
		// Quality is unused here, since Imaging.writeImageToJPEGByteArray is given only the image.
		BufferedImage bi = getBufferedImage(src,d);
		byte[] bytes = Imaging.writeImageToJPEGByteArray(bi);
		return bytes;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public BufferedImage getBufferedImage( byte[] bytes, String filename, Dimension d ) throws Exception {
		return getBufferedImage(new ByteArrayInputStream(bytes),filename,d);
	}

	public BufferedImage getBufferedImage( InputStream is, String filename, Dimension d ) throws Exception {
		String ext = getExtension(filename);
		if (extension_map.get(ext)!=null) {
			ext = (String)extension_map.get(ext);
		}
		ImageDecoder decoder = new ImageDecoder(ext);
		// The decoder already receives d, and its result still goes through scaleBufferedImage
		// with the same d.
		BufferedImage result = (BufferedImage)decoder.decode(is,d);
		result = scaleBufferedImage(result, d);
		return result;
	}
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public BufferedImage getBufferedImage(File f, Dimension d) throws Exception {
		// A missing file returns null before any decoder is built.
		if ( ! f.exists() ) return null;
		String ext = getExtension(f);
		if (extension_map.get(ext)!=null) {
			ext = (String)extension_map.get(ext);
		}
		ImageDecoder decoder = new ImageDecoder(ext);
		BufferedImage result = (BufferedImage) decoder.decode(f,d);
		result = scaleBufferedImage(result, d);
		return result;
	}
	
	public Image getImage( File f, Dimension d ) throws Exception {
		return getBufferedImage(f, d);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public final Dimension getImageSize( File f ) throws Exception {
		// Not supported by this adapter.
		return null;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	private static final String[] filetypes = { "jpg", "jpeg" };
	protected final String[] getFiletypes() { return filetypes; }

	////////////////////////////////////////////////////////////////////////////////////////////////

	private static final Map extension_map = new Hashtable();
	static {
		extension_map.put("jpg","jpeg");
		extension_map.put("tif","tiff");
	}
	
}
