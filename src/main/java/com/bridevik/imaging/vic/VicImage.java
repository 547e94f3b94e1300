/*
 * Wraps a native image descriptor from the vic library around one image file, and turns it into
 * sizes, scaled copies, BufferedImage objects and JPEG, PNG or TIFF output. CreateVicImageInstanse
 * picks a subclass by file extension, and each subclass fills fTheImage in its LoadImage override;
 * the base LoadImage does nothing. Most operations call LoadImage first and then work on
 * fTheImage. fImageLoaded decides whether sizes come from the loaded descriptor or from a file
 * probe. The ICC profile read in the constructor, together with fBitsPerPixel, steers the color
 * conversion in GetBufferedImage and the save path in doSaveAsJpeg.
 */
package com.bridevik.imaging.vic;

import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.ImageInfo;
import com.bridevik.imaging.ImageUtils3;
import com.bridevik.imaging.Imaging;

import bridevik.utils.NativeLib;

import java.awt.Dimension;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.jalrenex.image.ImageParsing;

import vic.imgdes;
import vic.refvar;
import vic.vic32jni;

public class VicImage extends HelperImage
{
	/**
	 * Native descriptor holding the pixels. A subclass LoadImage fills it, ScaleImage replaces its
	 * contents in place, and FreeImage releases it.
	 */
	imgdes fTheImage;
	int fFileType;
	/**
	 * Set by a subclass LoadImage from the file header and left at -1 until then. A value of 32
	 * sends GetBufferedImage down the CMYK path and makes doSaveAsJpeg write through Java imaging.
	 */
	protected int fBitsPerPixel = -1;
	
	// If the image contains embedded ICC_Profile (relevant if this is a CMYK image)
	ICC_Profile fImageICC = null; 
	
	public static final boolean fReduceNoise = false;
	
	public VicImage(String fileName)
	{
		super(fileName);
		
		// Initialise fTheImage  TODO: finalize vic.imgdes and call vic.vic32jni.freeimage()
		fTheImage = new imgdes();
		
		// Turns on the native library's unicode mode before any of its file calls run with this
		// file name.
		vic32jni.enableunicode(1);
		// A failure to read the profile is only logged, and fImageICC stays null, so later
		// conversions skip the profile steps.
		try
		{
			// TODO: if this preloading is heavy, add flag or switch...
			fImageICC = new ImageParsing().getICCProfileSimple(new File(fileName));	
		}
		catch (Exception e)
		{
			Debug.debug("fileName", fileName);
			Debug.debug(this.getClass(), e);
		}
	}
	
	/**
	 * Chooses the subclass from the text after the last dot, ignoring case. For example,
	 * "Photo.JPEG" gives "jpeg" and a VicJpegImage. A name without a dot is used whole as the
	 * extension, and unknown extensions return null, so callers must check the result.
	 */
	public static VicImage CreateVicImageInstanse(String fileName)
	{
		String fileType = fileName.substring(fileName.lastIndexOf("." )+ 1);
		fileType = fileType.toLowerCase();
		
		if( fileType.equals("jpg" )|| fileType.equals("jpeg" )) {
			return new VicJpegImage(fileName);
		}
		else if( fileType.equals("bmp" )) {
			return new VicBmpImage(fileName);
		}
		else if( fileType.equals("tif" )|| fileType.equals("tiff" )) {
			return new VicTiffImage(fileName);
		}
		else if( fileType.equals("gif" )) {
			return new VicGifImage(fileName);
		}
		else if( fileType.equals("png" )) {
			return new VicPngImage(fileName);
		}
		else {
			return null;
		}
	}	
	
	/**
	 * Takes a descriptor that is already filled and marks it loaded, so subclass LoadImage calls
	 * skip the file read and FreeImage will release it.
	 */
	public VicImage( imgdes image, String fileName )
	{
		super(fileName);
		
		fTheImage = image;
		
		fImageLoaded = true;
	}

	public void LoadImage() throws IOException
	{
	}
	
	/**
	 * Returns the loaded descriptor's size, or 0 by 0 if nothing is loaded; subclasses override
	 * this to read the file header instead.
	 */
	public Dimension GetImageSize() throws IOException
	{
		if (this.fImageLoaded == true)
			return new Dimension(fTheImage.biwidth, fTheImage.biheight); 
		else
			return new Dimension(0,0);
	}
	
