/*
 * Lets the user pick a saved project by name and loads it into the main window, first closing any
 * open project through the close command. actionPerformed reads the saved summaries and shows a
 * message instead of proceeding when there are none. doIt then either closes and then asks, asks
 * and then closes, or just asks. Loading is queued on the event thread: it sets up the window,
 * editor panel and bottom tabs, then hands page loading to a SwingWorker whose page events drive a
 * progress bar through Updater. When loading finishes, done() wires navigation, registers the
 * images and clears every field. openBook(true) skips the lookup and uses a project, window and
 * DAO supplied earlier through the setters.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.ui.CursorToolBar;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.StatusBar;
import com.bridevik.photobook.ui.TopPanel;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.jdesktop.swingworker.SwingWorker;

public class BookOpenCommand extends SimpleCommand
{
	private static final long serialVersionUID = 1L;
	private BookProjectDAO dao;
	private MainWindow window;
	private BookEditor editor;
	private TopPanel topPanel;
	private BookProject project;
	private Book book;
	/**
	 * Maps project names to BookProjectSummary objects; the keys can include null, which
	 * askForNewBook strips out.
	 */
	private HashMap summaries;
	private String selection;
	
	
	public BookOpenCommand (String label)
	{
		super (label);
	}
	
	
	@Override
	public void actionPerformed (ActionEvent e)
	{
		// The DAO, window and summaries are created anew on each action, because cleanup sets them
		// to null after every load.
		dao = new BookProjectDAO();
		dao.init();
		window = (MainWindow) UIContext.getInstance().getMainWindow();
		summaries = dao.getSummariesAsMap();
		
		// When there are no saved projects, the current book is left untouched.
		if (summaries.isEmpty())
		{
			SwingTools.showMessageDialog (window, Messages.getString ("BOOKS_NO_SAVED"),
					Messages.getString ("BOOKS_NO_FOUND"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// doIt relies on the window and summaries set above.
		this.doIt();
	}
	
	
	@Override
	public void doIt()
	{
		this.logStart();
		
		// Save/close current book first
		if ((window.getProject() != null) && window.needsSave()) {
			// A project that needs saving is closed before the dialog. An open project that needs
			// no save is closed only after a name is chosen, so cancelling keeps it open.
			this.saveAndOpen();
		} else if (window.getProject() != null) {
			this.closeAndOpen();
		} else {
			this.open();
		}
	}
	
	
	private void saveAndOpen()
	{
		this.logInfo ("Saving and closing currently open book first");
		boolean saved = this.closeBook();
		if (saved) 
		{
			boolean proceed = this.askForNewBook();
			if (proceed) {
				this.openBook();
			}
		}
	}
	
	
	private void closeAndOpen()
	{
		boolean proceed = this.askForNewBook();
		if (proceed)
		{
			this.logInfo ("Closing currently open book first");
			this.closeBook();
			this.openBook();
		}
	}
	
	
	private void open()
	{
		boolean proceed = this.askForNewBook();
		if (proceed) {
			this.openBook();
		}
	}
	
	
	private boolean askForNewBook()
	{
		// The map keys are project names.
		Object [] selections = summaries.keySet().toArray();				
		
		// strip out null project names
		int count = 0;
		// Nulls are removed because Arrays.sort with natural ordering throws on a null element.
		// For example, keys [null, "B", "A"] give a count of 1, a two-element array ["B", "A"],
		// and a sorted list ["A", "B"].
		for (int i = 0; i < selections.length; i++) {
			if (selections [i] == null) {
				count++;
			}
		}
		
		if (count > 0)
		{
			Object [] newSelections = new Object [selections.length - count];
			int j = 0;
			for (int i = 0; i < selections.length; i++)
			{
				if (selections [i] != null) {
					newSelections [j++] = selections [i];
				}
			}
			selections = newSelections;
		}
				
		// Sort the projects based on name
		Arrays.sort (selections);
		
		// The alphabetically first name is preselected.
		selection = (String) SwingTools.showInputDialog (window, Messages.getString ("BOOK_SELECT_OPEN"),
						Messages.getString ("BOOK_OPEN"), JOptionPane.QUESTION_MESSAGE,
						null, selections, selections [0]);
		
		// A null result means the dialog was dismissed; an empty string is treated the same way.
		if (selection == null || selection.length() <= 0) 
		{
			this.logCancel();
			return false;
		}
		
		this.logInfo ("User selects book \"" + selection + "\"");
		return true;
	}
	
	
	private boolean closeBook()
	{
		BookCloseCommand close = new BookCloseCommand ("");
		return close.execute();
	}

	
	/**
	 * Set by openBook and read by the runner when it executes, not at the time of the call.
	 */
	private boolean silent = false;
	
	public void openBook() {
		this.openBook (false);
	}
	
	
	/**
	 * In silent mode the caller must first supply the project, window and DAO through the setters,
	 * since actionPerformed, which normally fills them, is bypassed.
	 */
	public void openBook (boolean silent)
	{
		this.silent = silent;
		SwingUtilities.invokeLater (runner);
	}
	
	
	final Runnable runner = new Runnable()
	{
		public void run()
		{
			load (silent);
		}
	};
	
	
	private void load (boolean silent)
	{
		// In silent mode the project has been set beforehand
		if (! silent)
		{
			// The chosen name is looked up in the summaries, and the full project is then loaded
			// through the DAO.
			BookProjectSummary summary = (BookProjectSummary) summaries.get (selection);
			project = dao.retrieveProject (summary);
		}
		
		window.setProject (project);
		book = project.getBook();
		// The content policy, units and internal book all follow the loaded book's product and
		// type.
		ContentManager.getInstance().setPolicy (book.getProduct());
		UIContext.getInstance().getUnitsController().updateUnits (book.getType());
		this.logInfo ("Book type \u2013 " + book.getType());
		Book internalBook = dao.retrieveInternalBook(book.getType());
		window.setInternalBook(internalBook);
		
		// Set book type on size calculator
		SizeCalculator.getInstance().setBookType(book.getType());
		SizeCalculator.getInstance().setBookType (book.getType());
		
		// Prepare the editor panel
		editor = UIContext.getInstance().getBookEditor();		
		editor.displayEditor();
		
		topPanel = window.getTopPanel();
		// The browser is filled from the editor's pages here, before the worker loads the book
		// into the editor.
		topPanel.getBrowseBookPanel().loadBook (editor.getPages());
		topPanel.displayBookBrowser();
		topPanel.revalidate();
		
		window.getBottomPanel().initTabs (book);
		window.getBottomPanel().displayTabs();
		window.getBottomPanel().revalidate();
		
		UIContext.getInstance().getPictureEditor().showControls();
		UIContext.getInstance().getCursors();
		
		CursorToolBar.resetCursor();
		
		// Run the worker thread to load the pages 
		Worker worker = new Worker();
		worker.addPropertyChangeListener (new Updater());
		// From here, page loading runs off the event thread.
		worker.execute();
	}
	
	
	/**
	 * Turns PAGE_LOADED events into progress-bar text and values, and hides the bar when the
	 * worker reports the DONE state.
	 */
	class Updater implements PropertyChangeListener
	{
		StatusBar status;
		JProgressBar progress;
		int numberOfPages;
		MessageFormat mf = new MessageFormat(Messages.getString ("PAGE_LOADING"));
		
		
		Updater()
		{
			this.init();
		}
		
		
		private void init()
		{
			numberOfPages = book.getPages().size();
			status = UIContext.getInstance().getStatusBar();
			progress = status.getProgressBar();
			// The range runs from -1 to pages - 1, so the front cover at value 0 already shows
			// progress. For a 10-page book the range is -1 to 9.
			progress.setMinimum (-1);
			progress.setMaximum (numberOfPages - 1);
			progress.setString (MessageFormat.format (Messages.getString ("BOOK_LOADING"), project.getName()));
			status.displayProgressBar();
		}
		
		
		public void propertyChange (PropertyChangeEvent evt)
		{
			if ("PAGE_LOADED".equals(evt.getPropertyName()))
			{
				this.updateDisplay((Integer) evt.getNewValue());
			}
			else if ("state".equals (evt.getPropertyName())
						&& evt.getNewValue().equals (SwingWorker.StateValue.DONE))
			{
				status.hideProgressBar();
			}
		}

		public void updateDisplay (int pageNum)
		{
			int page = 0;
			String display = "";
			
			// 0 is the front cover, 1000 the back cover
			switch (pageNum)
			{
				case 0:
					page = 0;
					display = Messages.getString ("FRONT_COVER_LOADING");
					break;
				
				// The back cover is reported as 1000 and mapped to the last value; with 10 pages
				// that is 9.
				case 1000:
					page = numberOfPages - 1;
					display = Messages.getString ("BACK_COVER_LOADING");
					break;
					
				default:
					page = pageNum;
					// The second argument excludes both covers. With 10 pages, page 3 shows the
					// message for page 3 of 8.
					Object args [] = {pageNum, numberOfPages - 2};
					display = mf.format (args);
					break;
			}
			
			progress.setString (display);
			progress.setValue (page);
		}
	}

	
	/**
	 * Loads the book into the editor in the background and relays the editor's PAGE_LOADED events
	 * as its own property changes. SwingWorker delivers these to listeners such as Updater on the
	 * event thread.
	 */
	class Worker extends SwingWorker implements PropertyChangeListener
	{
		Worker()
		{
			editor.addPropertyChangeListener (this);
		}
		
		
		@Override
		protected Object doInBackground() throws Exception
		{
			Vector commands = null;
			try
			{
				// Active commands are disabled during the load and passed back to enableCommands
				// in the finally block, even when loading throws.
				commands = CommandContext.getInstance().disableActiveCommands();
				editor.loadBook (book);
			}
			catch (Throwable t)
			{
				// Errors are logged and swallowed, so done() still runs its setup.
				logError ("Error in execution", t);
			}
			finally
			{
				CommandContext.getInstance().enableCommands (commands);
			}
			
			return null;
		}
		
		
		@Override
		protected void done()
		{
			// Navigation, the zoom bar and the selection links are wired only after every page has
			// loaded.
			topPanel.activateBookNavigationBar (topPanel.getBrowseBookPanel().getList());
			topPanel.activateZoomBar();
			topPanel.getBrowseBookPanel().getList().addListSelectionListener (editor);
			topPanel.getBrowseBookPanel().setSelectedPage (0);
			editor.addPropertyChangeListener (topPanel.getBrowseBookPanel());
			
			// Tag the pictures for this book as used, adjusting file paths if needed
			Vector images = checkCompatibility (project.getImages());
			window.getBottomPanel().getImagePanel().addList (images);
			
			updateUI();
			
			// Unregister
			editor.removePropertyChangeListener (this);
			
			editor.validateBook();
			
			logEnd();
			// After cleanup, every field is null; getProject returns null, and a silent reuse must
			// set the project, window and DAO again.
			cleanup();
		}
		
		
		public void propertyChange (PropertyChangeEvent evt)
		{
			if ("PAGE_LOADED".equals (evt.getPropertyName())) {
				this.firePropertyChange ("PAGE_LOADED", evt.getOldValue(), evt.getNewValue());
			}
		}
	}
	
	
	private void updateUI()
	{
		window.clearUndo();
		this.setWindowTitle();
		
		// Add used pictures to the bottom panel
		UIContext.getInstance().getBookImagesPanel().addActiveList (editor.getBookPictures (true));
		this.fireStateChanged (this);
	}

	
	private void setWindowTitle()
	{
		StringBuffer sb = new StringBuffer();
		sb.append (window.getProject().getName());
		sb.append (" \u2013 ");
		// The title is the project name, an en dash, and the localized type name.
		sb.append (window.getProject().getBook().getType().toLocalizedString());
		window.setWindowTitle (sb.toString());
	}
	
	
	private void cleanup()
	{
		dao = null;
		window = null;
		editor = null;
		topPanel = null;
		project = null;
		book = null;
		summaries = null;
		selection = null;
	}
	
	
	public BookProject getProject() {
		return project;
	}


	public void setProject (BookProject project) {
		this.project = project;
	}
	

	public MainWindow getWindow() {
		return window;
	}


	public void setWindow (MainWindow window) {
		this.window = window;
	}


	public BookProjectDAO getDao() {
		return dao;
	}


	public void setDao (BookProjectDAO dao) {
		this.dao = dao;
	}
	
	
	/**
	 * Converts the picture files to rotated files if they are plain files.
	 * @param pictureFiles
	 * @return
	 */
	private Vector checkCompatibility (Vector pictureFiles)
	{
		// Only the first element is checked. If it is not a RotatedFile, the whole vector is
		// converted; null or empty input is returned unchanged.
		if (pictureFiles == null || pictureFiles.size() == 0) {
			return pictureFiles;
		} else if (! (pictureFiles.elementAt (0) instanceof RotatedFile)) {
			return this.convertPictureFiles (pictureFiles);
		} else {
			return pictureFiles;
		}
	}
	
	
	/**
	 * Wraps each file as an unrotated RotatedFile.
	 * @param pictureFiles
	 * @return
	 */
	private Vector convertPictureFiles (Vector pictureFiles)
	{
		Vector result = new Vector (pictureFiles.size());
		Iterator i = pictureFiles.iterator();
		while (i.hasNext())
		{
			// Each element is cast to File, then its absolute path is wrapped with rotation 0.
			String path = ((File) i.next()).getAbsolutePath();
			result.add (new RotatedFile (path, 0));
		}
		
		return result;
	}
}
