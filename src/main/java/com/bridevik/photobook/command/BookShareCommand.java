package com.bridevik.photobook.command;

import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.output.PrintManager;
import com.bridevik.photobook.output.ShareExportManager;

/**
 * Command handling Share menu item from File menu.<br />
 * 
 * It overrides default printing by returning ShareExportManager instance.<br />
 * 
 * It also overrides validateBook() method, so that the book is always
 * considered valid for sharing.
 *
 */
public class BookShareCommand
	extends BookPrintingExportingCommand {

	/**
	 * Default constructor, delegates all work to super class
	 * @param name Name for the command
	 */
	public BookShareCommand(String name) {
		super(name);
	}


	/**
	 * Returns PrintManager instance for the command
	 */
	@Override
	protected PrintManager getPrintManager(int outputType) {
		// The output type is ignored; sharing always uses the same manager.
		return new ShareExportManager();
	}
	
	
	/**
	 * Accepts any book without validation.
	 */
	@Override
	protected boolean validateBook(final BookEditor editor) {
		// Skipping the page checks lets books with odd or off-increment page counts still be
		// shared.
		return true;
	}

}
