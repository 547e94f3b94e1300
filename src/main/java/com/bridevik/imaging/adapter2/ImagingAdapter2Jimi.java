/*
 * Reads and writes images through the Jimi library and returns them as AWT images. The Jimi format
 * is picked from the file extension when it is known, and Jimi detects it otherwise. Decoding goes
 * through a JimiRasterImage, whose size is passed to fitInDimensions; when that yields a size, an
 * AreaAveragingScaleFilter is chained onto the producer before ImageUtils3 builds the
 * BufferedImage. Images decoded from files or bytes then have their colour space relabelled
 * through ImageParsing. Output goes through Jimi.putImage as JPEG to files or bytes and as TIFF to
 * bytes. A static factory picks a Windows or Mac subclass by platform code.
 */
package com.bridevik.imaging.adapter2;

import com.dordefen.shared.porting.PortingLite;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.imaging.ImageUtils3;
import com.bridevik.imaging.ImagingAdapter2;
import com.bridevik.imaging.TIFFWriter;
import com.bridevik.imaging.macstubs.MacImagingAdapter2Jimi;
import com.bridevik.imaging.winstubs.WindowsImagingAdapter2Jimi;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.raster.JimiRasterImage;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.color.ICC_Profile;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.jalrenex.image.ImageParsing;

@SuppressWarnings("deprecation")
public abstract class ImagingAdapter2Jimi extends ImagingAdapter2 implements TIFFWriter
{
	/**
	 * Shared default toolkit; only getImage uses it, to turn a producer into a Toolkit image
	 * instead of a BufferedImage.
	 */
	private static final Toolkit toolkit = Toolkit.getDefaultToolkit();
	private static final boolean useMethod1 = false;

	@Override
	abstract protected String[] getFiletypes();
	
	/**
	 * Returns the Windows stub for platform code 2, the Mac stub for code 1, and null for any
	 * other code, so callers must handle a null adapter.
	 */
	public static ImagingAdapter2Jimi factoryMethod()
	{
		if (PortingLite.getPlatform() == 2)
		{
			return new WindowsImagingAdapter2Jimi();
		}
		else if (PortingLite.getPlatform() == 1)
		{
			return new MacImagingAdapter2Jimi();
		}
		else
		{
			return null;
		}
	}
	
	@Override
	public String getName()
	{
		return "Jimi";
	}
	
	@Override
	public boolean createJPEGThumbnail(File source, File[] dsts, Dimension[] ds, int jpeg_quality) throws Exception 
	{
		// Each size after the first is scaled from the previous result instead of decoding the
		// source again. The pairs are sorted first so that each step shrinks rather than enlarges
		// an already reduced image.
		sortOutputInfoInDecreasingOrder(dsts, ds);
		// Extra entries in the longer array are ignored; with two files and three sizes, only two
		// images are written.
		int count = Math.min(dsts.length, ds.length);
		BufferedImage bi = null;
		
		for (int i=0; i<count; i++)
		{
			Dimension d = ds[i];
			if (bi == null)
			{
				// The first step decodes the file straight to size d, so no full-size
				// BufferedImage is built.
				bi = getBufferedImage(source, d);
			}
			else
			{
				BufferedImage scaled = scaleBufferedImage(bi, d);
				// The previous, larger image is flushed as soon as its smaller copy exists, so at
				// most two images are held at once.
				bi.flush();
				bi = scaled;
			}
			if (bi != null)
			{
				File dst = dsts[i];
				// The format is always JPEG, whatever extension the destination file has.
				Jimi.putImage("image/jpeg", bi, dst.getPath());
			}
		}
		bi.flush();
		bi = null;	
		reclaimMemory();
		
		// Returns true whenever no exception escapes.
		return true;
	}

	@Override
	public boolean createJPEGThumbnail(File src, File dst, Dimension d, int jpeg_quality) throws Exception
	{
		// Wraps the single target in one-element arrays. The delegate's result is not passed on,
		// and true is returned unless it throws.
		File[] dsts = { dst };
		Dimension[] ds = { d };
		createJPEGThumbnail(src, dsts, ds, jpeg_quality);
		return true;
	}
	
	/**
	 * Encodes src as TIFF into an in-memory buffer and returns those bytes; reclaimMemory runs
	 * after the buffer is copied out.
	 */
	public byte[] writeImageToTIFF(BufferedImage src) throws Exception
	{
		byte[] result = null;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Jimi.putImage("image/tiff", src, baos);
		result = baos.toByteArray();
		baos.close();
		
		reclaimMemory();
			
		return result;
	}

