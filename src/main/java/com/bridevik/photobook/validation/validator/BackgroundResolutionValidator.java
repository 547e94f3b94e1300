/*
 * Flags a page background image whose DPI is too low, as an ERROR below the very-low threshold or
 * a WARNING below the low threshold. It returns an empty vector when the resolution is acceptable
 * or the page uses an internal background.
 */
package com.bridevik.photobook.validation.validator;

import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.validation.PageValidationStruct;

import java.io.File;
import java.util.Vector;

public class BackgroundResolutionValidator extends Validator
{
	@Override
	public Vector<PageValidationStruct> validate(Object o, int pageNumber) 
	{
		EditorPage page=(EditorPage)o;
		Vector<PageValidationStruct>	result=new Vector<PageValidationStruct>();
		
		// Internal backgrounds are skipped, so no DPI is read for them.
		if (!page.pageHasInternalBackground())
		{
			BaseImage	bgImage=page.getBackgroundImage();
			int			dpi=bgImage.getDPI();
			File		f=bgImage.getImagePath();
			
			// The very-low test must come first: a DPI of 60 is below both 72 and 120 and yields
			// one ERROR, while 100 falls through to the WARNING branch.
			if (dpi<Validator.VERY_LOW_DPI)
			{
				PageValidationStruct struct=new PageValidationStruct(pageNumber,Validator.VERY_LOW_RES_BACKGROUND,Validator.ERROR,f,Integer.valueOf(dpi));
				result.add(struct);
			}
			else if (dpi<Validator.LOW_DPI)
			{
				PageValidationStruct struct=new PageValidationStruct(pageNumber,Validator.LOW_RES_BACKGROUND,Validator.WARNING,f,Integer.valueOf(dpi));
				result.add(struct);				
			}
		}
		return(result);
	}
}
