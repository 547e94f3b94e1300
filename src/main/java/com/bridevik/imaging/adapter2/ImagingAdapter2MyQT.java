/*
 * Reports the name "MyQT" and an empty file-type list, leaving all image operations to concrete
 * subclasses.
 */
package com.bridevik.imaging.adapter2;

import com.bridevik.imaging.ImagingAdapter2;

public abstract class ImagingAdapter2MyQT extends ImagingAdapter2 
{	
	private static final String[] filetypes = 
		{ 
		};
	
	@Override
	final protected String[] getFiletypes()
	{
		return filetypes;
	}
	
	@Override
	public final String getName()
	{
		return "MyQT";
	}
	
}