	public Dimension GetImageSizeSlow() throws IOException
	{
		return this.GetImageSize();		
	}
	
	/**
	 * Tries three sources in order: the ImageInfo header probe, then GetImageSize (which the JPEG
	 * and PNG subclasses answer from the native header), then an ImageIO reader chosen by
	 * extension. An IOException in the last step yields 1 by 1 instead of an error.
	 */
	public Dimension GetImageSizeFast() throws IOException
	{
		boolean debug = false;
		ImageInfo imageInfo;
		InputStream in;
		int w;
		int h;
		Dimension result = null;
		
		imageInfo = new ImageInfo();
		in = new FileInputStream(fImageFileName);
		imageInfo.setInput(in);
		if (imageInfo.check())
		{
			w = imageInfo.getWidth();
			h = imageInfo.getHeight();
			result = new Dimension(w, h);
		}
		in.close();
		
		if (result != null)
			return result;
		
		try
		{
			Dimension d = this.GetImageSize();
			if (d != null)
				return d;
		}catch (Exception x){}
		
		try
		{
			// Only the header of image 0 is queried for width and height, and the stream and
			// reader are closed before returning.
			String extension = fImageFileName.substring(fImageFileName.lastIndexOf(".")+1);
			Iterator readers = ImageIO.getImageReadersBySuffix(extension);
			ImageReader fImageReader = (ImageReader)readers.next();
			File f = new File(fImageFileName);
			ImageInputStream iis = ImageIO.createImageInputStream(f);
			fImageReader.setInput(iis, true);
			w = fImageReader.getWidth(0);
			h = fImageReader.getHeight(0);
			Dimension d = new Dimension(w,h);
			iis.close();
			fImageReader.dispose();
			return d;
		}
		catch (IOException e)
		{
			Debug.debug("Exception in VicImage.GetImageSizeFast: " + e.getLocalizedMessage());
			Debug.debug(e);
			return new Dimension(1,1);
		}
	}
	
	/**
	 * Reads the size from the loaded descriptor when there is one, avoiding a file read; otherwise
	 * it falls back to GetImageSizeFast.
	 */
	public final Dimension getSize() throws IOException
	{
		if (this.fImageLoaded == true)
		{ 
			return new Dimension(fTheImage.biwidth, fTheImage.biheight);
		}
		else
		{
			return this.GetImageSizeFast();
		}
	}
	
	public int GetImageWidth() throws IOException
	{
		return (this.fImageLoaded == true) ? fTheImage.biwidth : GetImageSizeFast().width;
	}
	
	public int GetBitsPerPixel()
	{
		return fBitsPerPixel;
	}
	
	public int GetImageHeight() throws IOException 
	{
		return (this.fImageLoaded == true) ? fTheImage.biheight : GetImageSizeFast().height;
	}
	
	/**
	 * Native memory is released only while a load is recorded, so a second call does nothing.
	 */
	public void FreeImage()
	{
		if (this.fImageLoaded == true)
		{
			vic32jni.freeimage(fTheImage);
			fImageLoaded = false;
		}
	}
	
	public int ScaleImage(int i) throws IOException
	{
		return ScaleImage(new Dimension(i,i));
	}
	
	/**
	 * When scaling produced a new descriptor, the old pixels are freed and copyimgdes carries the
	 * new descriptor over to fTheImage, so the same object stays in use. When the target is not
	 * smaller, oimage is fTheImage itself and nothing is freed.
	 */
	public int ScaleImage(Dimension d) throws IOException
	{
		imgdes oimage = this.ScaleImage(d, this.GetResizeMode());
		
		// TODO: finalize imgdes and then call freeimage - 
		if (this.fTheImage != oimage)
			vic32jni.freeimage(fTheImage);
		
		vic32jni.copyimgdes(oimage, fTheImage);

		return 0;
	}
	
