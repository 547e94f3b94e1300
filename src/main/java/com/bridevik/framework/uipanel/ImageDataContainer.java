/*
 * Data container for an image item: besides the bounds, rotation and layer of DataContainer, it
 * holds an image file path, a transparency, color operations and a user rotation, and yields a
 * BufferedImage and a DPI figure for a given maximum size.
 */
package com.bridevik.framework.uipanel;

import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

public interface ImageDataContainer extends DataContainer{

	public ImageDataContainer getImageDataContainer();
	public BufferedImage getImage(Dimension maxSize) throws Exception;

	public Object clone();
	
	public void setImagePath(File path);
	public File getImagePath();
	
	public void setTransparency(float transparency);
	public float getTransparency();

	//returns image resolution
	//in pixels per inch
	public int getDPI(Dimension maxSize);
	
	
	public void setColorOps(ImageColorOpsVector colorOps);
	public ImageColorOpsVector getColorOps();
	
	
	public void setUserFileRotation(int rotation);
	public int getUserFileFotation();

}
