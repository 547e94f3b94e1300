/*
 * Checks a picture's DPI against the shared thresholds and returns one ERROR for very low
 * resolution, one WARNING for low resolution, or nothing. Pictures that ImageUtil treats as the
 * default image are skipped.
 */
package com.bridevik.photobook.validation.validator;

import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.ImageUtil;
import com.bridevik.photobook.validation.PageValidationStruct;

import java.io.File;
import java.util.Vector;

public class PictureResolutionValidator extends Validator
{
	public Vector<PageValidationStruct> validate(Object o, int pageNumber) 
	{
		PictureImage					picture=(PictureImage)o;
		Vector<PageValidationStruct> 	result=new Vector<PageValidationStruct>();
		
		if (!ImageUtil.isDefaultImage(picture))
		{
			int	dpi=picture.getDPI();
			File f=picture.getImagePath();
			
			// With thresholds 72 and 120, a DPI of 50 gives VERY_LOW_RES_PICTURE, 90 gives
			// LOW_RES_PICTURE, and 120 or more gives nothing.
			if (dpi<Validator.VERY_LOW_DPI)
			{
				PageValidationStruct struct=new PageValidationStruct(pageNumber,Validator.VERY_LOW_RES_PICTURE,Validator.ERROR,f,Integer.valueOf(dpi));
				result.add(struct);	
			}
			else if (dpi<Validator.LOW_DPI)
			{
				PageValidationStruct struct=new PageValidationStruct(pageNumber,Validator.LOW_RES_PICTURE,Validator.WARNING,f,Integer.valueOf(dpi));
				result.add(struct);
			}
		}
		return(result);
	}
}
