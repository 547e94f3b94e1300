package com.bridevik.imaging.adapter2;

import com.dordefen.shared.porting.PortingLite;
import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.ImageUtils3;
import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.ImagingAdapter2;
import com.bridevik.imaging.JPEGWriter;
import com.bridevik.imaging.PNGWriter;
import com.bridevik.imaging.macstubs.MacImagingAdapter2ImageIO;
import com.bridevik.imaging.winstubs.WindowsImagingAdapter2ImageIO;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JPanel;

/**
 * ImageIO-backed adapter that also writes JPEG and PNG; the concrete class is chosen per platform
 * by factoryMethod.
 */
public abstract class ImagingAdapter2ImageIO extends ImagingAdapter2 
		implements JPEGWriter, PNGWriter {
	
	/**
	 * Returns null on any platform other than Windows or Mac, so callers must check the result
	 * before use.
	 */
	public static ImagingAdapter2ImageIO factoryMethod(){
		// platform 2 is Windows, platform 1 is Mac
		if ( PortingLite.getPlatform()==2 ){
			return new WindowsImagingAdapter2ImageIO();
		}else if (PortingLite.getPlatform()==1){
			return new MacImagingAdapter2ImageIO();
		}else{
			return null;
		}
	}
	
	public String getName(){ return "ImageIO"; }

	////////////////////////////////////////////////////////////////////////////////////////////////


	public ImagingAdapter2ImageIO() {
	}

	protected final int getMemoryFlushFrequency()	{ return 3; }

	////////////////////////////////////////////////////////////////////////////////////////////////

	public final boolean createJPEGThumbnail(File filename, File dst, 
			Dimension d, int quality) throws Exception {

		System.out.println("ImageIO.createJPEGThumbnail: "+filename.getPath());
	    BufferedImage src = getBufferedImage(filename,d);

	    if (src == null ) {
	    	throw new Exception("bad format");
	    }

		// write the new image to the file.
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(dst);
			writeImageToJPEG(src, stream, quality);
			stream.close();
			src.flush();
		}
		catch(Exception e ) {
			try { if ( stream != null ) stream.close(); } catch(Exception ee) {;}
			throw e;
		}

		reclaimMemory();

	    return true;
	}

	public final boolean createJPEGThumbnail(File src_filename, File[] dst_filenames, 
			Dimension[] max_dimensions, int jpeg_quality) throws Exception {
		
		Debug.debug("ImageIO.createJPEGThumbnail[]: "+src_filename.getPath());
	    // Largest output first, so each later thumbnail is scaled down from the previous one
	    // instead of decoding the source again.
	    sortOutputInfoInDecreasingOrder(dst_filenames, max_dimensions);
	    int count = Math.min(dst_filenames.length, max_dimensions.length);

	    BufferedImage bi = null;
	    for ( int i=0 ; i<count ; i++ ) {
			File dst = dst_filenames[i];
			Dimension d = max_dimensions[i];

			// Only the first pass reads the file; later passes scale the already-reduced image.
			if ( bi == null ) {
				bi = getBufferedImage(src_filename,d);
			}
			else {
				BufferedImage scaled = Imaging.scaleImage( bi,d );
				// The previous, larger image is released once its smaller copy exists.
				bi.flush();
				bi = scaled;
			}

			// Checked after scaling too, since a null from either step stops the whole batch.
			if (bi == null) {
				throw new Exception("bad format");
			}
			
			// write the new image to the file.
			FileOutputStream stream = null;
			try {
				stream = new FileOutputStream(dst);
				writeImageToJPEG(bi, stream, jpeg_quality);
				stream.close();
				bi.flush();
			}
			catch(Exception e ) {
				System.out.println("ImageIO.createJPEGThumbnail[]: exception.");
				try { if ( stream != null ) stream.close(); } catch(Exception ee) {;}
				throw e;
			}
	    }
	    
	    // Flushes the last image in case the loop ran zero times or ended early.
	    if (bi != null) {
	    	bi.flush();
	    }

	    Debug.debug("ImageIO.createJPEGThumbnail[]: success.");

	    reclaimMemory();

	    return true;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	public final byte[] createThumbnailAsJPEGByteArray(File src, Dimension d,
			int quality) throws Exception {

		byte[] result = null;
	    BufferedImage bi = getBufferedImage(src,d);
	    if (bi == null) return null;

	    ByteArrayOutputStream stream = new ByteArrayOutputStream(4096);
	    writeImageToJPEG(bi, stream, quality);
	    result = stream.toByteArray();
	    stream.close();
	    reclaimMemory();
	    return result;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

 	// Returns the first ImageWriter for the given file type that supports the 
	// given ImageTypeSpecifier, or null if there is none.  All other writers
	// found are disposed.
	private ImageWriter getBestWriter(ImageTypeSpecifier imageType, String type) throws Exception
	{
		Iterator 	resultIter = ImageIO.getImageWriters(imageType, type);
		ImageWriter		result = null;
		
		int i=0;
		
		while (resultIter.hasNext())
		{
			ImageWriter writer = (ImageWriter)resultIter.next();
			
			if (result == null)
			{
				// TODO: if we ever want to add a preference for which writer
				// this should be it.  Right now we just use the first writer
				// that supports the image type we specified.
				
				result = writer;
			}
			else
			{
				writer.dispose();
			}
			
			i++;
		}
		
		return result;
	}
	
	public void writeImageToJPEG(BufferedImage src, OutputStream output, int quality) 
			throws Exception {
		
		// Alpha is dropped before writing, since a JPEG is written with three colour channels and
		// no alpha.
		if ( src.getColorModel().hasAlpha() ) {
			src = ImageUtils3.discardAlphaChannel(src);
		}

		// We need to discover the image type so we can create an ImageWriter
		// which supports writing that type.
		ImageTypeSpecifier imageType = ImageTypeSpecifier.createFromRenderedImage(src);
		// Get the best JPEG writer.
		ImageWriter imageWriter = getBestWriter(imageType, "jpeg");
		// The same image type is used to pick the writer and as the destination type, so the
		// writer never has to convert pixels.
		ImageOutputStream ios = ImageIO.createImageOutputStream(output);
		imageWriter.setOutput(ios);
		JPEGImageWriteParam wparam = new JPEGImageWriteParam(Locale.getDefault());
		
	    //Set the compression quality
	    wparam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
	    // Quality is clamped to 0..100 and mapped to 0.0..1.0; e.g. 85 becomes 0.85, and 150
	    // becomes 1.0.
	    quality = Math.max(0, Math.min(100, quality));
	    wparam.setCompressionQuality((float)quality / 100f);
	    
	    // Write with the same image type as the source image.
	    wparam.setDestinationType(imageType);
		    
	    // Now we write the image to the output stream using the parameters we have
		// set above.
		imageWriter.write(null, new IIOImage(src, null, null), wparam);
		ios.flush();
		imageWriter.dispose();
		ios.close();
		reclaimMemory();
	}
	
	public void writeImageToPNG(BufferedImage src, OutputStream output)
	throws IOException {
		// Throws NoSuchElementException if no PNG reader is registered, because next() is called
		// without a hasNext() check.
		Iterator	readers = ImageIO.getImageReadersBySuffix("png");
		// We just need to grab the first reader we find.
		ImageReader aReader = (ImageReader)readers.next();

		// Get the writer that belongs to the reader.
		ImageWriter imageWriter = ImageIO.getImageWriter(aReader);
		ImageOutputStream	ios = ImageIO.createImageOutputStream(output);
		imageWriter.setOutput(ios);

		// Write the image out with the writer's default parameters.
		ImageWriteParam wparam =
			imageWriter.getDefaultWriteParam();
		imageWriter.write(null, new IIOImage(src, null, null), wparam);
		// The stream is flushed before the writer is disposed so buffered bytes reach the output.
		ios.flush();
		imageWriter.dispose();
		aReader.dispose();
		ios.close();
		reclaimMemory();
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	private final ImageReader getReader( File f ) throws Exception {
		return getReader( f.getName() );
	}
	/**
	 * Takes the first reader whose suffix matches the file extension, or returns null if there is
	 * none; the format is never sniffed from the content.
	 */
	private final ImageReader getReader( String filename ) throws Exception {
		String extension = getExtension( filename );
		Iterator readers = ImageIO.getImageReadersBySuffix(extension);
		if (!readers.hasNext()) return null;
		ImageReader fImageReader = (ImageReader) readers.next();
		return fImageReader;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	public final Dimension getImageSize(File f) throws Exception {
		Dimension result = null;
		ImageReader fImageReader = getReader(f);

		if ( fImageReader == null ) {
			return null;
		}

		ImageInputStream iis = ImageIO.createImageInputStream(f);
		// Seeking forward only is enough, because only the header of image 0 is read for its size.
		fImageReader.setInput(iis, true);
		int w = fImageReader.getWidth(0);
		int h = fImageReader.getHeight(0);
		result = new Dimension(w, h);
		fImageReader.dispose();
		iis.close();

		reclaimMemory();

		return result;
	}

	/**
	 * The reader is picked by probing the stream content; next() throws if no reader recognises
	 * it.
	 */
	public static Dimension getImageSize(InputStream in) throws Exception {
		Dimension result = null;
		ImageInputStream stream = ImageIO.createImageInputStream(in);
		ImageReader reader = (ImageReader)ImageIO.getImageReaders(stream)
				.next();
		reader.setInput(stream);
		
		int w = reader.getWidth(0);
		int h = reader.getHeight(0);

		result = new Dimension(w, h);
		reader.dispose();

		return result;
	}
	
	/**
	 * Reads a smaller image directly through source subsampling, so the result can still be larger
	 * than d and is not scaled afterwards.
	 */
	public static final BufferedImage getBufferedImageFast( File file,
															Dimension d )
					throws Exception
	{
		BufferedImage	result = null;
		ImageInputStream	stream = ImageIO.createImageInputStream( file );
		ImageReader	reader = (ImageReader)(ImageIO.getImageReaders( stream )
									.next());
	
		reader.setInput( stream );
		ImageReadParam param = reader.getDefaultReadParam();
		
		// Use the last sRGB image type offered by the reader, if any.

		ImageTypeSpecifier	typeToUse = null;
		Iterator 			i = reader.getImageTypes( 0 );
		
		while (i.hasNext())
		{
			ImageTypeSpecifier	type = (ImageTypeSpecifier)i.next();
			
			// The loop keeps overwriting, so the last sRGB type wins.
			if (type.getColorModel().getColorSpace().isCS_sRGB())
			{
				typeToUse = type;
			}
		}

		if (typeToUse != null)
		{	
			param.setDestinationType( typeToUse );
		}

		int		imgHeight = reader.getHeight( 0 );
		int		imgWidth = reader.getWidth( 0 );
		int		imageMax = Math.max( imgHeight, imgWidth );
		int		readMax = Math.max( d.width, d.height );
		// Integer step from the ratio of the longer sides, truncated toward zero; e.g. 4000 px
		// against a 1000 px limit gives 4, and 1900 against 1000 gives 1, so no subsampling.
		int		subSample = (int)((float)imageMax / (float)readMax);
		
		// A step of 0 or 1 means the image is already within the limit and is read at full size.
		if (subSample > 1)
		{
			// setSourceSubsampling (int xSub, int ySub, int subX, int subY)
			
			param.setSourceSubsampling( subSample, subSample, 0, 0 );
		}
		
		result = reader.read( 0, param );
		reader.dispose();
		stream.close();
		
		return result;
	}

	/**
	 * Generic image loading method can load any supported file type.
	 */
	public Image getImage( File f, Dimension d ) throws Exception {
		return getBufferedImage(f,d);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	public static BufferedImage LoadImageFromBuffer(byte[] buf, String ext)
		throws Exception {
		
		// ext is not used; the format is detected from the bytes.
		ImageInputStream is = ImageIO.createImageInputStream(new ByteArrayInputStream(buf));
		return getBufferedImage(is, null);
	}

	public static BufferedImage LoadTIFFFromBuffer(byte[] buf) throws Exception {
		return LoadImageFromBuffer(buf, "tiff");
	}

	@Override
	public BufferedImage getBufferedImage(InputStream is, String filename, Dimension d) throws Exception {
		ImageInputStream imgis = ImageIO.createImageInputStream(is);
		return getBufferedImage(imgis, d);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	private static void waitForLoading(BufferedImage image) throws Exception
	{
			MediaTracker mediatracker = new MediaTracker(new JPanel());
			mediatracker.addImage(image, 0);
			mediatracker.waitForID(0, 15000L); // call blocks until image is loaded
			if(mediatracker.isErrorID(0)) {
				throw new Exception("Error loading image file");
			}
	}
	
	public static BufferedImage getBufferedImage( ImageInputStream is, 
			Dimension d) throws Exception {
		
		BufferedImage result = null;
		// Use an image reader so we can support detecting
		// various image formats.
		ImageReader		reader = (ImageReader)(ImageIO.getImageReaders(is)
				.next());
		reader.setInput(is);
		ImageReadParam param = reader.getDefaultReadParam();
		
		// Prefer the last sRGB image type as the destination type and
		// remember the first type offered as a fallback.
		ImageTypeSpecifier		typeToUse = null;
		ImageTypeSpecifier		defaultType = null;
		Iterator 				i = reader.getImageTypes( 0 );
		
		while (i.hasNext())
		{
			ImageTypeSpecifier	type = (ImageTypeSpecifier)i.next();
			
			// Keeps the first offered type as a fallback for when reading with the sRGB type
			// fails.
			defaultType = defaultType == null ? type : defaultType;
			if (type.getColorModel().getColorSpace().isCS_sRGB())
			{
				typeToUse = type;
			}
		}

		if (typeToUse != null)
		{	
			param.setDestinationType( typeToUse );
		}

		// If reading with the chosen type fails, read again with the
		// first image type the reader offered.
		BufferedImage		bi;
		try
		{
			bi = reader.read( 0, param );
		}
		catch (Exception e)
		{
			// If no types were offered, defaultType is null, and that resets the destination to
			// the reader's own choice.
			param.setDestinationType(defaultType);
			bi = reader.read( 0, param );
		}
		
		reader.dispose();
		// Closes the stream given by the caller; the stream can't be reused after this call.
		is.close();
		// Scaling happens after a full-size decode, unlike getBufferedImageFast.
		result = scaleBufferedImage(bi, d);
		
		return result;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public BufferedImage getBufferedImage(File file, Dimension d) throws Exception {
		ImageInputStream stream = ImageIO.createImageInputStream( file );
		BufferedImage result = getBufferedImage(stream, d);
		reclaimMemory();
		return result;
	}
	
	public final BufferedImage getBufferedImage( byte[] bytes, String filename,
			Dimension d ) throws Exception {
		
		ImageInputStream is = ImageIO.createImageInputStream(
				new ByteArrayInputStream(bytes) );
		// The image is scaled to fit d, as in the other overloads.
		BufferedImage result = getBufferedImage(is,d);
		reclaimMemory();
		return result;
	}

}
