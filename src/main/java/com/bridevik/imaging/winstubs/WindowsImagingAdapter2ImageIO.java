/*
 * Supplies the file suffixes handled by the ImageIO-based adapter, which inherits all image work,
 * plus a private helper that prints whether ImageIO can read a suffix.
 */
package com.bridevik.imaging.winstubs;

import com.bridevik.imaging.adapter2.ImagingAdapter2ImageIO;

import java.util.Iterator;

import javax.imageio.ImageIO;

public class WindowsImagingAdapter2ImageIO extends ImagingAdapter2ImageIO
{
	private final String[] filetypes = {"jpg", "jpeg", "bmp", "gif",  "png"};


    protected final String[] getFiletypes(){
        return filetypes;
    }
	

	private void canRead(String format)
	{
		// ImageIO looks up registered readers by suffix, and a non-empty iterator means the suffix
		// is readable.
		Iterator iter = ImageIO.getImageReadersBySuffix(format);
		boolean result = iter.hasNext();
		System.out.println(format + (result ? " supports" : " not supported"));
		
	}
}
