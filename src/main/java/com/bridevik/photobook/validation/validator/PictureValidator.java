/*
 * Reports a missing picture file as an ERROR. If the file exists but is the default image and the
 * picture is not a shadow, it reports an EMPTY_FRAME warning instead. At most one entry is
 * returned.
 */
package com.bridevik.photobook.validation.validator;

import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.ImageUtil;
import com.bridevik.photobook.validation.PageValidationStruct;

import java.io.File;
import java.util.Vector;

public class PictureValidator extends Validator
{
	public Vector<PageValidationStruct> validate(Object o, int pageNumber)
	{
		PictureImage						picture=(PictureImage)o;
		Vector<PageValidationStruct>		result=new Vector<PageValidationStruct>();
		File								f=picture.getImagePath();
		
		if (!f.exists())
		{
			PageValidationStruct struct=new PageValidationStruct(pageNumber,Validator.MISSING_PICTURE,Validator.ERROR,f);
			result.add(struct);
		}
		else
		{
			// Shadow pictures that show the default image are not treated as empty frames.
			if (ImageUtil.isDefaultImage(picture)&&!picture.isShadow())
			{
				PageValidationStruct struct=new PageValidationStruct(pageNumber,Validator.EMPTY_FRAME,Validator.WARNING,null);
				result.add(struct);
			}
		}
		return(result);
	}
}
