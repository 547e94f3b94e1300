/*
 * Loads JPEG files into the inherited native descriptor in three native steps: read the header,
 * allocate a descriptor with the header's width, height and bit count, then decode into it. Each
 * failed step is logged and ends in throwImageError, and a failed decode frees the descriptor
 * first. GetImageSize reads only the header, so it works without loading.
 */
package com.bridevik.imaging.vic;

import com.dordefen.shared.util.Debug;

import java.awt.Dimension;
import java.io.IOException;

import vic.JpegData;
import vic.vic32jni;

public class VicJpegImage extends VicImage {
	
	public VicJpegImage(String fileName) {
		super(fileName);
	}
	
	public void LoadImage() throws IOException 
	{
		if (!this.ImageLoaded())
		{
			int rcode = 0;
			JpegData jpegData = new JpegData();
			
			rcode = vic32jni.jpeginfo(this.fImageFileName, jpegData);
			if (rcode != 0)
			{
				Debug.debug(this.getClass().getName() + " LoadImage() vic.vic32jni.jpeginfo: '" + fImageFileName + "' (" + rcode + ")");
			}
			if (rcode == 0)
			{
				// Bits per pixel is the component count times 8, so 3 components give 24 and 4
				// give 32, which selects the CMYK path in VicImage.GetBufferedImage.
				fBitsPerPixel = jpegData.comps * 8;

				rcode = vic32jni.allocimage(fTheImage, jpegData.width, jpegData.length, jpegData.vbitcount);
				if (rcode != 0)
				{
					Debug.debug(this.getClass().getName() + " LoadImage() vic.vic32jni.allocimage: '" + fImageFileName + "' (" + rcode + ")");
				}
				if (rcode == 0)
				{
					rcode = vic32jni.loadjpg(this.fImageFileName, fTheImage);
					if (rcode !=0)
					{
						Debug.debug(this.getClass().getName() + " LoadImage() vic.vic32jni.loadjpg: '" + fImageFileName + "' (" + rcode + ")");
					}
					if (rcode ==0)
					{
						fImageLoaded = true;
						return;
					}
					else
					{
						vic.vic32jni.freeimage(fTheImage);
					}
				}
			}
			
			throwImageError("Erorr loading file", this.fImageFileName, rcode);
		}
	}

	public Dimension GetImageSize() throws IOException
	{
		int rcode = 0;
		
		JpegData jpegData = new JpegData();
		
		rcode = vic32jni.jpeginfo(this.fImageFileName, jpegData);
		if (rcode != 0)
			throwImageError("Erorr in vic.vic32jni.jpeginfo", this.fImageFileName, rcode);
			
		return new Dimension(jpegData.width, jpegData.length);
	}
}