	@Override
	public byte[] createThumbnailAsJPEGByteArray(File src, Dimension d, int jpeg_quality) throws Exception
	{
		byte[] result = null;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The whole scaled JPEG is built in the byte buffer, so memory use grows with the output
		// size.
		writeJPEG(src, baos, d, jpeg_quality);
		result = baos.toByteArray();
		baos.close();
		
		reclaimMemory();
			
		return result;
	}
	
	private final String getImageType(File file)
	{
		return getImageType(file.getName());
	}
	
	/**
	 * Maps the lowercased extension to a Jimi MIME type. For example, "Photo.TIF" gives "tif" and
	 * then "image/tiff". An unlisted extension such as "png" gives null, and the callers then use
	 * Jimi's overloads that take no type.
	 */
	private final String getImageType(String filename)
	{
		String imageType = null;
		String extension = getExtension(filename).toLowerCase();
		
		if(extension.compareTo("jpeg") == 0 || extension.compareTo("jpg") == 0){
			imageType = "image/jpg";
		}else if(extension.compareTo("tiff") == 0 || extension.compareTo("tif") == 0){
			imageType = "image/tiff";
		}else if(extension.compareTo("tga") == 0 || extension.compareTo("targa") == 0){
			imageType = "image/targa";
		}else if(extension.compareTo("pct") == 0 || extension.compareTo("pict") == 0){
			imageType = "image/pict";
		} else if (extension.compareTo("bmp") == 0) {
			imageType = "image/bmp";
		} else if (extension.compareTo("ico") == 0) {
			imageType = "image/ico";
		} else if (extension.compareTo("pcx") == 0) {
			imageType = "image/pcx";
		} else {
			return null;
		}
		
		return imageType;
	}
	
	private final ImageProducer getImageProducer(File file, InputStream is)
	{
		return getImageProducer(file.getName(), is);
	}
	
	/**
	 * With no known type, Jimi is asked to recognise the format from the stream instead of the
	 * call failing.
	 */
	private final ImageProducer getImageProducer(String filename, InputStream is)
	{
		ImageProducer producer = null;
		String type = getImageType(filename);
		if (type != null) {
			producer = Jimi.getImageProducer(is, type);		 
		} else {
			producer = Jimi.getImageProducer(is);
		}
		return producer;
	}
	
	private final JimiRasterImage getRasterImage(String filename, InputStream is) throws Exception
	{
		JimiRasterImage result;
		String type = getImageType(filename);
		if (type != null) {
			result = Jimi.getRasterImage(is, type);		 
		} else {
			result = Jimi.getRasterImage(is);
		}
		return result;
	}
		
	private final void writeJPEG(File src, OutputStream dst, Dimension d, int jpeg_quality) throws Exception
	{
		write(src, dst, d, "image/jpeg");
	}
	
	/**
	 * Decodes src at its natural size, scales it to d with scaleBufferedImage, and writes it to
	 * dst in the given format. dst is never closed here, so the caller that owns it must close it.
	 */
	private final void write(File src, OutputStream dst, Dimension d, String format_mimetype) throws Exception
	{
		FileInputStream fis = null;
		
		try
		{
			fis = new FileInputStream(src);
			ImageProducer ip = getImageProducer(src, fis);
			BufferedImage result = ImageUtils3.createBufferedImage(ip);
			BufferedImage scaled = scaleBufferedImage(result, d);
			result.flush();
			result = scaled;
			Jimi.putImage(format_mimetype, result, dst);
			result.flush();
			fis.close();
		}
		catch (Exception e)
		{
			// On any failure the input file is closed quietly and the original exception is
			// rethrown, so an error on close cannot hide it.
			try
			{
				if (fis != null)
				{
					fis.close();
				}
			}
			catch (Exception ignore)
			{	
			}
			throw e;
		}
		reclaimMemory();
	}
	
	/**
	 * Decodes the image into a JimiRasterImage only to read its width and height; the buffered
	 * wrapper is closed before the file stream.
	 */
	@Override
	public final Dimension getImageSize(File f) throws Exception
	{
		Dimension result = null;
		
		FileInputStream fis = null;
		
		try
		{
			fis = new FileInputStream(f);
			BufferedInputStream bis = new BufferedInputStream(fis);
			JimiRasterImage jri = getRasterImage(f.getName(), bis);
			result = new Dimension(jri.getWidth(),jri.getHeight());
			
			bis.close();
			fis.close();
			
			reclaimMemory();
			return result;
		}
		catch (Exception e)
		{
			try
			{
				fis.close();
			}
			catch (Exception ignore)
			{
			}
			throw e;
		}
	}

