/*
 * Reports an ERROR with MISSING_BACKGROUND when the page's background refers to an image file that
 * does not exist on disk. A page with no background, or a background with no image, yields an
 * empty vector.
 */
package com.bridevik.photobook.validation.validator;

import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.validation.PageValidationStruct;

import java.io.File;
import java.util.Vector;

public class BackgroundValidator extends Validator
{
	public Vector<PageValidationStruct> validate(Object o, int pageNumber)
	{
		Vector<PageValidationStruct>	result=new Vector<PageValidationStruct>();
		EditorPage						page=(EditorPage)o;
		PageBackground					background=page.getPage().getBackground();
		
		if (background!=null && background.getImage()!=null)
		{
			// The missing file itself is carried in the struct.
			File image=background.getImage();
			
			if (!image.exists())
			{
				PageValidationStruct struct=new PageValidationStruct(pageNumber,Validator.MISSING_BACKGROUND,Validator.ERROR,image);
				result.add(struct);
			}
		}
		return(result);
	}
}
