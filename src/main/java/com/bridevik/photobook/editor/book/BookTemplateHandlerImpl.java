/*
 * Applies a stored book template to the open book editor. The template is fetched, scaled when the
 * book type is non-zero, and padded with random copies of its own pages when the editor has more
 * regular pages. Its covers and pages are then loaded into the editor in order, and the pictures
 * that sat in editable frames beforehand are autofilled back in.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.domain.BookTemplate;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Page;

import java.io.File;
import java.util.Enumeration;
import java.util.ListIterator;
import java.util.Random;
import java.util.Vector;

public class BookTemplateHandlerImpl {
	private BookEditor editor;
	
	public BookTemplateHandlerImpl(BookEditor editor) {
		this.editor = editor;
	}

	public void handleBookTemplate(BookTemplateSummary summary) {
		BookTemplateDAO dao = new BookTemplateDAO();
		BookTemplate template = null;
		BookType bookType = editor.getBook().getType();
		if (bookType.getType() != 0) {
			template = dao.retrieveTemplateAndScale(summary, bookType);
		} else {
			template = dao.retrieveTemplate(summary);
		}
		if (template != null) {
			applyTemplate(template);
		}
	}	
	
	private void applyTemplate(BookTemplate template) {
		// A positive diff is the number of pages the template lacks, e.g. 12 editor pages against
		// 10 template pages adds 2 copies.
		int diff = editor.getRegularPages().size()-  template.getBook().getRegularPages().size();
		
		if (diff > 0) {
			expandTemplate(template, diff);
		}
		// Gathered before processTemplate clears and reloads unlocked pages, so these files can be
		// filled back in afterwards.
		Vector<File> pictures = editor.getEditablePictureFiles();
		
		processTemplate(template);
		
		if (!pictures.isEmpty()) {
			this.editor.autoFillBook(pictures, false);
		}
	}
	
	private void expandTemplate(BookTemplate template, int expansion) {
		Random rand = new Random(System.currentTimeMillis());
		Vector pages = template.getBook().getRegularPages();
		int j = pages.size();
		for (int i = 0;i < expansion; i++) {
			int pageNum = rand.nextInt(pages.size());
			Page page = ((Page) pages.get(pageNum)).copy();
			j++;
			// Copies are numbered after the template's existing pages and never form spreads.
			page.setNumber(j);
			page.setSpread(false);
			template.getBook().setPage(page);
		}
	}
	
	private void processTemplate(BookTemplate template) {
		formatCovers(template);
		
		// formatCovers has already removed both covers, so this list pairs template pages with
		// regular editor pages from the start; pairing stops at the shorter list.
		ListIterator<Page> t = template.getBook().getPages().listIterator();
		Enumeration<EditorPage> e = editor.getRegularPages().elements();
		
		while ((e.hasMoreElements()) && (t.hasNext())) {
			EditorPage panel = e.nextElement();
			Page page = t.next();
			
			// The background image location is cleared before loading, so only the rest of the
			// template's background reaches the page.
			if (page.getBackground() != null) {
				page.getBackground().setImageLocation(null);
			}
			
			// Locked pages keep their layout; only their background changes, and only when it is
			// removable.
			if (!panel.getPage().isLayoutLocked()) {
				panel.clear(false);
				panel.loadPage(page);
			} else {
				if (panel.isBackgroundRemovable()) {
					panel.setPictureBackground(page.getBackground());
				}
			}
		}
	}

	private void formatCovers(BookTemplate template) {
		// Removing the covers keeps them out of the page list that processTemplate walks
		// afterwards.
		Page frontCover = template.getBook().removeFrontCover();
		Page backCover = template.getBook().removeBackCover();
	    
	    // page 0 is the front cover
	    EditorPage cover = editor.getPage(0);
	    
	    if (!cover.isLayoutLocked()) {
	    	cover.clear(false);
	    	if (frontCover.getBackground() != null) {
	    		frontCover.getBackground().setImageLocation(null);
	    	}
	    	cover.loadPage(frontCover);
	    }
	    // page 1000 is the back cover
	    cover = editor.getPage(1000);
	    if (!cover.isLayoutLocked()) {
	    	cover.clear(false);
	    	if (backCover.getBackground() != null) {
	    		backCover.getBackground().setImageLocation(null);
	    	}
	    	cover.loadPage(backCover);
	    }
	}
}
