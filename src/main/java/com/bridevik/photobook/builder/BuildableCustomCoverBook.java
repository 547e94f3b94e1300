/*
 * Describes a book whose front cover can hold several pictures: the cover picture count is the
 * size of the front cover template's picture list, or one when no template is set, and the first
 * body page always holds one picture. The picture limits combine that cover count, the first-page
 * picture and the per-page maximum. Page numbers 0 and 1000, which the autofill progress display
 * treats as front and back covers, and page 1 get special handling in the layout and formatting
 * checks. The two spread checks read numOfPages, so setNumberOfPages must be called before them.
 */
package com.bridevik.photobook.builder;

import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;

/**
 * class BuildableCustomCoverBook.
 * This book has front and back cover templates which can hold custom number of pictures. 
 * The first page of body also has a place holder for a picture
 */
public class BuildableCustomCoverBook extends BuildableBook {
	
	/**
	 * @param type
	 * @param theme
	 */
	public BuildableCustomCoverBook(BookType type, BookTheme theme) {
		super(type, theme);
		// Runs after the parent constructor's init, so the cover template refs, and the front
		// template when the theme has one, are already copied onto the cover type that the getters
		// below read.
		bookType.getFirstPageType().setType(1);
	}
	
	public int getMaxAllowedPictures() {
		int result = 0;
		int numOfCoverPics = getNumberOfCoverPictures();
		if (bookType.getCoverType().getFrontCoverTemplate() != null) {
			numOfCoverPics = bookType.getCoverType().getFrontCoverTemplate().getPictures().size();		
		}
		// Example: a front template with 3 pictures, maxPages 20 and maxPicsPerPage 4 gives 3 + 1
		// + 19 * 4 = 80.
		result = numOfCoverPics + getNumberOfFirstPagePictures() +
			(bookType.getMaxPages() - 1) * bookType.getMaxPicsPerPage(); 
		return result;
	}
	
	public int getMinAllowedPictures() {		
		// Example: minPages 20 with no front template gives 20 + 1 = 21.
		return bookType.getMinPages() + getNumberOfCoverPictures();
	}
	
	public int getNumberOfPictures() {
		return 0;
	}

	public int getNumberOfCoverPictures() {		
		int result = 1;
		if (bookType.getCoverType().getFrontCoverTemplate() != null) {
			result = bookType.getCoverType().getFrontCoverTemplate().getPictures().size();		
		}
		return result;
	}
	
	public int getNumberOfFirstPagePictures() {
		return 1;
	}

	public int getFirstLayoutPage() {		
		return 2;
	}
	
	public boolean pageNeedsLayout(int pageNum) {
		boolean result = true;
		// Page 0 skips layout only when a front template exists; pages 1000 and 1 always skip it.
		if (pageNum == 0 && bookType.getCoverType().getFrontCoverTemplate() != null) {
			result = false;
		} else if (pageNum == 1000) {
			result = false;
		} else if (pageNum == 1) {
			result = false;
		}
		return result;
	}
	
	public boolean pageNeedsFormatting(int pageNum) {
		boolean result = true;
		// Since && binds tighter than ||, either cover page skips formatting when the front or the
		// back template exists and its background is not removable.
		if (pageNum == 0 && (bookType.getCoverType().getFrontCoverTemplate() != null &&
			!bookType.getCoverType().getFrontCoverTemplate().isBackgroundRemovable() ||
			bookType.getCoverType().getBackCoverTemplate() != null &&
			!bookType.getCoverType().getBackCoverTemplate().isBackgroundRemovable())) 
		{
			result = false;
		} else if (pageNum == 1000 && (bookType.getCoverType().getBackCoverTemplate() != null &&
				!bookType.getCoverType().getBackCoverTemplate().isBackgroundRemovable() ||
				bookType.getCoverType().getFrontCoverTemplate() != null &&
				!bookType.getCoverType().getFrontCoverTemplate().isBackgroundRemovable()))
		{
				result = false;
		} 
		return result;
	}

	public boolean pageCanBeSpread(int pageNum) {
		// Example with 24 pages: pages 1 and 22 cannot be part of a spread; while numOfPages is
		// still 0 the second test compares with -2, so only page 1 is excluded.
		return ((pageNum != 1) && (pageNum != numOfPages - 2));
	}
	
	public boolean pageCanStartSpread(int pageNum) {
		// Only even pages may start a spread, and never numOfPages - 2; for 24 pages that allows
		// 0, 2, ..., 20.
		return ((pageNum % 2 == 0) && (pageNum != numOfPages - 2));
	}
	
}
