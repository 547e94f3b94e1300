/*
 * Reports one INFO-level EMPTY_PAGE entry when a page counts as empty. Page number 1000 is never
 * checked, page 0 is checked only for cover types other than 1 and 2, and all other pages are
 * always checked.
 */
package com.bridevik.photobook.validation.validator;

import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.photobook.validation.PageValidationStruct;

import java.util.Vector;

public class PageContentValidator extends Validator
{
	public Vector<PageValidationStruct> validate(Object o, int pageNumber)
	{
		Vector<PageValidationStruct>	result=new Vector<PageValidationStruct>(1);
		EditorPage						page=(EditorPage)o;
		
		switch (pageNumber)
		{
			case 1000:
			break;
			case 0:
				// The cover type is read from the book open in the global editor, not from the
				// page passed in.
				int	coverType=UIContext.getInstance().getBookEditor().getBook().getType().getCoverType().getType();
				
				// cover types 1 and 2 are not checked for an empty cover
				if (!(coverType==1 || coverType==2))
				{
					// Empty means no content and no background, or no content with only an
					// internal background; a page with no content but an external background
					// passes.
					if ((!page.pageHasContent()&&!page.pageHasBackground())||(!page.pageHasContent()&&page.pageHasInternalBackground()))
					{
						result.add(makeStruct(pageNumber));
					}
				}
			break;
			default:
				if ((!page.pageHasContent()&&!page.pageHasBackground())||(!page.pageHasContent()&&page.pageHasInternalBackground()))
				{
					result.add(makeStruct(pageNumber));
				}
		}
		return(result);
	}
	
	private PageValidationStruct makeStruct(int pageNumber)
	{
		return(new PageValidationStruct(pageNumber,Validator.EMPTY_PAGE,Validator.INFO,null));
	}
}
