package com.bridevik.photobook.command;

import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.output.PrintManager;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.photobook.validation.BookValidator;

import java.awt.event.ActionEvent;

/**
 * Base for print and export commands: it checks the open book and then passes it to the
 * PrintManager that the subclass supplies.
 */
public abstract class BookPrintingExportingCommand extends SimpleCommand
{
	protected static final long serialVersionUID = 1L;
	protected MainWindow window;
	
	
	public BookPrintingExportingCommand (String label)
	{
		super (label);
	}
	
	
	@Override
	public void actionPerformed (ActionEvent e)
	{
		this.doIt();
	}
	
	
	/**
	 * Factory method that supplies the appropriate print manager.
	 * @param outputType int The book output type
	 * @return PrintManager The print manager to use
	 */
	protected abstract PrintManager getPrintManager(int outputType);
	
	
	@Override
	public void doIt()
	{
		this.logStart();
		this.window = (MainWindow) UIContext.getInstance().getMainWindow();
		Book book = window.getBook();
		// Without an open book the command returns early, so logEnd is not called.
		if (book == null) {
			return;
		}

		BookEditor editor = UIContext.getInstance().getBookEditor();
		boolean proceed = this.validateBook (editor);
		if (proceed)
		{
			this.logInfo ("User proceeds with printing");
			// The subclass picks the manager from the book type's output type.
			int outputType = book.getType().getBookOutputType();
			PrintManager manager = this.getPrintManager (outputType);
			manager.init (window, book, editor);
			manager.printBook();
		}
		else {
			this.logCancel();
		}
		
		this.logEnd();
	}
	
	
	/**
	 * Validates the book for print.  The user may choose to continue if
	 * any warnings or alerts are generated. 
	 * @param editor BookEditor The book editor
	 * @return boolean Whether or not the user may proceed
	 */
	protected boolean validateBook (BookEditor editor)
	{
		boolean result = true;
		
		BookValidator validator = editor.getValidator();
		validator.validate();
		this.logInfo ("Book pre-print validation results:\n\n" + validator.getTextReport());
		
		// A valid book goes ahead without a dialog; only warnings or alerts show the report and
		// ask the user.
		if (! validator.isBookValid())
		{
			validator.showPreprintReport();
			int action = validator.getPrintDecision();
			// 0 means the user declined to print
			if (action == 0) {
				result = false;
			}
		}

		return result;
	}
}
