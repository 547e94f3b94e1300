/*
 * Overrides the MyQT adapter so that it claims no file types and does no image work. Each
 * thumbnail, size and image method returns false or null at once, and JPEG writing does nothing.
 * The arguments are never read, so no file or stream is opened.
 */
package com.bridevik.imaging.winstubs;

import com.bridevik.imaging.adapter2.ImagingAdapter2MyQT2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class WindowsImagingAdapter2MyQT2 extends ImagingAdapter2MyQT2
{
	/**
	 * An empty array, so this adapter lists no suffix as one it handles.
	 */
	private final static String[] filetypes = new String[0];
    
    @Override
    protected final String[] getFiletypes(){
        return filetypes;
    }
    
    @Override
    public String getName(){
        return "MyQT";
    }


    @Override
    public boolean createJPEGThumbnail(File src, File destination, Dimension dimension, int jpeg_quality) throws Exception {
        // Returns false without reading the source or creating the destination file.
        return false;
    }

    @Override
    public byte[] createThumbnailAsJPEGByteArray(File source, Dimension max_dimension, int jpeg_quality) throws Exception {
        // Yields null rather than a byte array or an exception.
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
    public BufferedImage getBufferedImage(InputStream is, String name, Dimension d) throws Exception {
        return null;
    }
    
    @Override
    public BufferedImage getBufferedImage(File filepath, Dimension d) throws Exception {
        return null;
    }
    
    @Override
    public BufferedImage getBufferedImage(byte[] bytes, String filename, Dimension d) throws Exception
    {
        return null;
    }
    
    /**
     * Nothing is written to output, and the stream is neither flushed nor closed here.
     */
    public final void writeImageToJPEG(BufferedImage src, OutputStream output, int quality) throws Exception
    {
    }

}
