package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.helper.FileHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.dialog.DialogHelper;
import com.bridevik.photobook.ui.dialog.ErrorReportDialog;
import com.bridevik.photobook.util.UIContext;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Command to handle book save in different name.
 * It will create a new book, as copy of currently opened book.
 * 
 * Upon execution it displays new book name input dialog. If user specifies
 * existent book name, then it asks what to do: overwrite or choose new name.
 *
 */
public class BookSaveAsCommand
	extends SimpleCommand {

	private static final long serialVersionUID = 1L;

	/** Main window */
	private MainWindow window;
	
	/** Old project. */
	private BookProject oldProject;
	
	/**
	 * Creates the command with the given label.
	 */
	public BookSaveAsCommand(final String name) {
		super(name);
	}
	
	/**
	 * Executes the command if a book is currently open.
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		window = (MainWindow) UIContext.getInstance().getMainWindow();
		oldProject = window.getProject();
		// do not do anything if there is no open book
		if (oldProject == null)
			return;
		// Reached only when a book is open, so doIt can read oldProject without a null check.
		doIt();
	}

	@Override
	public void doIt() {
		logStart();
		// retrieving existing library
		BookProjectDAO dao = new BookProjectDAO();
		dao.init();
		
		// compsoing and displaying message dialog
		StringBuffer sb = new StringBuffer();
		sb.append(Messages.getString("BOOK_NEW_NAME"));
		sb.append(Environment.NEWLINE);
		sb.append(MessageFormat.format(Messages.getString("ILLEGAL_CHARS_ADVICE"),
			FileHelper.getIllegalChars()));
		// A null result means the dialog was cancelled; any text, even blank, is validated below.
		String name = (String) SwingTools.showInputDialog(window, sb.toString(),
			Messages.getString("BOOK_SAVE_AS_NEW"),
			JOptionPane.QUESTION_MESSAGE, null, null, "");
		
		// checking whatever user decided
		if (name == null) {
			logCancel();
			return;
		}
		
		// checking for empty name
		name = name.trim();
		if (name.length() > 0) {
			
			// checking for valid file name
			if (!FileHelper.isValidFileName(name)) {
				SwingTools.showMessageDialog(window, MessageFormat.format(Messages.getString(
					"ILLEGAL_CHARS_ADVICE"), FileHelper.getIllegalChars()),
					Messages.getString("NAME_ILLEGAL_CHARS"),
					JOptionPane.ERROR_MESSAGE);
				name = null;
				
				// start over
				doIt();
				return;
			}
			
			// checking whatever name is the same as old name
			if (name.equalsIgnoreCase(oldProject.getName())) {
				SwingTools.showMessageDialog(window, Messages.getString("BOOK_NAME_SAME"),
					Messages.getString("BOOK_NAME_ILLEGAL"),
					JOptionPane.ERROR_MESSAGE);
				name = null;
				
				// start over
				doIt();
				return;
			}
			
			// check if specified name already exists
			if (dao.getSummariesAsMap(true).containsKey(name.toLowerCase())) {
				Object[] options = {
					Messages.getString("OVERWRITE"),
					Messages.getString("NEW_NAME")
				};
				sb = new StringBuffer();
				sb.append(MessageFormat.format(Messages.getString("BOOK_NAME_EXISTS"), name));
				sb.append(Environment.NEWLINE);
				sb.append(Messages.getString("WANT_TO_REPLACE"));
				
				// displaying confirmation dialog
				int n = SwingTools.showOptionDialog(window, sb.toString(),
					Messages.getString("BOOK_EXISTS"), JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, Environment.getWarningIcon(), options,
					options[1]);
				
				// asking for new name
				if (n == 1) {
					name = null;
					
					// start over
					doIt();
					return;
				}
				// user cancelled
				else if (n == JOptionPane.CLOSED_OPTION) {
					logCancel();
					return;
				}
				
				// else overwriting existing book. No action required - it'll be save below
			}
		}
		// empty name entered
		else {
			SwingTools.showMessageDialog(window, Messages.getString("BOOK_NAME_EMPTY"),
				Messages.getString("BOOK_NAME_ILLEGAL"),
				JOptionPane.ERROR_MESSAGE);
			name = null;
			
			// start over
			doIt();
			return;			
		}
		
		// validating whatever book. Shit happens!
		if (!UIContext.getInstance().getBookEditor().isNumberOfPagesValid()) {
			logError("Number of pages is invalid (odd number): " +
				(UIContext.getInstance().getBookEditor().getPageCount() - 2));
			
			// showing alert dialog
			SwingTools.showMessageDialog(window,
				DialogHelper.makeReportInstructionsOddPageCount(),
				Messages.getString("BOOK_CANT_SAVE"),
				JOptionPane.QUESTION_MESSAGE,
				Environment.getWarningIcon());
			
			// initiating error reporting process
			ErrorReportDialog dialog = new ErrorReportDialog(window,
				DialogHelper.makeReportReasonOddPageCount());
			dialog.setReason("Number of pages is invalid (odd number): " + 
				(UIContext.getInstance().getBookEditor().getPageCount() - 2));
			dialog.show();
			
			// stop! I said - stop!
			return;
		}
		
		// storing cursor for resetting it later
		Cursor defaultCursor = window.getCursor();
		window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// creating new book
		BookProject project = new BookProject();
		
		// storing project name and book type
		project.setName(name);
		Book book = new Book();
		book.setType(oldProject.getBook().getType());
		book.setProduct(oldProject.getBook().getProduct());
		book.setPages(UIContext.getInstance().getBookEditor().extractPages());
		project.setBook(book);

		// setting all images to new project
		Vector images = window.getBottomPanel().getImagePanel().getFiles();
		project.setImages(images);
		
		// re-setting current window's project
		window.setProject(project);
		project.setLocation(dao.getProjectDirectory().toString());
		
		// saving the new book
		dao.save(project);
		
		// setting new window title
		setWindowTitle();
		
		// clearing undo stack
		window.clearUndo();
		window.markForSave(false);
		
		// restoring window cursor
		window.setCursor(defaultCursor);
		logInfo("New book name - " + name);
		logEnd();
	}
	
	/**
	 * Sets the main window title.
	 * Window's title is composed of book's project name,
	 * and localized book type string.
	 */
	private void setWindowTitle() {
		StringBuffer sb = new StringBuffer();
		sb.append(window.getProject().getName());
		// Title layout is "name – localized type", joined by an en dash.
		sb.append(" \u2013 ");
		sb.append(window.getProject().getBook().getType().toLocalizedString());
		window.setWindowTitle(sb.toString());
	}
}
