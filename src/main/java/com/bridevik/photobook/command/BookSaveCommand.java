package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.dao.BookProjectDAO;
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
 * Command that handles book save.
 * Upon command invocation it compiles a book object model
 * and saves it using DAO.
 *
 */
public class BookSaveCommand
	extends SimpleCommand {

	private static final long serialVersionUID = 1L;
	
	/** Main window */
	private MainWindow window;

	/** Target BookProject object */
	private BookProject project;
	
	/** Whatever book was saved successfully or not */
	private boolean performed;
	
	/**
	 * Creates the command with the given label.
	 */
	public BookSaveCommand(final String name) {
		super(name);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		doIt();
	}
	
	@Override
	public void doIt() {
		logStart();
		// getting main window reference
		window = (MainWindow) UIContext.getInstance().getMainWindow();
		project = window.getProject();
		BookProjectDAO dao = new BookProjectDAO();
		dao.init();
		
		// if there is no opened book - do nothing
		if (project == null)
			return;
		
		// if current book has no name specified - asking user to name it
		if (project.getName() == null) {
			// composing dialog message
			StringBuffer sb = new StringBuffer();
			sb.append(Messages.getString("BOOK_GIVE_NAME"));
			sb.append(Environment.NEWLINE);
			sb.append(MessageFormat.format(Messages.getString("ILLEGAL_CHARS_ADVICE"),
				FileHelper.getIllegalChars()));
			
			// displaying dialog
			String name = (String) SwingTools.showInputDialog(window, sb.toString(),
				Messages.getString("BOOK_SAVE_NEW"),
				JOptionPane.QUESTION_MESSAGE, null, null, "");
			
			// if user cancelled the dialog
			if (name == null) {
				logCancel();
				return;
			}
			
			name = name.trim();
			
			// user specified neither name nor cancelled - alerting him and starting over
			if (name.length() <= 0) {
				SwingTools.showMessageDialog(window, Messages.getString("BOOK_NAME_EMPTY"),
					Messages.getString("BOOK_NAME_ILLEGAL"),
					JOptionPane.ERROR_MESSAGE);
				name = null;
				doIt();
				return;			
			}
			// checking for valid file name
			else if (!FileHelper.isValidFileName(name)) {
				SwingTools.showMessageDialog(window, MessageFormat.format(Messages.getString(
					"ILLEGAL_CHARS_ADVICE"), FileHelper.getIllegalChars()),
					Messages.getString("NAME_ILLEGAL_CHARS"),
					JOptionPane.ERROR_MESSAGE);
				name = null;
				
				// start over
				doIt();
				return;
			}
			// user specified the name - checking whatever it conflicts with existing one
			else {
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
					
					// else overwriting existing book
				}
				
				// saving the project with the new name
				project.setName(name);
				logInfo("Book name - " + name);
			}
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
		
		// storing all pages to book
		window.getBook().setPages(UIContext.getInstance().getBookEditor().extractPages());
		
		// setting all images to new project
		Vector images = window.getBottomPanel().getImagePanel().getFiles();
		project.setImages(images);
		project.setLocation(dao.getProjectDirectory().toString());
		
		// saving the new book
		dao.save(project);
		
		// setting new window title
		setWindowTitle();
		
		// clearing undo stack
		window.clearUndo();
		window.markForSave(false);

		// Set only on the full save path; every early return leaves it at its last value.
		performed = true;
		logEnd();
		
		// restoring window cursor
		window.setCursor(defaultCursor);
	}
	
	/**
	 * Sets the main window title.
	 * Window's title is composed of book's project name,
	 * and localized book type string.
	 */
	private void setWindowTitle() {
		StringBuffer sb = new StringBuffer();
		sb.append(project.getName());
		sb.append(" \u2013 ");
		sb.append(window.getProject().getBook().getType().toLocalizedString());
		window.setWindowTitle(sb.toString());
	}
	
	/**
	 * Shortcut method to execute the command.
	 * @return true if the book was saved
	 */
	public boolean execute() {
		// The result reflects whether this run reached the save, since performed is reset first.
		performed = false;
		doIt();
		return performed;
	}
}