	@Override
	public BufferedImage getBufferedImage(File f, Dimension d) throws Exception 
	{
		BufferedImage result = null;
		FileInputStream fis = null;
		
		// The file is opened before the try block, so a missing file throws straight to the caller
		// with nothing to close.
		fis = new FileInputStream(f);

		try 
		{
			BufferedInputStream bis = new BufferedInputStream(fis);
			JimiRasterImage jri = getRasterImage(f.getName(), bis);

			Dimension size = new Dimension(jri.getWidth(), jri.getHeight());
			// When fitInDimensions yields null, the producer stays unfiltered and the image keeps
			// its decoded size; otherwise the area-averaging filter scales it while the pixels are
			// produced.
			size = fitInDimensions(size, d);
			ImageProducer ip = jri.getImageProducer();
			if (size != null) 
			{
				AreaAveragingScaleFilter resize = new AreaAveragingScaleFilter(
						size.width, size.height);
				ip = new FilteredImageSource(ip, resize);
			}
	
			result = ImageUtils3.createBufferedImage(ip);
			bis.close();
			fis.close();
			result.flush();
			reclaimMemory();
			// Relabelling is the last step and is given the File rather than the already closed
			// stream.
			result = new ImageParsing().relabelColorSpace(result, f);
			return result;
		}
		catch (Exception e)
		{
			try 
			{
				fis.close();
			}
			catch (Exception ignore)
			{
			}
			throw e;
		}
	}

	@Override
	public final BufferedImage getBufferedImage(InputStream is, String filename, Dimension d) throws Exception
	{
		// The stream is read fully into memory because the bytes are used twice: once for the ICC
		// profile and once for decoding.
		return getBufferedImage(new FileIO().getBytes(is), filename, d);
	}
	
	@Override
	public final BufferedImage getBufferedImage(byte[] bytes, String filename, Dimension d) throws Exception
	{
		ICC_Profile icc_profile = new ImageParsing().getICCProfileSimple(bytes);
		// A fresh stream over the same array is decoded after the profile has been read from it.
		return getBufferedImage(new ByteArrayInputStream(bytes), filename, d, icc_profile);
	}
	
	/**
	 * Reads the ICC profile from the file, then decodes from a new stream. The filename argument,
	 * not the file's own name, picks the Jimi format. Errors on close are only logged.
	 */
	public final BufferedImage getBufferedImage(File file, String filename, Dimension d) throws Exception
	{
		ICC_Profile icc_profile = new ImageParsing().getICCProfileSimple(file);
		FileInputStream is = null;
		try 
		{
			is = new FileInputStream(file);
			return getBufferedImage(is, filename, d, icc_profile);
		}
		finally 
		{
			try
			{
				if (is != null)
				{
					is.close();
				}
			}
			catch (Exception e) 
			{
				Debug.debug(e);
			}
		}
	}
	
	/**
	 * Decodes stream input for the byte and File-plus-name paths, with the same sizing and
	 * filtering as the File version but relabelling with the profile passed in. Closing the
	 * buffered wrapper also closes the caller's stream.
	 */
	private final BufferedImage getBufferedImage(InputStream is, String filename, Dimension d, ICC_Profile icc_profile) throws Exception
	{
		{
			BufferedImage result = null;
			is = new BufferedInputStream(is);
			JimiRasterImage jri = getRasterImage(filename, is);

			Dimension size = new Dimension(jri.getWidth(), jri.getHeight());
			size = fitInDimensions(size, d);
			ImageProducer ip = jri.getImageProducer();
			if (size != null) 
			{
				AreaAveragingScaleFilter resize = new AreaAveragingScaleFilter(
						size.width, size.height);
				ip = new FilteredImageSource(ip, resize);
			}
	
			result = ImageUtils3.createBufferedImage(ip);
			is.close();
			result.flush();
			reclaimMemory();
			result = new ImageParsing().relabelColorSpace(result, icc_profile);
			return result;
		} 
	}

	@Override
	public Image getImage(File f, Dimension d) throws Exception 
	{
		Image result = null;
		FileInputStream fis = null;
		
		fis = new FileInputStream(f);
		
		try
		{
			BufferedInputStream bis = new BufferedInputStream(fis);
			JimiRasterImage jri = getRasterImage(f.getName(), bis);
			
			Dimension size = new Dimension(jri.getWidth(), jri.getHeight());
			size = fitInDimensions(size, d);
			ImageProducer ip = jri.getImageProducer();
			if (size != null)
			{
				AreaAveragingScaleFilter resize = new AreaAveragingScaleFilter(
						size.width, size.height);
				ip = new FilteredImageSource(ip, resize);
			}
			// Returns a Toolkit image made from the producer, so no BufferedImage copy is made
			// here.
			result = toolkit.createImage(ip);
			bis.close();
			fis.close();
			result.flush();
			reclaimMemory();
			return result;
		}
		catch (Exception e) 
		{
			try
			{
				fis.close();
			}
			catch (Exception ignore)
			{
			}
			throw e;
		}
	}
}
