/*
 * Defines the shared base for image adapters. Subclasses read images from a file, stream or byte
 * array, report their size, write JPEG thumbnails and list the extensions they accept. The many
 * overloads here fill in defaults, such as a null size limit or quality 85, and then call those
 * abstract methods. Static helpers compute fitted sizes and ratios, downscale images, sort output
 * targets by width and copy an AWT Image into a BufferedImage. Scaling runs from
 * scaleBufferedImage, which computes a ratio, to doScaling, which in practice uses the multi-pass
 * bilinear getScaledInstance. The only per-instance mutable state is the counter read by
 * reclaimMemory.
 */
package com.bridevik.imaging;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.FileIO;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.color.ICC_Profile;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.awt.image.VolatileImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.InputStream;

import javax.media.jai.InterpolationBilinear;
import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.swing.JPanel;

import org.jalrenex.image.ImageParsing;

public abstract class ImagingAdapter2 {

	
	/**
	 * Codes chosen by the switch in the three-argument doScaling; any code without its own case,
	 * kEvenbetterScalingMethodDrawingAHighQuality included, falls into the default multi-pass
	 * bilinear branch.
	 */
	public final static int kScalingMethodDrawing = 1;
	public final static int kScalingMethodOp = 2;
	public final static int kScalingMethodScalingInstance = 3;
	public final static int kAreaAveragingScaleFilter = 4;
	public final static int kScalingMethodDrawingAHighQuality = 5;
	public final static int kEvenbetterScalingMethodDrawingAHighQuality = 6;
	public final static int kScalingMethodDrawingJAI = 7;
	
	/**
	 * Quality passed by every createJPEGThumbnail overload that takes no jpeg_quality argument.
	 */
	protected final int defaultJPEGEncodingQuality = 85;

	private int memory_count = 0;
	private final int kMemoryFlushFrequency = 5;
	private static final boolean debug = false;
	
	/**
	 * Returns true on every fifth call: the counter starts at 0, so calls 1 to 4 give false and
	 * calls 5, 10, 15 and so on give true.
	 */
	protected boolean reclaimMemory()
	{
		memory_count++;
		if ( memory_count % kMemoryFlushFrequency == 0)
			return true;
		
		return false;
	}

	public String toString()
	{
		// Delegates to getName, so any list or log that prints an adapter shows the subclass name.
		return this.getName();
	}
	
	public abstract String getName();
	
	// use Either method
	public final Dimension getImageSize(String filepath) throws Exception
	{
		return getImageSize(new File(filepath));
	}
	public abstract Dimension getImageSize(File filepath) throws Exception;
	
	public abstract Image getImage(File filepath, Dimension max_dimension) throws Exception;
	public abstract BufferedImage getBufferedImage(File filepath, Dimension max_dimension) throws Exception;
	public BufferedImage getBufferedImage(InputStream bufferedInputStream, String name) throws Exception
	{
		// Passes null as the size limit; the meaning of null is left to the subclass
		// implementation.
		return getBufferedImage(bufferedInputStream, name, null);
	}

	public abstract BufferedImage getBufferedImage(InputStream bufferedInputStream, String name, Dimension max_dimension) throws Exception;
	public abstract BufferedImage getBufferedImage(byte[] imagebytes, String name, Dimension max_dimension) throws Exception;
	protected final BufferedImage getBufferedImageWritingToTemp(InputStream bufferedInputStream, String name, Dimension max_dimension) throws Exception
	{
            File f = null;
            try {
                // The suffix "_"+name keeps the original name, and so its extension, at the end of
                // the temp file name for the file-based reader; the directory "temp" is relative
                // to the working directory, and createTempFile throws IOException if it does not
                // exist.
                f = File.createTempFile("tmp_", "_"+name, new File("temp"));
                FileIO file_io = new FileIO();
                file_io.putInputStreamToFile(bufferedInputStream, f);
		
                return( this.getBufferedImage(f, max_dimension) );
                
            } finally {
                try {
                    // Runs in finally, so the temp file is removed whether reading succeeded or
                    // threw; a failed delete is only logged, so it never replaces the read's
                    // result or exception.
                    if(f != null) if (f.exists()) f.delete();
                    
                } catch (Exception e) {
                    Debug.debug(e);
                }
            }
	}

