package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.output.JPEGPrintManager;
import com.bridevik.photobook.output.PDFPrintManager;
import com.bridevik.photobook.output.PrintManager;
import com.bridevik.photobook.ui.dialog.DialogHelper;
import com.bridevik.photobook.ui.dialog.ErrorReportDialog;
import com.bridevik.photobook.util.UIContext;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * Command handling Send to Print action from File menu.<br />
 * 
 * It returns a JPEGPrintManager instance for output type 2,
 * and a PDFPrintManager instance otherwise.<br />
 * 
 * It also overrides validateBook() method, to validate whatever page count is valid
 * for a given book type.
 *
 */
public class BookSendToPrintCommand
	extends BookPrintingExportingCommand {

	/**
	 * Default constructor, delegates all work to super class
	 * @param name Name for the command
	 */
	public BookSendToPrintCommand(String name) {
		super(name);
	}

	
	/**
	 * Returns PrintManager instance for the command
	 */
	@Override
	protected PrintManager getPrintManager(int outputType) {
		return (outputType == BookType.BOOK_OUTPUT_TYPE_JPEG ? new JPEGPrintManager()
			: new PDFPrintManager());
	}
	
	/**
	 * Validates the book to make sure that number of pages is correct.
	 */
	@Override
	protected boolean validateBook(final BookEditor editor) {
		boolean proceed = false;
		// page count
		int numOfPages = editor.getPageCount() - 2;
		// page increments for this book type
		int increments = window.getBook().getType().getPageIncrement();
		
		// if number of pages is invalid
		if (! editor.isNumberOfPagesValid()) {
			// An odd count stops printing before the page-increment rule is checked.
			logError("Number of pages in invalid (odd number): " + numOfPages);
			
			// showing alert message
			SwingTools.showMessageDialog(window,
				DialogHelper.makeReportInstructionsOddPageCount(), 
				Messages.getString("BOOK_CANT_PRINT"),
				JOptionPane.QUESTION_MESSAGE,
				Environment.getWarningIcon());
			
			// initiating error reporting process
			ErrorReportDialog dialog = new ErrorReportDialog(window,
				DialogHelper.makeReportReasonOddPageCount());
			dialog.setReason("Number of pages is invalid (odd number): " + 
				(UIContext.getInstance().getBookEditor().getPageCount() - 2));
			dialog.show();
			
			// stop! I said - stop!
			return proceed;
		}
		
		// if page count is not valid
		if (((numOfPages - window.getBook().getType().getMinPages())
			% increments) != 0) {
			
			StringBuffer sb = new StringBuffer();
			sb.append(MessageFormat.format(Messages.getString("BOOK_PAGE_COUNT"),
				Integer.valueOf(numOfPages)));
			sb.append(Environment.NEWLINE);
			// When the minimum is itself a multiple of the increment, the simpler message asks
			// only for a multiple; otherwise the minimum is shown as well.
			if (window.getBook().getType().getMinPages() % increments == 0) {
				sb.append(MessageFormat.format(Messages.getString("BOOK_PAGE_COUNT_REQ"),
					Integer.valueOf(increments)));
			}
			else {
				sb.append(MessageFormat.format(Messages.getString("BOOK_PAGE_COUNT_REQ_1"),
					Integer.valueOf(increments),
					Integer.valueOf(window.getBook().getType().getMinPages())));
			}
			sb.append(Environment.NEWLINE);
			if (window.getBook().getType().getMinPages() % increments == 0) {
				sb.append(MessageFormat.format(Messages.getString(
					"BOOK_PAGE_COUNT_PRINT"),
					Integer.valueOf(increments)));
			}
			else {
				sb.append(MessageFormat.format(Messages.getString(
					"BOOK_PAGE_COUNT_PRINT_1"),
					Integer.valueOf(increments),
					Integer.valueOf(window.getBook().getType().getMinPages())));
			}
			
			// showing alert dialog with the above
			SwingTools.showMessageDialog(window,
				sb.toString(),
				Messages.getString("BOOK_PAGE_COUNT-ALERT"),
				JOptionPane.QUESTION_MESSAGE,
				Environment.getWarningIcon());
			
			logWarning("Invalid number of pages ( " + numOfPages + ") for printing." +
				" This book type requires requires the number of pages to be a multiple of " +
				increments);
			
			return proceed;
		}
		
		// else invoking super's one
		else
			return super.validateBook(editor);
	}

}
