/*
 * Holds one decoded image together with its source file and that file's modification time at load,
 * so a caller can tell whether the file has changed since. isLastVersion is true while the file's
 * current timestamp is not later than the stored one.
 */
package com.dordefen.shared.image.cache;

import com.bridevik.imaging.Imaging;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

public class ImageCacheElement 
{
	BufferedImage image = null;
	long lastModified = 0;
	File originalFile;

	public ImageCacheElement(File file, Dimension d) throws Exception 
	{
		this(file, d, LocalImageCache.kQualityHint);
	}
	
	public ImageCacheElement(File file, Dimension d, int hint)  throws Exception
	{
		// Quality decoding is used for a quality hint or any width above 320 and asks for 8 extra
		// pixels per dimension, so 200x150 becomes 208x158; otherwise the fast decoder gets the
		// exact size.
		boolean quality = (hint == LocalImageCache.kQualityHint) || (d.width > 320);
		if (quality) {
			
			// for higher quality images we want to put in a buffer - i.e. add 4 pixels in each direction
			Dimension someExtra_d = new Dimension(d.width + 8, d.height + 8);
			image = Imaging.getBufferedImage(file, someExtra_d);
		} else {
			image = Imaging.getBufferedImageFast(file, d);
		}
        
		this.lastModified = file.lastModified();
        this.originalFile = file;
	}
	public ImageCacheElement(BufferedImage img, File file) 
	{
		this.image = img;
		this.lastModified = file.lastModified();
        this.originalFile = file;
	}
    
	public BufferedImage getImage()
	{
		return this.image;
	}
	public long getLastModified()
	{
		return this.lastModified;
	}
	
	public boolean isLastVersion(File file)
	{
		return ( file.lastModified() <= this.lastModified );
	}
	
	public boolean isLastVersion()
	{
		return ( this.originalFile.lastModified() <= this.lastModified );
	}
}
