package com.bridevik.photobook.builder;

import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;

/**
 * Abstract parent class for books which are built dynamically according to their types and themes
 */
public abstract class BuildableBook {
	public static final int UNDEFINED = -1;
	
	protected BookType bookType = null;	
	protected BookTheme bookTheme = null;
	protected int numOfPages = 0;
	
	/**
	 * @param bookType
	 * @param theme
	 */
	public BuildableBook(BookType bookType, BookTheme theme) {
		this.bookType = bookType;
		this.bookTheme = theme;
		init();
	}
	
	/**
	 * Factory method to get the correct buildable book type
	 * @param type
	 * @param theme
	 * @return
	 */
	public static BuildableBook getBook(BookType type, BookTheme theme) {
		BuildableBook result = null;
		
		// Cover type 1 gives a fixed cover book, 2 a punch-out cover book, and any other value
		// falls back to a custom cover book, so this never returns null.
		int coverType = type.getCoverType().getType();
		switch (coverType) {
			case 1:
				result = new BuildableFixedCoverBook(type, theme);
				break;
			case 2:
				result = new BuildablePunchoutCoverBook(type, theme);
				break;
			default:
				result = new BuildableCustomCoverBook(type, theme);
				break;
		}
		return result;		
	}
	
	/**
	 * Called from the constructor, so it runs before any subclass constructor body; overrides must
	 * not rely on subclass fields being set yet.
	 */
	protected void init() {		

		//Each cover ref is taken from the theme's ref for that cover
		bookType.getCoverType().setFrontCoverTemplateRef(bookTheme.getFrontCoverTemplateRef(bookType));
		bookType.getCoverType().setBackCoverTemplateRef(bookTheme.getBackCoverTemplateRef(bookType));
		
		//The front cover template may be null, so it is only set when present
		if ( bookTheme.getFrontCoverTemplate(bookType) != null){
			bookType.getCoverType().setFrontCoverTemplate(bookTheme.getFrontCoverTemplate(bookType));
		}
		
	}
	
	public abstract int getFirstLayoutPage();
	
	public abstract int getMinAllowedPictures();
	
	public abstract int getMaxAllowedPictures();
	
	public abstract int getNumberOfPictures();

	public abstract int getNumberOfCoverPictures();
	
	public abstract int getNumberOfFirstPagePictures();
	
	public abstract boolean pageNeedsLayout(int pageNum);
	
	public abstract boolean pageNeedsFormatting(int pageNum);
	
	public abstract boolean pageCanBeSpread(int pageNum);
	
	public abstract boolean pageCanStartSpread(int pageNum);
	
	/**
	 * Subclasses compare page numbers against numOfPages - 2 for spreads, so this must be set
	 * before those checks are used; it starts at 0.
	 */
	public void setNumberOfPages(int number) {
		numOfPages = number;
	}
	
	public int getOrientation() {
		return bookType.getOrientation();
	}
	
	public int getMinPages() {
		return bookType.getMinPages();
	}
	
	public int getMaxPages() {
		return bookType.getMaxPages();
	}
	
	public int getPageIncrement() {
		return bookType.getPageIncrement();
	}
	
	public int getMaxPicsPerPage() {
		return bookType.getMaxPicsPerPage();
	}

	public BookType getBookType() {
		return bookType;
	}
	
}
