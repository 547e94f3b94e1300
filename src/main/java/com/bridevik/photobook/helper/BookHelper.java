package com.bridevik.photobook.helper;

import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.TemplateLink;

import java.util.Vector;

/**
 * Builds books from a BookType: regular pages, front and back covers, and template content.
 */
public class BookHelper
{
    public static Book makeNewBook(BookType type, int num_of_pages)
    {
        // Create book from facts
        Book book = new Book();
        book.setType(type);
        book.setProduct(type.getDefaultBookProduct());
        
        // Add regular pages
        Vector pages = new Vector();
        // Regular pages are numbered from 1, so page 1 must exist before the cover-type checks
        // below touch it; with zero pages those lookups would hit no page.
        for (int i = 1; i <= num_of_pages; i++)
        {
            Page page = new Page();
            page.setType(1);
            page.setNumber(i);
            pages.add(page);
        }
        book.setPages(pages);
        
        // Make front cover
        book.setFrontCover(makeCover(type, 2));
        
        // Make back cover
        book.setBackCover(makeCover(type, 3));
        
        // punch-out cover: the 1st page becomes a locked punch-out page
        if (type.getCoverType().getType() == 2)
        {
            book.getPage(1).setLayoutLocked(true);
            LayoutHelper.makePunchOutPage(book.getPage(1), type);
        }
        
        // fill 1st page as fixed when the book type requires it
        if ((type.getFirstPageType().getType() == 1) 
                && (type.getCoverType().getType() != 2))
        {
            LayoutHelper.makeFixedPage(book.getPage(1), type);
        }
        
        // Process templates
        processTemplates(type, book);
        
        return book;
    }

    public static Book makeNewBook(BookType type)
    {
        return makeNewBook(type, type.getNumOfPages());
    }

	/**
	 * @param type
	 * @param front_or_back 2 for the front cover, 3 for the back cover
	 */
	public static Page makeCover(BookType type, int front_or_back)
	{
		Page result = new Page();
		
		result.setType(front_or_back);
		
		// Fill cover as fixed
		if (type.getCoverType().getType() == 1)
		{
			LayoutHelper.makeFixedCover(result);
			result.setLayoutLocked(true);
			result.setBackgroundRemovable(false);
		}
		// Fill cover as punch out
		else if (type.getCoverType().getType() == 2)
		{
			// Only the front cover gets the punch-out layout; the back stays a fixed cover.
			if (front_or_back == 2)
				LayoutHelper.makePunchOutPage(result, type);
			else
				LayoutHelper.makeFixedCover(result);
			result.setLayoutLocked(true);
			result.setBackgroundRemovable(false);
		}

		// add template holders
		LayoutHelper.makeTemplateCover(result, type);
		
	    result.setSpread(true);
	    
		return result;
	}

	private static void processTemplates(BookType type, Book book)
	{
	    // No links, or an empty list, leaves the book unchanged.
	    if (type.getTemplateLinks() == null || type.getTemplateLinks().size() == 0)
	        return;
	    
	    for (TemplateLink link : type.getTemplateLinks())
	    {
	        processTemplate(book, link);
	    }
	}

    private static void processTemplate(Book book, TemplateLink link)
    {
        Page template = PageTemplateHelper.loadTemplate(link.getTemplateRef());
        // A template that cannot be found or loaded is skipped silently.
        if (template == null)
            return;
        
        Vector<Page> targets = selectTargets(book, link.getTarget());
        for (Page page : targets)
        {
            LayoutHelper.processTemplate(page, template);
        }
    }

    /**
     * Targets: -1 odd regular pages, -2 even regular pages, -3 all regular pages,
     * any other value is a page number.
     */
    private static Vector<Page> selectTargets(Book book, Vector<Integer> pagesRefs)
    {
        Vector<Page> result = new Vector<Page>();
        
        // Targets are not de-duplicated: -1 together with -3 puts each odd page in twice, and the
        // template is applied to it twice.
        for (Integer target : pagesRefs)
        {
            int ref = target.intValue();
        	switch(ref)
        	{
        	case -1:
        	    for (Page page : book.getRegularPages())
        	        if ((page.getNumber() % 2) != 0)
        	            result.add(page);
        		break;
        		
        	case -2:
        	    for (Page page : book.getRegularPages())
        	        if ((page.getNumber() % 2) == 0)
        	            result.add(page);
        		break;
        		
        	case -3:
        	    result.addAll(book.getRegularPages());
        		break;
        		
        	default:
        	    result.add(book.getPage(ref));
        	}
        }
        return result;
    }
}
