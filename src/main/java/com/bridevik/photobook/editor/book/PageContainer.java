/*
 * Gives the book view displays their page panels: lookup by number, the current and previous
 * pages, a last-page test, the special panels shown beside the covers and book ends, and the
 * loaded book.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.photobook.domain.Book;

import javax.swing.ListModel;

public interface PageContainer {
	public ListModel getPages();
	public EditorPage getCurrentPage();
	public int getCurrentPageNumber();
	public EditorPage getPage(int pageNumber);
	public EditorPage getPreviousPage();
	public boolean isLastPage(int pageNumber);
	public EditorPage getBookStartPanel();
	public EditorPage getBookEndPanel();
	public EditorPage getFrontCoverReverse();
	public EditorPage getBackCoverReverse();
	public Book getBook();
	public boolean isBookLoaded();

}