	public final BufferedImage getBufferedImage(File filepath) throws Exception {
		return getBufferedImage(filepath, null);
	}
	public final BufferedImage getBufferedImage(File filepath, int desired_width) throws Exception {
		// Builds a square box, so both sides are capped: a width of 200 gives a 200x200 limit, and
		// a 400x800 image is limited by its height.
		Dimension max_dimension = new Dimension(desired_width, desired_width);
		return getBufferedImage(filepath, max_dimension);
	}

	/*
	 * createJPEGThumbnail: creates an Icon-Sized (thumbnail) 
	 * version of a file into the given filenames, under the
	 * given max_size.
	 */
	public boolean createJPEGThumbnail(File src_filename, File dst_filenames[], Dimension dst_max_dimensions[], int jpeg_quality) throws Exception {
		
		boolean success = false;
		
		// Only index pairs up to the shorter array are processed, and extra entries are ignored;
		// empty arrays return true with nothing written. The loop stops at the first failed size,
		// and files already written stay in place.
		int nSizes = Math.min(dst_filenames.length, dst_max_dimensions.length);
		for (int which = 0; which < nSizes; which++) {
			
			success = createJPEGThumbnail(src_filename, dst_filenames[which], dst_max_dimensions[which], jpeg_quality);
			
			if (!success)
				return false;
		}
		
		return true;
	}
	public final boolean createJPEGThumbnail(File src_filename, File dst_filenames[], Dimension dst_max_dimensions[]) throws Exception {
		return createJPEGThumbnail(src_filename, dst_filenames, dst_max_dimensions, defaultJPEGEncodingQuality);
	}
	
	/*
	 * createJPEGThumbnail: creates an Icon-Sized (thumbnail) version of a 
	 * file into the given filename, under the given max_size.
	 */
	public abstract boolean createJPEGThumbnail(File src_filename, File dst_filename, Dimension dst_max_dimension, int jpeg_quality) throws Exception;
	// Creates a JPEG Thumbnail in a byte array
	public abstract byte[] createThumbnailAsJPEGByteArray(File src_filename, Dimension dst_max_dimension, int jpeg_quality) throws Exception;
	
	public final boolean createJPEGThumbnail(File src_filename, File dst_filename, Dimension max_dimension) throws Exception {
		return createJPEGThumbnail(src_filename, dst_filename, max_dimension, defaultJPEGEncodingQuality);
	}
	public final boolean createJPEGThumbnail(File src_filename, File dst_filename) throws Exception {
		// Passes a null size limit and leaves to the subclass what a thumbnail with no limit
		// means.
		return createJPEGThumbnail(src_filename, dst_filename, null, defaultJPEGEncodingQuality);
	}
	protected static boolean imageHasICC(File src_filename)
	{
		// True only when the parser returns a non-null profile; any parse exception counts as no
		// profile.
		boolean result = false;
		try {
		ImageParsing sag = new ImageParsing();
		ICC_Profile profile = sag.getICCProfileSimple(src_filename);
		result = (profile != null);
		} catch(Exception e) {
			result = false;
		}

		return result;
	}

	private static final BufferedImage UseFileICCOnImage(BufferedImage bi, File src_filename, boolean force)
	{
		// The image is color-corrected only when force is true; if correction throws, the failure
		// is logged and the uncorrected image is returned.
		if (force)
		{
			try {
				ImageParsing sag = new ImageParsing();
				bi = sag.correctImage(bi, src_filename);
				
			} catch (Exception e) {
				Debug.debug("Imagetransforms createBufferedImage", e);
			}
		}

		return bi;
	}

	
	
	protected static final Dimension fitInDimensions(Dimension src, int width_limit) {
		// Uses width_limit for both sides, so the height is capped at the same value.
		Dimension result = fitInDimensions(src, new Dimension(width_limit, width_limit));
		return result;
	}

