/*
 * Runs the six validators over one editor page in a fixed order and gathers their findings into a
 * single vector. The page-content check gates the rest: if it reports anything, nothing else runs.
 * Otherwise each background and each picture gets an existence check first, and its resolution is
 * checked only when that check finds nothing, so one missing file yields one entry rather than
 * two. Captions are then checked one by one.
 */
package com.bridevik.photobook.validation.validator;

import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.validation.PageValidationStruct;

import java.util.Iterator;
import java.util.Vector;

public class ValidationSet
{
	private Validator 	pageContent;
	private Validator	background;
	private Validator	backgroundResolution;
	private Validator	picture;
	private Validator	pictureResolution;
	private Validator	caption;
	
	public ValidationSet()
	{
		this.constructSet();
	}
	
	public Vector<PageValidationStruct> validate(EditorPage page)
	{
		Vector<PageValidationStruct> result=new Vector<PageValidationStruct>();
		// The number read from the page model drives the page 0 and page 1000 rules in
		// PageContentValidator.
		int							 pageNumber=page.getPage().getNumber();
		Vector<PageValidationStruct> v=pageContent.validate(page, pageNumber);
		
		if (!v.isEmpty())
		{
			result.addAll(v);
		}
		else
		{
			if (page.pageHasBackground())
			{
				v=background.validate(page, pageNumber);
				if (!v.isEmpty())
					result.addAll(v);
				else
					result.addAll(backgroundResolution.validate(page, pageNumber));
			}
		
			// A null or empty picture list skips this loop.
			if (page.getPictures()!=null && !page.getPictures().isEmpty())
			{
				Iterator<PictureImage> i=page.getPictures().iterator();
				
				while (i.hasNext())
				{
					PictureImage image=i.next();
					
					v=picture.validate(image,pageNumber);
					if (!v.isEmpty())
					{
						result.addAll(v);
					}
					else
					{
						result.addAll(pictureResolution.validate(image, pageNumber));
					}
				}
			}
		
			if (page.getCaptions()!=null && !page.getCaptions().isEmpty())
			{
				Iterator<CaptionText> i=page.getCaptions().iterator();
				
				while (i.hasNext())
				{
					CaptionText cap=i.next();
					result.addAll(caption.validate(cap,pageNumber));
				}
			}
		}
		return(result);
	}
	
	/**
	 * Called once from the constructor; the shown validators have no fields, so one instance of
	 * each serves every page.
	 */
	private void constructSet()
	{
		pageContent=new PageContentValidator();
		background=new BackgroundValidator();
		backgroundResolution=new BackgroundResolutionValidator();
		picture=new PictureValidator();
		pictureResolution=new PictureResolutionValidator();
		caption=new CaptionValidator();
	}
}
