package com.bridevik.photobook.builder;

import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;

/**
 * BuildablePunchoutCoverBook.
 * This book has a punch-out cover (so no pictures markers on covers are needed). 
 * The first page of the pictures holds a single picture.
 */
public class BuildablePunchoutCoverBook extends BuildableBook {

	/**
	 * @param type
	 * @param theme
	 */
	public BuildablePunchoutCoverBook(BookType type, BookTheme theme) {
		super(type, theme);
		// Punch-out books use first page type 2, while the other book kinds use type 1.
		bookType.getFirstPageType().setType(2);
	}

	public int getMaxAllowedPictures() {
		// The covers carry no pictures; for example 1 + (20 - 1) * 4 = 77.
		return getNumberOfFirstPagePictures() + 
			(bookType.getMaxPages() - 1) * bookType.getMaxPicsPerPage();
	}

	public int getMinAllowedPictures() {
		return bookType.getMinPages();
	}
	
	public int getNumberOfPictures() {
		return 0;
	}

	public int getNumberOfCoverPictures() {
		return 0;
	}

	public int getNumberOfFirstPagePictures() {
		return 1;
	}

	public int getFirstLayoutPage() {		
		return 2;
	}

	public boolean pageNeedsLayout(int pageNum) {
		// Page 0 is the cover and page 1 holds the single first page picture, so neither needs
		// layout.
		return (pageNum != 0 && pageNum != 1);
	}
	
	public boolean pageNeedsFormatting(int pageNum) {
		// Neither cover, page 0 or page 1000, is formatted.
		return (pageNum != 0 &&
				pageNum != 1000);
	}

	public boolean pageCanBeSpread(int pageNum) {
		return ((pageNum != 1) && (pageNum != numOfPages - 2));
	}
	
	public boolean pageCanStartSpread(int pageNum) {
		return ((pageNum % 2 == 0) && (pageNum != numOfPages - 2));
	}

}