	public static final Dimension fitInDimensions(Dimension src, Dimension limits) {
		
		// Returns null both for a null limit and when src already fits, so callers can treat null
		// as "no resize needed".
		if (limits == null)
			return null;

		if (src.width <= limits.width && src.height <= limits.height)
			return null;

		Dimension result = null;

		// The smaller ratio makes both sides fit. For src 800x600 in a 200x200 limit, the ratios
		// are 0.25 and 0.333, so the result is 200x150. Equal ratios take the else branch and are
		// limited by height.
		double width_ratio = (double) limits.width / (double) src.width;
		double height_ratio = (double) limits.height / (double) src.height;
		if (width_ratio < height_ratio) {   // limit by width
			int height = (int) ((double) src.height * width_ratio);
			result = new Dimension(limits.width, height);
		} else {
			int width = (int) ((double) src.width * height_ratio);
			result = new Dimension(width, limits.height);
		}

		return result;
	}

	
	
	
	/**
	 * Unlike fitInDimensions, limits must be non-null. The method returns null when src already
	 * fits; otherwise each factor stays 1.0 unless its side is too big. For 1000x400 into 500x500,
	 * the factors are 0.5 and 1.0, giving 0.5.
	 */
	protected static final Float getFittedRatio(Dimension src, Dimension limits) {
		int width = src.width;
		int height = src.height;
		Dimension d = limits;
		
		if (width <= limits.width && height <= limits.height)
			return null;
		
		float wide_factor = 1.0f;
		float high_factor = 1.0f;

		if (width > d.width)
			wide_factor = (float)d.width/(float)width;

		if (height > d.height)
			high_factor = (float)d.height/(float)height;
		
		// the smaller factor makes both sides fit
		float factor = Math.min(wide_factor, high_factor);
		
		return new Float(factor);
	}
	
	
	/*
	 *  Scale to a max_dimension (.e.g. 64x64)
	 */
	public static BufferedImage scaleBufferedImage(BufferedImage src, Dimension max_dimension) throws Exception
	{	
		// A null src is logged and returns null. A null limit, or an image that already fits,
		// returns the same src object rather than a copy.
		if (src == null)
		{
			System.out.println("ImagingAdapter.scaleBufferedImage: (NULL, dimensions)");
			return null;
		}
		
		if (max_dimension == null)
			return src;
		
		int width = src.getWidth();
		int height = src.getHeight();
		Dimension image_dimension = new Dimension(width, height);
		
		Float fitted_ratio = getFittedRatio(image_dimension, max_dimension);
		
		if ( fitted_ratio == null)
			return src;
		
		float fit_to_ratio = (float) fitted_ratio;
			
		return doScaling(src, fit_to_ratio);
	}
	public static BufferedImage scaleBufferedImage(BufferedImage src, int desired_width) throws Exception
	{
		if (src == null)
		{
			System.out.println("ImagingAdapter.scaleBufferedImage: (NULL, int)");
			return null;
		}
			
		int width = src.getWidth();
		int height = src.getHeight();
		// Only the width is checked and the height is not capped. For 1200x900 with desired_width
		// 300, the ratio is 0.25 and the result is about 300x225.
		if ( width <= desired_width)	
			return src;
			
		float fit_to_ratio = ((float)desired_width)/((float)width);
			
		return doScaling(src, fit_to_ratio);
	}
	
	
	
	private static BufferedImage doScaling(BufferedImage src, float fit_to_ratio) throws Exception
	{
		if (src == null)
		{
			System.out.println("ImagingAdapter.scaleBufferedImage: (NULL, float)");
			return null;
		}
			
		// This overload always picks kScalingMethodDrawingAHighQuality, which is the only way the
		// shown code reaches the three-argument doScaling.
		return doScaling(src, fit_to_ratio, kScalingMethodDrawingAHighQuality);
	}
	
