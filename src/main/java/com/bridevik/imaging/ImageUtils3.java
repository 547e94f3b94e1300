/*
 * Builds and reshapes BufferedImages for the imaging code, normalising most results to a plain INT
 * RGB layout by copying pixels or drawing onto a new canvas. Packed int arrays are written into
 * the raster in one call when its layout allows and row by row otherwise, and can then be handed
 * to ImageParsing to relabel their color space from a source file, keeping the unrelabelled image
 * if that throws.
 */
package com.bridevik.imaging;

import com.dordefen.shared.util.Debug;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.DataBuffer;
import java.awt.image.ImageProducer;
import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;
import java.awt.image.WritableRaster;
import java.io.File;

import org.jalrenex.image.ImageParsing;

public abstract class ImageUtils3
{
	
	
	public final static boolean InvertCMYK(String sourceFileName)
	{
        return true;
	}
	
	/**
	 * One table covers every color band, mapping each 8-bit sample s to 255-s, so 200 becomes 55;
	 * passing null to filter makes it allocate the destination.
	 */
	public final static BufferedImage InvertImage(BufferedImage source)
	{
	  	short invert[] = new short[256];
      for (int i = 0; i < invert.length; i++)
          invert[i] = (short)(255 - i);

	     BufferedImageOp lut=
          new LookupOp(new ShortLookupTable(0,invert),null);
             
     return lut.filter(source,null);
	}
	
	/**
	 * Copies raster samples into a fresh INT RGB image, dropping the source color model; the
	 * source is flushed only after a successful copy, and on failure it is returned unchanged.
	 */
	public final static BufferedImage clearBufferedImageICCinfo(BufferedImage bi) {
		BufferedImage new_image = bi;
		try {
			new_image = new BufferedImage(bi.getWidth(), bi.getHeight(),
					BufferedImage.TYPE_INT_RGB);
			new_image.setData(bi.getRaster());
			bi.flush();
		} catch (Exception e) {
			Debug.debug("Failed in clearBufferedImageICCinfo", e);
			new_image = bi;
		}
		return new_image;
	}

	/**
	 * Returns whatever image the consumer assembled once startProduction returns.
	 */
	public static final BufferedImage createBufferedImage(ImageProducer prod) {
		BufferedImageConsumer bic = new BufferedImageConsumer();
		prod.startProduction(bic);
		BufferedImage image = bic.getImage();
		return image;
	}
	public static final BufferedImage createBufferedImage(int[] src, Dimension d)
	{
		return createBufferedImage(src,d,(String)null);
	}
	/**
	 * With a file name, the RGB image is relabelled against that file by ImageParsing; a failure
	 * is logged and the plain RGB image is kept.
	 */
	@SuppressWarnings("deprecation")
	public static final BufferedImage createBufferedImage(int[] src, Dimension d,String origonalFile) 
	      {
	    BufferedImage dest = createBufferedImageRGB(src,d);
			
	    
	   
	    
		if (origonalFile != null) {
			try {
				ImageParsing p = new ImageParsing();
							
				dest = p.relabelColorSpace(dest, new File(origonalFile));
			} catch (Exception e) {
				Debug.debug( "Imagetransforms createBufferedImage", e);
			}
		}
	return dest;
}
		/**
		 * Expects src to hold d.width*d.height packed RGB ints in row-major order.
		 */
		public static final BufferedImage createBufferedImageRGB(int[] src,
			Dimension d) {
		int size = d.width * d.height;
		BufferedImage dest = null;
			dest = new BufferedImage(d.width, d.height,
					BufferedImage.TYPE_INT_RGB);
			WritableRaster raster = dest.getRaster();
			// With one element per pixel, the whole int array can be copied in one call instead of
			// row by row.
			boolean use_raster = raster.getTransferType() == DataBuffer.TYPE_INT
					&& 1 == raster.getNumDataElements();
			if (use_raster) {
				raster.setDataElements(0, 0, d.width, d.height, src);
			} else {
				// Load the BufferedImage one row at a time
				int[] buffer = new int[d.width];
				// Row y starts at offset y*d.width; for width 4, row 2 is copied from src[8..11].
				for (int y = 0; y < d.height; y++) {
					System.arraycopy(src, y * d.width, buffer, 0, d.width);
					dest.setRGB(0, y, d.width, 1, buffer, 0, d.width);
				}
			}
		dest.flush();
			return dest;
		}
	
	/**
	 * Draws onto an opaque INT RGB canvas whose pixels start at zero, so transparent areas come
	 * out black.
	 */
	public static BufferedImage discardAlphaChannel(BufferedImage image) {
		Debug.debug("discardAlphaChannel");
		BufferedImage new_image = new BufferedImage(image.getWidth(), image.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = new_image.createGraphics();
		g2.drawImage(image, 0, 0, null);
		g2.dispose();
		return new_image;

	}
	
}
