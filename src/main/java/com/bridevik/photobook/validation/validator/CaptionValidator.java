/*
 * Returns one WARNING, with no file attached, when a caption's text still equals the default
 * caption text; otherwise it returns an empty vector.
 */
package com.bridevik.photobook.validation.validator;

import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.validation.PageValidationStruct;

import java.util.Vector;

public class CaptionValidator extends Validator
{
	public Vector<PageValidationStruct> validate(Object o, int pageNumber)
	{
		Vector<PageValidationStruct>	result=new Vector<PageValidationStruct>();
		CaptionText						caption=(CaptionText)o;
		
		// Case is ignored, so an upper-cased default still counts as the default.
		if (caption.getData().getText().equalsIgnoreCase(CaptionText.DEFAULT_TEXT))
		{
			PageValidationStruct struct=new PageValidationStruct(pageNumber,Validator.DEFAULT_CAPTION,Validator.WARNING,null);
			result.add(struct);
		}
		return(result);
	}
}
