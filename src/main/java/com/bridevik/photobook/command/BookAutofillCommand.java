/*
 * Fills the book's picture frames with the pictures listed in the bottom image panel, running the
 * fill on a SwingWorker. doIt checks for a project, pictures, page layouts and free frames, and
 * unless silent asks whether to overwrite or keep pictures already placed, then execute starts a
 * Worker. The Worker turns off other commands and editor change listening while
 * editor.autoFillBook runs, keeps the returned map of frames to their previous files for undoIt,
 * and in done registers the command and marks the project for saving. Updater drives the status
 * bar progress from PAGE_LOADED events that the Worker relays from the editor.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.StatusBar;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.jdesktop.swingworker.SwingWorker;

/**
 * class BookAutofillCommand.
 */
public class BookAutofillCommand extends SimpleCommand implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;
	private MainWindow window;
	private BookEditor editor;
	/**
	 * Files to place; in preserve mode this is narrowed to the pictures not yet in the book.
	 */
	private Vector pictures;	
	private boolean preserve;
	
	/**
	 * Maps each PictureImage touched by the fill to the File it held before; undoIt reformats each
	 * picture with its saved file.
	 */
	private HashMap savedFrames = null;
	/**
	 * Changed only through setCanUndo; the fill itself never sets it.
	 */
	private boolean canUndo = false;
	
	public BookAutofillCommand(String label) {
		super(label);
	}

	/**
	 * Copies references, so the copy shares the same picture list and saved-frame map with the
	 * source command.
	 */
	public BookAutofillCommand(BookAutofillCommand command) {
		super(command);
		window = command.window;
		editor = command.editor;
		pictures = command.pictures;
		preserve = command.preserve;
		savedFrames = command.savedFrames;
		canUndo = command.canUndo;
	}

	public void actionPerformed(ActionEvent e) {
		doIt();
	}

	public void doIt() {
		doIt(false);
	}

	public void doIt(boolean silent) {
		logStart();
		// Reset on every run so an earlier Preserve choice does not carry over.
		preserve = false;
		
		//init members
		editor = UIContext.getInstance().getBookEditor();
		window = (MainWindow) UIContext.getInstance().getMainWindow();
		// Without a project the command ends quietly, with no message or log.
		if (window.getProject() == null) {
			return;
		}
		pictures = window.getBottomPanel().getImagePanel().getFiles();
		if (pictures == null || pictures.isEmpty()) {
			if (!silent) {
				StringBuffer sb = new StringBuffer();
				sb.append(Messages.getString("AUTOFILL_NO_PICS"));
				sb.append(Environment.NEWLINE);
				sb.append(Messages.getString("AUTOFILL_LOAD_PICS"));
				//show a message
				SwingTools.showMessageDialog(window,
					sb.toString(), 
					Messages.getString("CANT_PROCEED"),
					JOptionPane.QUESTION_MESSAGE,
					Environment.getWarningIcon());
			}
			logInfo("No pictures loaded into the project, exiting");
			return;
		}
		
		//if book has no layouts - report and exit
		if (!editor.bookHasLayout()) {
			if (!silent) {
				StringBuffer sb = new StringBuffer();
				sb.append(Messages.getString("AUTOFILL_NO_LAYOUTS"));
				sb.append(Environment.NEWLINE);
				sb.append(Messages.getString("AUTOFILL_LAYOUT_FIRST"));
				//show a message
				SwingTools.showMessageDialog(window,
					sb.toString(), 
					Messages.getString("CANT_PROCEED"),
					JOptionPane.QUESTION_MESSAGE,
					Environment.getWarningIcon());
			}
			logInfo("No pages with layouts, exiting");
			return;
		}
		//if all frames are already filled - warn and offer to overwrite
		if (!editor.bookHasFreePictureFrames()) {
			logInfo("All frames have pictures");
			if (!silent) {
				Object[] options = {Messages.getString("OVERWRITE"),
									Messages.getString("CANCEL")};
				StringBuffer sb = new StringBuffer();
				sb.append(Messages.getString("AUTOFILL_ALL_FRAMES_USED"));
				sb.append(Environment.NEWLINE);
				sb.append(Messages.getString("OVERWRITE_OPTION"));				
				int n = SwingTools.showOptionDialog(window, sb.toString(),
						Messages.getString("AUTOFILL_NO_FRAMES"),
				                    JOptionPane.YES_NO_OPTION,
				                    JOptionPane.QUESTION_MESSAGE,
				                    null,
				                    options,
				                    options[1]);				    
				// Index 1 is the Cancel option and -1 is JOptionPane.CLOSED_OPTION.
				if ((n == 1) || (n == -1)) { //Cancel or dialog closed
					logCancel();
					return;
				}
			}
		}
		//if there are some pics and some frames but not all - warn and offer choices
		else    //there are some free frames
		if (!silent) {
			// Reached only when free frames exist and not silent; in silent mode these checks are
			// skipped and every loaded picture is passed with preserve false.
			Vector bookPics = editor.getBookPictures();
			if (!bookPics.isEmpty()) {  //if there are pics
				logInfo(Messages.getString("AUTOFILL_SOME_FRAMES_USED"));
				Vector unused = getUnusedPictures();
				//if there no new pics to use - inform the user
				if (unused.isEmpty()) {
					StringBuffer sb = new StringBuffer();
					sb.append(Messages.getString("AUTOFILL_ALL_PICS_USED"));
					sb.append(Environment.NEWLINE);
					sb.append(Messages.getString("AUTOFILL_ADD_PICS"));
					//show a message
					SwingTools.showMessageDialog(window,
						sb.toString(), 
						Messages.getString("AUTOFILL_NO_UNUSED_PICS"),
						JOptionPane.INFORMATION_MESSAGE);
					logInfo("All pictures are already used, exiting");
					return;
				}
				//else - the comparison only makes sense given that there are some pictures
				//offer the user to fill in only new pictures and preserve old ones
				Object[] options = {Messages.getString("PRESERVE"),
									Messages.getString("REPLACE"),
									Messages.getString("CANCEL")};
				StringBuffer sb = new StringBuffer();
				sb.append(Messages.getString("AUTOFILL_PRESERVE_OPTION"));
				sb.append(Environment.NEWLINE);
				sb.append(Messages.getString("WHAT_TO_DO"));
				int n = SwingTools.showOptionDialog(window, sb.toString(),
						Messages.getString("BOOK_HAS_PICTURES"),
				                    JOptionPane.YES_NO_CANCEL_OPTION,
				                    JOptionPane.QUESTION_MESSAGE,
				                    null,
				                    options,
				                    options[0]);
				//if dialog is closed or Cancel
				if ((n == -1) || (n == 2)) {    //exit - return
					logCancel();
					return;
				}
				//if Preserve option chosen
				if (n == 0) {    
					// Passing only unused pictures keeps pictures already in the book from being
					// placed a second time.
					preserve = true;
					pictures = unused;  //fill only frames w/o pictures
					logInfo("Some frames have pictures, user decides to preserve them");
				}
				//else overwrite
				else {
					logInfo("Some frames have pictures, user decides to overwrite them");
				}
			}
			else {
				logInfo("Book has only empty frames, proceeding");
			}
		}
		execute();
	}
	
	private void execute() {
		// A new Worker is built on each call, so redoIt re-runs the fill with the stored pictures
		// and preserve flag; Updater reads the page count when it is constructed here.
		Worker worker = new Worker();
		worker.setToRegister(this);
		worker.addPropertyChangeListener(new Updater());
		worker.addPropertyChangeListener(this);
		worker.execute();
	}
	
	public boolean canUndo() {
		return canUndo;
	}

	public void setCanUndo(boolean value) {
		canUndo = value;
	}
	
	public void undoIt() {
		// Undo does nothing when no fill has recorded any frames.
		if (savedFrames == null || savedFrames.keySet().isEmpty()) {
			return;
		}
		Iterator i = savedFrames.keySet().iterator();
		while (i.hasNext()) {
			PictureImage pic = (PictureImage) i.next();
			pic.formatPicture((File) savedFrames.get(pic));
		}
		// Refreshes the panel's active list after the restored files are back in their frames.
		UIContext.getInstance().getBookImagesPanel().addActiveList(editor.getBookPictures(true));
	}

	public void redoIt() {
		execute();
	}

	public SimpleCommand copy() {
		return new BookAutofillCommand(this);
	}
	
	/**
	 * The method filters out the pictures which are already used in this
	 * book (behind the scenes in the editor) and returns only pictures which
	 * are not used yet. This is used only in autofill
	 * @return
	 */
	private Vector getUnusedPictures() {
		Vector result = new Vector();
		// Using sets collapses duplicate files, and the result follows HashSet iteration order
		// rather than panel order.
		HashSet allPics = new HashSet (pictures);
		HashSet bookPics = new HashSet(editor.getBookPictures());
		HashSet difference = new HashSet(allPics);
		difference.removeAll(bookPics);
		Iterator i = difference.iterator();
		while (i.hasNext()) {
			result.add(i.next());
		}
		return result;
	}

	/**
	 * class Worker.
	 * This worker class calls the editor and forwards its progress events.
	 */
	class Worker extends SwingWorker implements PropertyChangeListener {
		
		BookAutofillCommand toRegister = null;
		
		Worker() {
			// Listens to the editor so its progress events can be relayed; done removes this
			// listener.
			editor.addPropertyChangeListener(this);
		}
		
		public void setToRegister(BookAutofillCommand command) {
			toRegister = command;
		}
		
		protected Object doInBackground() throws Exception {
			// Starts from an empty map so that if autoFillBook throws, undoIt finds nothing to
			// restore.
			savedFrames = new HashMap();
			Vector commands = null;
			try {
				commands = CommandContext.getInstance().disableActiveCommands();
				editor.setListeningToChanges(false);
				savedFrames = editor.autoFillBook(pictures, preserve);				
			} catch (Throwable t) {
				// Errors are logged and not rethrown, so done still runs and the command is
				// registered even after a failed fill.
				logError("Autofill: error in execution", t);
			} finally {
				// The finally block turns commands and change listening back on whether or not the
				// fill succeeded.
				CommandContext.getInstance().enableCommands(commands);
				editor.setListeningToChanges(true);
				
				UIContext.getInstance().getBookImagesPanel().addActiveList(editor.getBookPictures(true));
			}
			return null;
		}
		
		public void propertyChange(PropertyChangeEvent evt) {
			// Re-fires editor events as the worker's own events, so Updater and the command
			// receive PAGE_LOADED.
			firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
		}

		protected void done() {
			window.registerCommand(toRegister);
			editor.removePropertyChangeListener(this);
			UIContext.getInstance().getBookImagesPanel().addActiveList(editor.getBookPictures(true));			
			//save book is enabled
			window.markForSave(true);			
			editor.revalidateBook();
			logEnd();
		}
		
	}

	/**
	 * class Updater.
	 * This class handles the progress bar display.
	 */
	class Updater implements PropertyChangeListener {
		StatusBar status;
		JProgressBar progress;
		int numberOfPages;
		MessageFormat mf = new MessageFormat(Messages.getString("AUTOFILL_LOADING_PAGES"));
		
		Updater() {
			init();
		}
		
		private void init() {
			numberOfPages = UIContext.getInstance().getBookEditor().getPageCount();
			status = UIContext.getInstance().getStatusBar();
			progress = status.getProgressBar();
			// Value 0 marks the front cover and numberOfPages - 1 the back; with 24 pages the bar
			// runs from -1 to 23.
			progress.setMinimum(-1);
			progress.setMaximum(numberOfPages - 1);
			progress.setString(MessageFormat.format(Messages.getString("AUTOFILL_LOADING_PICS"), 
					Integer.valueOf(pictures.size())));
			status.displayProgressBar();
		}
		
		public void propertyChange(PropertyChangeEvent evt) {
			if ("PAGE_LOADED".equals(evt.getPropertyName())) {
				updateDisplay(((Integer) evt.getNewValue()).intValue());
			} else if ("state".equals(evt.getPropertyName()))  {
				// Hides the bar once the worker reports the DONE state.
				if (evt.getNewValue().equals(SwingWorker.StateValue.DONE)) {
					status.hideProgressBar();
				}
			}
		}
		
		public void updateDisplay(int pageNum) {
			int page = 0;
			String display = "";
			switch (pageNum) {
				case 0: {
							page = 0;
							display = Messages.getString("AUTOFILL_LOADING_FRONT");
						} break;
				// Page 1000 is mapped to the last bar position so the back cover fills the bar.
				case 1000: {
							page = numberOfPages -1;
							display = Messages.getString("AUTOFILL_LOADING_BACK");
						} break;
				default: {
							page = pageNum; 
							// Body pages show "page of total" with the total excluding both
							// covers, e.g. 5 of 22 for a 24-page book.
							Object []args = {Integer.valueOf(pageNum), 
									Integer.valueOf(numberOfPages - 2)};
							display = mf.format(args);
						} break;
			}
			progress.setString(display);
			progress.setValue(page);
			//select the page being loaded if it is currently visible
			int startPage = window.getTopPanel().getBrowseBookPanel().getFirstVisiblePage();
			int lastPage = window.getTopPanel().getBrowseBookPanel().getLastVisiblePage();
			// Selects the page only when it lies within the visible range of the browse panel.
			if ((pageNum >= startPage) && (pageNum <= lastPage)) {
				window.getTopPanel().getBrowseBookPanel().setSelectedPage(pageNum);
			}			
		}
	}

	public void commit() {
		cleanup();		
	}
	
	/**
	 * Drops references to the window, editor, pictures and saved frames once the command is
	 * committed.
	 */
	private void cleanup() {
		window = null;
		editor = null;
		pictures = null;
		savedFrames = null;
	}

	/**
	 * Passes the worker's relayed events on to this command's own listeners.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
	}
}