	/**
	 * Keeps the aspect ratio by taking the smaller of the two ratios. A 4000 by 3000 image with a
	 * target of 800 by 800 gives min(0.2, 0.2667) = 0.2, so 800 by 600. Each side is at least 1
	 * pixel. If the target is at least the image size on both sides, the original descriptor is
	 * returned unscaled.
	 */
	public imgdes ScaleImage(Dimension d, int scaleType) throws IOException
	{
		int rcode = 0;
		
		this.LoadImage();
		
		if (d.width >= fTheImage.biwidth && d.height >= fTheImage.biheight)
			return fTheImage;
		
		imgdes oimage = new imgdes();
		
		double scale = Math.min((double) d.width / fTheImage.biwidth, (double) d.height / fTheImage.biheight);
		int newWidth = Math.max(1, (int) Math.round(fTheImage.biwidth * scale));
		int newHeight = Math.max(1, (int) Math.round(fTheImage.biheight * scale));
		rcode = vic32jni.allocimage(oimage, newWidth, newHeight, fTheImage.bibitcount);
		
		if (rcode == 0)
		{
			rcode = vic32jni.resizeex(fTheImage, oimage, scaleType);
			if (rcode == 0)
				return oimage;
		}
		
		// Any native failure frees the new descriptor before throwing, so only a successful result
		// keeps native memory.
		vic32jni.freeimage(oimage);
		throw new IOException("VicImage: Error scaling image.  rcode: " + rcode);
	}
	
	
	/**
	 * Scans every packed pixel for the largest red, green or blue byte and ignores alpha; an empty
	 * array returns -1.
	 */
	private int getMaximumColorValue(int[] buf) {
		int max = -1;
		int arbg;
		int red;
		int green;
		int blue;
		for (int i = 0; i < buf.length; i++) {
            arbg = buf[i];
            
            red = (arbg >> 16) & 255;
            green = (arbg >> 8) & 255;
            blue = (arbg >> 0) & 255;
            
            if ( red > max) max = red;
            if ( green > max) max = green;
            if ( blue > max) max = blue;
		}
		Debug.debug("vvalidatePixelData max: " + max);
		return max;
	}
	
	// Check if Image is totally black (May be due to CMYK parsing issues)
	private boolean validatePixelData(int[] buf) {
		// Returns true as soon as any channel of any pixel exceeds 32, so one brighter pixel is
		// enough. An empty array returns false.
		int threshold = 32;
		int arbg;
		int red;
		int green;
		int blue;
		for (int i = 0; i < buf.length; i++) {
            arbg = buf[i];
            
            red = (arbg >> 16) & 255;
            green = (arbg >> 8) & 255;
            blue = (arbg >> 0) & 255;
            
            if ( red > threshold || green > threshold || blue > threshold)
            {
            	return true;
            }
		}
		return false;
		
	}
	
	public BufferedImage GetBufferedImage() throws Exception
	{
		return GetBufferedImage(false);
	}

	/**
	 * Builds the image of a 32 bits per pixel (CMYK) file from the native buffer, which the
	 * conversion frees, and inverts it when the file needs it.
	 */
	private BufferedImage GetCMYKBufferedImage(refvar buffer, Dimension d) throws Exception
	{   
		int[] buf = NativeLib.getNativeLib().PtrToBMPIntArrayAndFreePtr(buffer.value);
		
		BufferedImage bi = ImageUtils3.createBufferedImage(buf, d);
		// Whether to invert is decided from the file name by ImageUtils3, not from the pixel data.
		if (ImageUtils3.InvertCMYK(this.GetFileName()))
		{
			bi = ImageUtils3.InvertImage(bi);
		}
		return bi;
	}
	
	
	/** Converts the image to sRgb if necessary
	 * 
	 * @param bi
	 * @return 
	 */
	private BufferedImage convertTosRGB(BufferedImage bi)
	{
		// If the conversion throws, the input image is returned unchanged.
		BufferedImage result = bi;
		try
		{
			result = new ImageParsing().convertTosRGB(bi);
		}
		catch (Exception e)
		{
			Debug.debug("Error is concerting to sRGB - Operation ignored");
			Debug.debug(e.getMessage());
			result = bi;
		}
		
		return result;
	}
	
