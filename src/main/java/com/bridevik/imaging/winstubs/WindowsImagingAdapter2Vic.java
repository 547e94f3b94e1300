/*
 * Adapts the Vic image library to the imaging adapter. Each operation creates a VicImage from a
 * file path, loads it and may scale it, then takes a size, a BufferedImage, JPEG or TIFF bytes, or
 * JPEG files from it. Afterwards a finally block frees the image and calls reclaimMemory. Streams
 * and byte arrays go through the inherited temp-file path, because VicImage instances are only
 * created here from paths. The shared getScaledVicImage helper hands the loaded image to its
 * caller, which must free it.
 */
package com.bridevik.imaging.winstubs;

import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.adapter2.ImagingAdapter2Vic;
import com.bridevik.imaging.vic.VicImage;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class WindowsImagingAdapter2Vic extends ImagingAdapter2Vic
{
	private static final String[] filetypes = {"jpg", "jpeg", "tif", "tiff", "png", "pcx", "bmp", "tga", "targa"};


    protected final String[] getFiletypes(){
        return filetypes;
    }


    public String getName(){
        return "Vic";
    }
    
    public final Dimension getImageSize(File f) throws Exception
	{
        VicImage theImage = null;
        try {
            // If no instance is created the method returns null, and the finally block still calls
            // reclaimMemory.
            theImage = VicImage.CreateVicImageInstanse(f.getPath());
            if(theImage == null)
                return null;

            Dimension d = theImage.GetImageSizeSlow();
            return d;
        }
        finally{
            // Freeing here covers both the return and the exception paths.
            if(theImage != null)
                theImage.FreeImage();
            reclaimMemory();
        }
	}
    
	public final Image getImage(File src, Dimension d) throws Exception
	{
		// Delegates to the file overload, so the same scaling and freeing apply to the returned
		// Image.
		return getBufferedImage(src, d);
	}


    
    public BufferedImage getBufferedImage(byte[] bytes, String filename, Dimension d) throws Exception
    {
        // Wraps the bytes in a stream so they follow the same temp-file route as stream input.
        return getBufferedImage(new ByteArrayInputStream(bytes), filename, d);
    }

    public BufferedImage getBufferedImage(InputStream is, String filename, Dimension d) throws Exception
    {
        // The inherited helper handles stream input, and filename is passed along with the data.
        return getBufferedImageWritingToTemp(is, filename, d);
    }

    
    public BufferedImage getBufferedImage(File filepath, Dimension limits) throws Exception
	{
        VicImage theImage = null;
		try {
            theImage = getScaledVicImage(filepath, limits);

			BufferedImage result = theImage.GetBufferedImage(true);
			return result;
		}
		catch (Error e) {
			Debug.debug(getClass(), e);
			throw new Exception(e);
		}
		catch (Exception e) {
			Debug.debug(getClass(), e);
			throw e;
		}
		finally {
			if (theImage != null)
			{
				theImage.FreeImage();
			}
            reclaimMemory();
		}
	}
     
	public boolean createJPEGThumbnail(File filename, File destination, Dimension dimension, int jpeg_quality) throws Exception {
		Debug.debug("VicImage.createJPEGThumbnail: " + filename.getPath());

        // One-element arrays let this reuse the multi-output overload, which returns true or
        // throws.
        Dimension[] dimensions = { dimension };
        File[] destinations = { destination };

        createJPEGThumbnail(filename, destinations, dimensions, jpeg_quality);
        return true;
	}

	public boolean createJPEGThumbnail(File source, File[] dst_filenames, Dimension[] max_dimensions, int jpeg_quality) throws Exception
	{
		VicImage theImage = null;
		try {
			// Load the image file
            File src = source;
			theImage = VicImage.CreateVicImageInstanse(src.getPath());
			if (theImage == null)
			{
				throw new Exception("bad format");
			}
			theImage.LoadImage();
			int src_width = theImage.GetImageWidth();
			int src_height = theImage.GetImageHeight();

            // Only index pairs present in both arrays are written. For example, with 3 files and 2
            // dimensions, two thumbnails are made and the third file is skipped.
            int count = Math.min(dst_filenames.length, max_dimensions.length);
            
            for(int i = 0; i < count; i++){
                File destination = dst_filenames[i];
                Dimension limits = max_dimensions[i];
                try {
                    // A null result from fitInDimensions leaves the image at its current size, and
                    // outputs are written in array order from the one loaded image.
                    Dimension d = fitInDimensions(new Dimension(src_width, src_height), limits);
                    if(d != null){
                        theImage.ScaleImage(d);
                    }
                    WriteJpegFile(theImage, destination, jpeg_quality);
                }
                catch (IOException e) {
                    // Rethrowing ends the loop, so later destinations are not written, but the
                    // finally block still frees the image.
                    Debug.debug("Error in Creating Thumbnail5 " + e.getMessage() + " (" + source + ")", e);
                    throw e;
                }
			}
		} finally {
			if (theImage != null) {
				theImage.FreeImage();
			}
            reclaimMemory();
		}

		// Done
		return true;
	}
    
    public byte[] createThumbnailAsJPEGByteArray(File source, Dimension limits, int jpeg_quality) throws Exception{
		VicImage theImage = null;
        try {
            theImage = getScaledVicImage(source, limits);

            // Encodes the scaled image as JPEG bytes at the requested quality.
            byte[] result = theImage.getJPEGByteArray(jpeg_quality);
			return result;
        }
        finally{
             if(theImage != null)
                theImage.FreeImage();
            reclaimMemory();
        }
	}
	
	public byte[] createThumbnailAsTIFFByteArray(File source, Dimension limits) throws Exception{
		VicImage theImage = null;
        try {
            theImage = getScaledVicImage(source, limits);

            byte[] result = theImage.getTIFFByteArray();
			return result;
        }
        finally{
             if(theImage != null)
                theImage.FreeImage();
            reclaimMemory();
        }
	}

    /**
     * Returns null when no instance can be created. Otherwise the loaded and possibly scaled image
     * passes to the caller, which must free it.
     */
    private VicImage getScaledVicImage(File source, Dimension limits) throws Exception{
        VicImage theImage = null;
        try {
            theImage = VicImage.CreateVicImageInstanse(source.getPath());
            if(theImage == null)
                return null;

            theImage.LoadImage();
            int src_width = theImage.GetImageWidth();
            int src_height = theImage.GetImageHeight();

            Dimension d = fitInDimensions(new Dimension(src_width, src_height), limits);
            if(d != null){
                theImage.ScaleImage(d);
            }

            return theImage;
        }
        catch (Exception e) {
            if(theImage != null)
                theImage.FreeImage();
            throw e;
        }
    }

	/**
	 * IOExceptions are logged before rethrowing, while other exceptions pass through unlogged.
	 */
	private void WriteJpegFile(VicImage theImage, File theFile, int quality) throws Exception {

		try {
			theImage.SaveAsJpegSimple(theFile.getPath(), quality);
		}
		catch (IOException e) {
			Debug.debug("Error in VicImage.WriteJpegFile " + e.getMessage(), e);
			throw e;
		}
	}
}
