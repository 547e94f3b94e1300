package com.bridevik.imaging.vic;

import com.dordefen.shared.util.Debug;

import java.awt.Dimension;
import java.io.IOException;

import vic.PngData;
import vic.vic32jni;

public class VicPngImage extends VicImage {
	
	public VicPngImage(String fileName) {
		super(fileName);
	}
	
	/**
	 * Loads a PNG in the same three native steps as the JPEG loader: header, allocation, decode.
	 * Each failure is logged, a failed decode frees the descriptor, and the rcode of the failing
	 * step reaches throwImageError.
	 */
	public void LoadImage() throws IOException 
	{
		if (!this.ImageLoaded())
		{
			int rcode = 0;
			PngData pngData = new PngData();
			
			rcode = vic32jni.pnginfo(this.fImageFileName, pngData);
			if (rcode !=0)
			{
				Debug.debug(this.getClass().getName() + " LoadImage() vic.vic32jni.pnginfo: '" + fImageFileName + "' (" + rcode + ")");
			}
			if (rcode == 0)
			{
				// Stores the header's bit depth as read, without multiplying by the channel count
				// as the JPEG and TIFF loaders do.
				fBitsPerPixel = pngData.bitDepth;
								
				rcode = vic32jni.allocimage(fTheImage, pngData.width,pngData.length,pngData.vbitcount);
				if (rcode != 0)
				{					
					Debug.debug(this.getClass().getName() + " LoadImage() vic.vic32jni.allocimage: '" + fImageFileName + "' (" + rcode + ")");
				}
				if (rcode == 0)
				{
					rcode = vic32jni.loadpng(this.fImageFileName, fTheImage);
					if (rcode !=0)
					{
						Debug.debug(this.getClass().getName() + " LoadImage() vic.vic32jni.loadpng: '" + fImageFileName + "' (" + rcode + ")");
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
	
	/**
	 * Reads only the header, so the size is known without decoding or allocating, and a native
	 * error throws.
	 */
	public Dimension GetImageSize() throws IOException
	{
		int rcode = 0;
		
		PngData pngData = new PngData();
		
		rcode = vic32jni.pnginfo(this.fImageFileName, pngData);
		if (rcode != 0)
			this.throwImageError("Erorr in vic.vic32jni.pnginfo", this.fImageFileName, rcode);
		
		return new Dimension(pngData.width, pngData.length);
		
	}
}
