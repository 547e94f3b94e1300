/*
 * Loads TIFF files into the inherited native descriptor: read the header, allocate with its width,
 * height and bit count, then decode. Each failed step is logged and ends in throwImageError, with
 * the descriptor freed after a failed decode.
 */
package com.bridevik.imaging.vic;

import com.dordefen.shared.util.Debug;

import java.awt.Dimension;
import java.io.IOException;

import vic.TiffData;
import vic.vic32jni;

public class VicTiffImage extends VicImage {
	
	public VicTiffImage(String fileName) {
		super(fileName);
	}
	
	public void LoadImage() throws IOException 
	{
		if (!this.ImageLoaded())
		{
			int rcode = 0;
			TiffData tiffData = new TiffData();
			
			rcode = vic32jni.tiffinfo(this.fImageFileName, tiffData);
			if (rcode != 0)
			{
				Debug.debug(this.getClass().getName() + " LoadImage() vic.vic32jni.tiffinfo: '" + fImageFileName + "' (" + rcode + ")");
			}
			if (rcode == 0)
			{
				// Samples per pixel times bits per sample; for example, 4 samples of 8 bits give
				// 32, which selects the CMYK path in VicImage.GetBufferedImage.
				fBitsPerPixel = tiffData.SamplesPPixel * tiffData.BitsPSample;
				rcode = vic32jni.allocimage(fTheImage, tiffData.width, tiffData.length, tiffData.vbitcount);	
				if (rcode != 0)
				{
					Debug.debug(this.getClass().getName() + " LoadImage() vic.vic32jni.allocimage: '" + fImageFileName + "' (" + rcode + ")");
				}
				if (rcode == 0)
				{
					rcode = vic32jni.loadtif(this.fImageFileName, fTheImage);
					if (rcode !=0)
					{
						Debug.debug(this.getClass().getName() + " LoadImage() vic.vic32jni.loadtif: '" + fImageFileName + "' (" + rcode + ")");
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
	 * Overrides the three-stage probe in VicImage, so TIFF sizes come only from the native header
	 * reader, which throws instead of falling back to 1 by 1.
	 */
	public Dimension GetImageSizeFast() throws IOException
	{
		return this.GetImageSize();
	}
	public Dimension GetImageSize() throws IOException
	{
		int rcode = 0;
		
		TiffData tiffData = new TiffData();
		
		rcode = vic32jni.tiffinfo(this.fImageFileName, tiffData);
		if (rcode != 0)
			throwImageError("Erorr in vic.vic32jni.tiffinfo", this.fImageFileName, rcode);
		
		return new Dimension(tiffData.width, tiffData.length);
	}
}
