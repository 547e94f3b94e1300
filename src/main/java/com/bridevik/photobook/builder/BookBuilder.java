/*
 * Builds a book project from pictures, a book type and a theme. makeBook sets the book type on the
 * SizeCalculator singleton and gets a BuildableBook. It then adjusts the first page type before
 * BookLayoutBuilder maps page indexes to layouts. If that map is null, the returned project has no
 * book. Otherwise pages are laid out, then the front cover is rebuilt, then theme formatting and
 * the caption are applied. The caption and useFullPagePictures must be set before makeBook is
 * called.
 */
package com.bridevik.photobook.builder;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.helper.BookHelper;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.wizard.EasyBookWizard;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

/**
 *
 * BookBuilder - principle class for building a 'book'.
 * The builder takes pictures, book type, and a theme as input. 
 * From those, it builds a page arrangement for each page, flow leftover pictures, format the pages, adds caption, etc.
 */
public class BookBuilder {
	// data
	private Vector<File> pictures = null;
	private BookType bookType = null;
	private BookTheme bookTheme = null;
	private EasyBookWizard.CaptionDef caption = null;
	private boolean useFullPagePictures = PrivateLabelManager.getWizardUseFullPagePictures(); 	// if only one picture is left on page then 
																							// if true, use full page layout 
																							// if false, leave it be.
	
	//constructor
	public BookBuilder(BookTheme bookTheme, BookType bookType, Vector<File> pictures) {
		this.bookTheme = bookTheme;
		this.bookType = bookType;
		this.pictures = pictures;
	}
	
	public BookProject makeBook() {
		BookProject result = new BookProject();
		Book book = null;
		// The book type is stored on a shared singleton, so it stays set after this call returns.
		SizeCalculator.getInstance().setBookType(bookType);
		BuildableBook buildable = BuildableBook.getBook(bookType, bookTheme);
		// This must run before BookLayoutBuilder is created, because it changes the first page
		// type's orientation and caption flag.
		processFirstPage(buildable);
		
		BookLayoutBuilder builder = new BookLayoutBuilder(buildable, bookTheme.getLayouts(bookType), pictures);		
		HashMap<Integer, PageLayout> pageMap = builder.createBookLayout();		
		if (pageMap != null) {
			// A map with 11 entries creates a book with makeNewBook(bookType, 10).
			book = BookHelper.makeNewBook(bookType, pageMap.size() - 1);
			book.setThemeName(bookTheme.getName());
			layoutBook(buildable, book, pageMap);
			processFrontCover(book);
			formatBook(book);
			makeCaption(book);
			result.setBook(book);
		}
		return result;
	}
	
	private void layoutBook(BuildableBook buildable, Book book, HashMap<Integer, PageLayout> pageMap) {
		Page page = null;
		PageLayout layout = null;
		// The loop expects map keys to run from 0 to size-1 without gaps; a missing key gives a
		// null layout and fails below.
		for(int pageNum = 0; pageNum < pageMap.size(); pageNum++){
			if (buildable.pageNeedsLayout(pageNum)){			
				boolean borderAllowed = true;
				page = book.getPage(pageNum);
				layout = pageMap.get(pageNum);
				if (layout.getPictureHolders().size() == 1 && useFullPagePictures){
					PictureHolder holder = (PictureHolder) layout.getPictureHolders().elementAt(0);
					// A lone holder is replaced by a full-page layout only when its orientation
					// matches the book's, or the book's orientation is 3. Borders are then turned
					// off for that page.
					if (LayoutHelper.determineOrientation(holder) == book.getType().getOrientation() || book.getType().getOrientation() == 3){				
						layout = LayoutHelper.makeFullPagePicture(book.getType());
						borderAllowed = false;
					}
				}
				LayoutHelper.layoutPage(page, layout, borderAllowed);
			}
		}
	}
	
	private void formatBook(Book book){
		BookThemeFormatter themeBuilder = new BookThemeFormatter(bookTheme);
		themeBuilder.formatBook(book);
	}
	private void makeCaption(Book book){
		// With no caption text, front-cover captions are cleared, but only if the cover type has a
		// template and the caption list exists.
		if(caption == null || caption.getText().length() == 0){		
			if (bookType.getCoverType().getFrontCoverTemplate()  != null && book.getFrontCover().getCaptions() != null)	{				
				book.getFrontCover().getCaptions().removeAllElements();
			}
		}
		else{
			// The caption page number is used directly as a page index. Only the first caption on
			// that page gets the text.
			Page captionPage = book.getPage(caption.getPageNum());
			Vector caps = captionPage.getCaptions();
			if (caps.size() != 0){
				((Caption)caps.elementAt(0)).setText(caption.getText());
			}
			// Only pages 0 and 1 are handled: a caption on page 1 clears page 0's captions, and
			// any other value clears page 1's.
			int otherPage = caption.getPageNum() == 0 ? 1:0; // get the other page number
			book.getPage(otherPage).getCaptions().removeAllElements();
		}
	}
	
	private void processFirstPage(BuildableBook buildable){
		// Cover pictures come first in the list, so this index points to the first picture after
		// them. With one cover picture and five pictures, index 1 is used. With a single picture,
		// 0 >= 1 is false and the orientation is left as it was.
		int picIdx = buildable.getNumberOfCoverPictures();
		if (pictures.size() - 1 >= picIdx){
			bookType.getFirstPageType().setHolderOrientation(LayoutHelper.determineOrientation(pictures.elementAt(picIdx)));
		}		
		// This changes the shared bookType object, not a copy, so the flag stays set afterwards.
		if (caption != null && caption.getText().length() != 0 && caption.getPageNum() == 1){
			bookType.getFirstPageType().setHasCaption(true);
		}
	}
	private void processFrontCover(Book book){
		// For cover type 0 without a template, the front cover is replaced by a fixed spread page.
		// That page keeps the orientation of the first front-cover picture's holder, so the old
		// cover must have at least one picture.
		if(bookType.getCoverType().getType() == 0 && 
				bookType.getCoverType().getFrontCoverTemplate() == null){	
			Page page = new Page();
			page.setType(2);
			page.setNumber(0);
			page.setSpread(true);
			int holderOrientation = LayoutHelper.determineOrientation(((PagePicture) book.getFrontCover().getPictures().elementAt(0)).getHolder());
			boolean captionRequired = (caption != null && caption.getText().length() != 0 && caption.getPageNum() == 0);
			LayoutHelper.makeFixedPage(page, bookType, holderOrientation, captionRequired);
			book.removeFrontCover();
			book.setFrontCover(page);
		}		
	}
	public EasyBookWizard.CaptionDef getCaption() {
		return caption;
	}
	public void setCaption(EasyBookWizard.CaptionDef caption) {
		this.caption = caption;
	}
	public boolean isUseFullPagePictures() {
		return useFullPagePictures;
	}
	public void setUseFullPagePictures(boolean useFullPagePictures) {
		this.useFullPagePictures = useFullPagePictures;
	}
}