	/**
	 * Exports the descriptor as a BMP into native memory, turns that into an int array and a
	 * BufferedImage, and applies the embedded ICC profile for 32 and 24 bits per pixel. A nonzero
	 * native code returns null instead of throwing.
	 */
	public BufferedImage GetBufferedImage(boolean free_after) throws Exception
	{
		this.LoadImage();
		BufferedImage       bi  = null;
		
		refvar buffer = new refvar();
		try
		{
			int rcode = vic32jni.savebmptobuffer(buffer, fTheImage, 0);
			if (rcode != 0)
				return null;
			
			Dimension d = new Dimension(fTheImage.biwidth, fTheImage.biheight);
			
	       	int int_size = fTheImage.biwidth * fTheImage.biheight;	       	
	       	// The descriptor can be freed here because the pixels now sit in the separate BMP
	       	// buffer. The FreeImage call in finally then finds fImageLoaded false and does
	       	// nothing.
	       	if (free_after)
	       		this.FreeImage();
	       	       	
	       	if (fBitsPerPixel == 32)
	       	{
	       		bi = GetCMYKBufferedImage(buffer, d);
	       		// The conversion freed the pointer, so the finally block must not free it again.
	       		buffer = null;
	       		if (this.fImageICC != null)
				{
					// Relabels the pixels with the embedded profile, converts them to sRGB, then
					// strips the ICC data from the result.
					bi = new ImageParsing().relabelColorSpace(bi, this.fImageICC);
					bi = convertTosRGB(bi);
	       			bi = ImageUtils3.clearBufferedImageICCinfo(bi);					
				}
	       	} 
	       	else
	       	{
	    		int[] buf = NativeLib.getNativeLib().PtrToBMPIntArrayAndFreePtr(buffer.value);
	    		buffer = null;
				bi = ImageUtils3.createBufferedImage(buf, d);        
				
				// ICC_Color support
				if (this.fImageICC != null && fBitsPerPixel == 24)
				{
					bi = new ImageParsing().relabelColorSpace(bi, this.fImageICC);
					bi = convertTosRGB(bi);
					bi = ImageUtils3.clearBufferedImageICCinfo(bi);
				}
				
				if (fBitsPerPixel == 32)
				{
					// If 32bit CMYK
					if (ImageUtils3.InvertCMYK(this.GetFileName()))
					{
						bi = ImageUtils3.InvertImage(bi);
					}
				}
					
	       	}
		
	        return bi;

		} catch (Exception e) {
			Debug.debug("VicImage.GetBufferedImage Exception: " + e.getLocalizedMessage());
			Debug.debug(e);
			throw e;
		} finally {
	       	// Runs on early returns and on exceptions. The native BMP buffer is freed here only
	       	// when no conversion has taken it, that is, when buffer is still non-null.
	       	if (free_after)
	       	{	       		
	       		this.FreeImage();	       		
	       	}
	       	
	       	if (buffer != null)
	       		NativeLib.getNativeLib().GlobalFreePtr(buffer.value);
		}
	}
	
	private static final Random random = new Random();
	private static final boolean useFileNotMemory = false;
	
	/**
	 * Draws random non-negative numbers until a temp_N.tmp name in the system temp folder does not
	 * exist. The file is not created, so the name is only checked at the moment of the call.
	 */
	private final File getUniqueTempFile()
	{
		String tmpFilePath = System.getProperty("java.io.tmpdir");
		File temp_folder = new File( tmpFilePath );
		File result = null;
		String name;
		while (result == null || result.exists())
		{
			int i = random.nextInt(Integer.MAX_VALUE);
			name = "temp_" + i + ".tmp";
			result = new File(temp_folder, name);
		}
		return result;
	}
	
	/**
	 * Encodes to JPEG in native memory, copies the bytes into a Java array and frees the native
	 * buffer. A native failure returns null, whereas GetAsJpeg throws.
	 */
	public final byte[] getJPEGByteArray(int quality) throws IOException
	{
		byte[] result = null;		
		
		this.LoadImage();
		
		refvar buffer = new refvar();
		int rcode = vic32jni.savejpgtobuffer(buffer, fTheImage, quality);
		if (rcode == 0)
		{			
			result = NativeLib.getNativeLib().PtrToByteArray(buffer.value);
			NativeLib.getNativeLib().GlobalFreePtr(buffer.value);
		}
		return result;		
	}
	
