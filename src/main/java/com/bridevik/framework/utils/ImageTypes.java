package com.bridevik.framework.utils;

import com.dordefen.shared.storage.MyFileFilter;

import java.io.File;

/**
 * This class will hold the definition of all the
 * types of file which are recognized as Images for this general usage
 */
public class ImageTypes {
	/**
	 * Lowercase extensions without the dot. GetSuportedImageFilesList returns this same array, so
	 * a change made by a caller affects every filter.
	 */
	final static String[] fTypeList = {
		"gif",
		"jpg","jpeg",
		"png","bmp",
		"tif","tiff",
		"pict","pct",
		"psd",
		};
	
	public static MyFileFilter GetDefaultImageFileFilter() {
		return new MyFileFilter(GetSuportedImageFilesList(), "");
	}
	
	public static String[] GetSuportedImageFilesList()
	{
		return fTypeList;
	}
	
	public static boolean SuportedImageFile(File f)
	{
		MyFileFilter fileFilter = new MyFileFilter(
				fTypeList,
				""
			);
			
		// Directories are rejected here whatever MyFileFilter does with them.
		return !f.isDirectory() && fileFilter.accept(f);
	}
}