	/*
	 * do the actual scaling..
	 */
	private static BufferedImage doScaling(BufferedImage src, float fit_to_ratio, int scaling_method) throws Exception
	{
		BufferedImage dst = null;
				
		// Any exception from a branch is printed and turned into a null result instead of being
		// rethrown. A ratio small enough to make a side 0 makes the BufferedImage constructor
		// throw, so it ends here as null.
		try {
		
			switch (scaling_method)
			{
			case kScalingMethodDrawing:
				{
					// Sizes are truncated toward zero, so 333 * 0.5 = 166.5 gives 166.
					int width = (int)((src.getWidth() *  fit_to_ratio));
					int height = (int)(( (float)src.getHeight() *  fit_to_ratio));
					// An INT_ARGB source is drawn into an INT_RGB destination with the Src
					// composite; every other source type gets an INT_ARGB destination.
					boolean reset_alpha = src.getType() == BufferedImage.TYPE_INT_ARGB;
					int type_to_use = reset_alpha ? BufferedImage.TYPE_INT_RGB :BufferedImage.TYPE_INT_ARGB;
					dst = new BufferedImage(width, height,type_to_use);
					Graphics2D g2D = (Graphics2D) dst.createGraphics();
					if (reset_alpha)
					{
						g2D.setComposite(AlphaComposite.Src);
					}
					// The destination is cleared to white before drawing, so transparent source
					// pixels show white wherever the destination keeps no alpha.
					g2D.setBackground(Color.white);
					g2D.clearRect(0, 0, width, height);

					RenderingHints rh = new RenderingHints(null);
					 rh.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
					 rh.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
					 rh.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
					 rh.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					 rh.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
					g2D.setRenderingHints(rh);

					
					g2D.drawImage(src, 0, 0, width, height, null);
					g2D.dispose();
				}
				break;
			case kScalingMethodOp:
				{
					final AffineTransform at = AffineTransform.getScaleInstance(fit_to_ratio, fit_to_ratio);
					RenderingHints rh = new RenderingHints(null);
					 rh.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
					 rh.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
					 rh.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
					 rh.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					 rh.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
					final AffineTransformOp ato = new AffineTransformOp(at, rh);
					// Passing null lets the op create its destination, and afterwards the caller's
					// source image is flushed.
					dst = ato.filter(src, null);
					src.flush();
				}
				break;
			case kScalingMethodScalingInstance:
				{ 
					int width = (int)(src.getWidth() * fit_to_ratio);
					int height = (int)(src.getHeight() * fit_to_ratio);
					// The smooth Image is copied into src's own type; a TYPE_CUSTOM source makes
					// the BufferedImage constructor throw, so the result becomes null.
					dst = Image2BufferedImage(src.getScaledInstance(width, height, Image.SCALE_SMOOTH), src.getType());
				}
					break;
			case kAreaAveragingScaleFilter:
				{
					int width = (int)(src.getWidth() * fit_to_ratio);
					int height = (int)(src.getHeight() * fit_to_ratio);
					Image smallImage = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(
		                    src.getSource(), new AreaAveragingScaleFilter(width, height)));
					dst = Image2BufferedImage(smallImage, src.getType());
				}
					break;
			case kScalingMethodDrawingJAI:
				{
					int width = (int)((src.getWidth() *  fit_to_ratio));
					int height = (int)(( (float)src.getHeight() *  fit_to_ratio));
					// Sizes are truncated the same way as in the drawing branch, and JAI then
					// computes the per-axis factors from them.
					dst = JAISacleImage(src, width, height);
				}
				break;
			case kScalingMethodDrawingAHighQuality:
			default:
				{ 
					// Also reached by every code without its own case. getScaledInstance returns
					// its input unchanged when either side is already at or below the target.
					int width = (int)((src.getWidth() *  fit_to_ratio));
					int height = (int)(( (float)src.getHeight() *  fit_to_ratio));
					dst = getScaledInstance(src, width, height, RenderingHints.VALUE_INTERPOLATION_BILINEAR,true);
				}
				break;
			}
		}
		catch(Exception e)
		{
			dst = null;
			System.out.println(e.getLocalizedMessage());
		}
		return dst;
	}
	
	public static BufferedImage JAISacleImage(BufferedImage img, int targetWidth, int targetHeight) 
	{
		
		// The x and y factors are computed separately, so truncated target sizes give slightly
		// different factors: 800 to 200 gives 0.25 on x.
		float xScale = (float)targetWidth/(float)img.getWidth();
		float yScale = (float)targetHeight/(float)img.getHeight();
		
		 ParameterBlock pb = new ParameterBlock();
		  pb.addSource(img);
		  pb.add(xScale);//scale x
		  pb.add(yScale);//scale y
		  pb.add(0.0F);//trans x
		  pb.add(0.0F);//trans y
		  pb.add(new InterpolationBilinear());
		  
		  // Builds the "scale" operation with zero translation and bilinear interpolation;
		  // getAsBufferedImage then renders the result.
		  RenderedOp image = JAI.create("scale", pb, null);
		  
		  BufferedImage bf_image = image.getAsBufferedImage();
		  
		  return bf_image;
	}
	
	public static BufferedImage getScaledInstance(BufferedImage img,
			int targetWidth,
			int targetHeight,
			Object hint,
			boolean higherQuality)
	{
		// Only shrinks. If either side is already at or below its target, the input comes back as
		// it is, even when the other side is larger.
		if ( img.getWidth() <= targetWidth || img.getHeight() <= targetHeight)
			return img;
		
		BufferedImage ret = img;
		int w, h;
		// The output type depends only on transparency: opaque images become INT_RGB and all
		// others INT_ARGB, whatever the input type was.
		int type =  (img.getTransparency() == Transparency.OPAQUE) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;

		if (higherQuality) {
			// Use multi-step technique: start with original size, then
			// scale down in multiple passes until the target size is reached
			w = img.getWidth();
			h = img.getHeight();
		} else {
			// Use one-step technique: scale directly from original
			// size to target size with a single drawImage() call
			w = targetWidth;
			h = targetHeight;
		}

		// Each pass halves a side that is still too big, clamps it at the target, and draws from
		// the previous pass. For 1000x800 to 200x160, the passes are 500x400, 250x200 and then
		// 200x160. In one-step mode, w and h already equal the target, so exactly one pass runs.
		do {
			
			if (higherQuality && w > targetWidth) {
				w /= 2;
				if (w < targetWidth) {
					w = targetWidth;
				}
			}

			if (higherQuality && h > targetHeight) {
				h /= 2;
				if (h < targetHeight) {
					h = targetHeight;
				}
			}
			BufferedImage tmp = new BufferedImage(w, h, type);
			
			Graphics2D g2 = tmp.createGraphics();
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2.drawImage(ret, 0, 0, w, h, null);
			g2.dispose();
			ret = tmp;
		}
		while (w > targetWidth || h > targetHeight);

		return ret;
	}
	
	/**
	 * Same stepping as getScaledInstance, but each pass draws into a new VolatileImage from the
	 * default screen configuration, and the last pass is copied back into a BufferedImage at the end.
	 */
	public static BufferedImage getScaledInstanceVolitale(BufferedImage img,
			int targetWidth,
			int targetHeight,
			Object hint,
			boolean higherQuality)
	{
		if ( img.getWidth() <= targetWidth || img.getHeight() <= targetHeight)
			return img;
		
		BufferedImage ret = img;
		VolatileImage ret1 = null;
		int w, h;
		int type =  (img.getTransparency() == Transparency.OPAQUE) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;

		if (higherQuality) {
			// Use multi-step technique: start with original size, then
			// scale down in multiple passes until the target size is reached
			w = img.getWidth();
			h = img.getHeight();
		} else {
			// Use one-step technique: scale directly from original
			// size to target size with a single drawImage() call
			w = targetWidth;
			h = targetHeight;
		}

		do {
			
			if (higherQuality && w > targetWidth) {
				w /= 2;
				if (w < targetWidth) {
					w = targetWidth;
				}
			}

			if (higherQuality && h > targetHeight) {
				h /= 2;
				if (h < targetHeight) {
					h = targetHeight;
				}
			}
			// Asks the local graphics environment for the default screen, which throws
			// HeadlessException when no display is available; this is not caught here.
			VolatileImage tmp = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
					.getDefaultConfiguration().createCompatibleVolatileImage(w, h);
			Graphics2D g2 = tmp.createGraphics();
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2.drawImage(ret, 0, 0, w, h, null);
			g2.dispose();
			ret1 = tmp;
		}
		while (w > targetWidth || h > targetHeight);

		// At least one pass always runs, so ret1 is set and this copy always happens. ret is still
		// img at this point, so the copy keeps the input's image type.
		if (ret1 != null)
		{
			ret = new BufferedImage(ret1.getWidth(),
					ret1.getHeight(),ret.getType());
			Graphics2D g2 = ret.createGraphics();
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2.drawImage(ret1, 0, 0, ret1.getWidth(), ret1.getHeight(), null);
			g2.dispose();
		}
		return ret;
	}

	private static int compatibaleType = 0;
	private static GraphicsConfiguration gc = null;
	private static RenderingHints renderingHints = null;
	
	
	
	/*
	 * returns true if dimension a is "larger" than dimension b.
	 * dimensions can be null: a null dimension is always considered bigger
	 */
	private static final boolean dimensionLargerThanDimension(Dimension a, Dimension b) {

		// A null a counts as larger, even when b is also null. Only widths are compared, and equal
		// widths count as larger.
		if (a == null)
			return true;
		if (b == null)
			return false;

		return (a.width >= b.width);
	}

	/*
	 * sort the pairs of filenames and corresponding size vectors by size,
	 * as largest first.
	 */
	public static final void sortOutputInfoInDecreasingOrder(File filenames[],
			Dimension sizes[]) {

		// A selection sort over the shorter length that swaps both arrays together so each file
		// keeps its size. Widths [100, 400, 200] become [400, 200, 100]. Null sizes count as
		// largest and move to the front.
		int nSizes = Math.min(filenames.length, sizes.length);
		// Simple selection sort
		for (int i = 0; i < nSizes; i++) {
			int max = i;
			Dimension max_size = sizes[i];

			// find the max_size of elements after this one in the array
			for (int j = i + 1; j < nSizes; j++) {
				Dimension size = sizes[j];
				if (!dimensionLargerThanDimension(max_size, size)) {
					max_size = size;
					max = j;
				}
			}

			// if max_size is larger, then swap elements
			if (i != max) {
				File maxFilename = filenames[max];

				sizes[max] = sizes[i];
				filenames[max] = filenames[i];

				sizes[i] = max_size;
				filenames[i] = maxFilename;
			}
		}
	}

	
	/**
	 * gets the extension of a file.
	 */
	protected final String getExtension(File f) {
		return getExtension(f.getName());
	}

	protected final String getExtension(String name) {

		// Takes the text after the last dot and lowercases it: "photo.JPG" gives "jpg" and
		// "a.tar.gz" gives "gz". A name with no dot gives null, and a trailing dot gives an empty
		// string.
		int i = name.lastIndexOf('.');

		if (i < 0) {
			return null;
		}

		String ext = name.substring(i + 1);

		return ext.toLowerCase();
	}


	/**
	 * returns true if this adapter can handle the file image type.
	 */
	public final boolean acceptFileType(File file)
	{
		String extension = getExtension(file);

		if ( extension == null)
			return false;
		
		return acceptFileType(extension);
	}
	public final boolean acceptFileType(String extension)
	{
	
		if ( extension == null)
			return false;
		
		// The comparison is exact and case-sensitive against the already lowercased extension, so
		// subclasses must return lowercase entries, and a non-null array, from getFiletypes.
		String filetypes[] = getFiletypes();

		for (int i=0; i<filetypes.length; i++)
		{
			if ( filetypes[i].compareTo(extension) == 0)
				return true;
		}

		return false;
	}

	protected abstract String[] getFiletypes();
	
	public static BufferedImage Image2BufferedImage(Image im, int img_type)
	{
		// A JPanel serves only as the ImageObserver. Image.getWidth and getHeight return -1 while
		// the size is unknown, and the BufferedImage constructor throws on that.
		ImageObserver observer = new JPanel();
		BufferedImage bi = new BufferedImage(im.getWidth(observer),im.getHeight(observer), img_type);
		Graphics2D g2d = (Graphics2D) bi.createGraphics();
		g2d.drawImage(im, 0, 0, observer);
		return bi;
	}
	public static BufferedImage Image2BufferedImage(Image im)
	{
		// Defaults to TYPE_INT_RGB, so any alpha in the source is dropped.
		return Image2BufferedImage(im,BufferedImage.TYPE_INT_RGB);
	}

}