	public final byte[] getTIFFByteArray() throws IOException
	{
		byte[] result = null;
		
		this.LoadImage();
		
		// The compression code is fixed at 0, and a native failure returns null.
		int compression_scheme = 0;
		refvar buffer = new refvar();
		int rcode = vic32jni.savetiftobuffer(buffer, fTheImage, compression_scheme);
		if (rcode == 0)
		{
			result = NativeLib.getNativeLib().PtrToByteArray(buffer.value);
			NativeLib.getNativeLib().GlobalFreePtr(buffer.value);
		}
		return result;		
	}
	
	public byte[] GetAsJpeg(int quality) throws IOException
	{
		int rcode = 0;
		
		this.LoadImage();
		
		refvar buffer = new refvar();
		byte[] buf = null;
		
		rcode = vic32jni.savejpgtobuffer(buffer, fTheImage, quality);
		
		if (rcode == 0)
		{
			buf = NativeLib.getNativeLib().PtrToByteArray(buffer.value);
			NativeLib.getNativeLib().GlobalFreePtr(buffer.value);			
		}else
			throw new IOException("Erorr creating JPEG byte Array");

		return buf;
	}
	
	/**
	 * Writes next to the given path with the extension replaced by .jpg, so "out/scan.tif" becomes
	 * "out/scan.jpg". Because the check is i > 0, a name like ".hidden" gets ".jpg" appended
	 * rather than replaced. A path with no parent yields a file relative to the working directory.
	 */
	public void SaveAsJpeg(String fileName, int quality) throws Exception
	{
		String dir = new File(fileName).getParent();
		String name = new File(fileName).getName();
		
		int i = name.lastIndexOf(".");
		String fName = i > 0 ? name.substring(0, i) + ".jpg" : name + ".jpg";
		
		this.doSaveAsJpeg(new File(dir, fName), quality);
	}	
	
	/**
	 * Writes to the path exactly as given, with no extension change.
	 */
	public void SaveAsJpegSimple(String fileName, int quality) throws Exception
	{
		this.doSaveAsJpeg(new File(fileName), quality);
	}
	
	/**
	 * Images with an ICC profile or 32 bits per pixel go through GetBufferedImage(true), so color
	 * conversion and CMYK inversion apply and the descriptor is freed afterwards. Other images are
	 * written directly by the native JPEG writer.
	 */
	private final void doSaveAsJpeg(File output, int quality) throws Exception
	{
		if (this.fImageICC != null || this.fBitsPerPixel == 32)
		{
			BufferedImage bi = GetBufferedImage(true);
			Imaging.writeImageToJPEG(bi, output, quality);
		}
		else
		{
			this.LoadImage();
			
			int rcode = 0;
			rcode = vic32jni.savejpgex(output.getPath(), fTheImage, quality, 2);
			if (rcode !=0)
				throw new IOException("Erorr saving file 3: " + output.getPath());
		}
	}
	
	public void SaveAsPng(String fileName, boolean compress) throws IOException
	{
		String dir = new File(fileName).getParent();
		String name = new File(fileName).getName();		
		int i = name.lastIndexOf(".");
		// Same extension replacement as SaveAsJpeg, using .png.
		String fName = i > 0 ? name.substring(0, i) + ".png" : name + ".png";
		
		this.LoadImage();
		
		int rcode = 0;
		 rcode = vic32jni.savepng(new File(dir, fName).getPath(), fTheImage, compress? 0 : 2);
		if (rcode !=0)
			throw new IOException("Erorr saving file 4: " + fileName);
	}
	
	/**
	 * Always throws. The message tells apart a null path, a file that does not exist, and an
	 * existing file that failed, for example "Erorr loading file: rcode: 5, !path.exists():
	 * a.jpg".
	 */
	protected void throwImageError(String msg, String path, int rcode) throws IOException
	{
		if (path == null)
			throw new IOException(msg + ": rcode: " + rcode + ", path == null");
		
		File f = new File(path);
		if (!f.exists())
			throw new IOException(msg + ": rcode: " + rcode + ", !path.exists(): " + path);
		
		throw new IOException(msg + ": '" + path + "' rcode: " + rcode);
	}
}
