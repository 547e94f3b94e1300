/*
 * Creates a new, empty book after the user picks a book type from a dialog, first closing any open
 * project through the close command. The type choices come from the product families when any are
 * defined, and otherwise from the flat list of types. They are keyed by a display string and
 * placed in dialog order by their display order. The chosen string is kept in a field and read
 * later by a Runnable queued on the event thread. That Runnable builds the book, installs it in
 * the main window and wires the editor, page browser and bottom tabs together.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.ProductFamilyDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.helper.BookHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.TopPanel;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class BookNewCommand extends SimpleCommand
{
	private static final long serialVersionUID = 1L;
	private BookTypesDAO dao = new BookTypesDAO();
	private MainWindow window;
	/**
	 * Maps each display string to its book type; the queued worker looks up the chosen string
	 * here, so the map is rebuilt each time the dialog is shown.
	 */
	private Map<String, BookType> rawTypes;
	/**
	 * Maps a dialog position to a display string; being a TreeMap, its values come out in
	 * ascending position order, which becomes the order of the list in the dialog.
	 */
	private Map<Integer, String> sortedTypes;
	/**
	 * The string the user picked, set by askForNewBook and read later by the worker.
	 */
	private String selection;
	
	
	public BookNewCommand (String label)
	{
		super (label);
		this.putValue (Action.MNEMONIC_KEY, new Integer ('N'));
	}
	
	
	@Override
	public void actionPerformed (ActionEvent e)
	{
		this.doIt();
	}
	
	
	@Override
	public void doIt()
	{
		this.logStart();
		this.window = (MainWindow) UIContext.getInstance().getMainWindow();
		
		// Save/close current book first
		if ((window.getProject() != null) && window.needsSave()) {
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
		// If the close command reports false, no type dialog is shown and nothing is created.
		if (saved) 
		{
			boolean proceed = this.askForNewBook();
			if (proceed) {
				this.openNewBook();
			}
		}
	}
	
	
	private void closeAndOpen()
	{
		this.logInfo ("Closing currently open book first");
		boolean proceed = this.askForNewBook();
		if (proceed)
		{
			this.closeBook();
			this.openNewBook();
		}
	}
	
	
	private void open()
	{
		boolean proceed = this.askForNewBook();
		if (proceed) {
			this.openNewBook();
		}
	}
	
	
	private boolean closeBook()
	{
		BookCloseCommand close = new BookCloseCommand ("");
		return close.execute();
	}
	
	
	private boolean askForNewBook()
	{
		rawTypes = this.getTypes();
		sortedTypes = this.sortTypes (rawTypes);
		// The entry with the lowest position is preselected.
		Object[] selections = sortedTypes.values().toArray();
		selection = (String) SwingTools.showInputDialog (window, Messages.getString ("BOOK_TYPE_SELECT"),
				Messages.getString ("BOOK_CREATE_NEW"), JOptionPane.QUESTION_MESSAGE,
				null, selections, selections[0]);
		
		// A null result means the dialog was dismissed; an empty string is treated the same way.
		if (selection == null || selection.length() <= 0) 
		{
			this.logCancel();
			return false;
		}
		
		this.logInfo ("User selects " + selection);
		return true;
	}
	
	
	private void openNewBook()
	{
		SwingUtilities.invokeLater (worker);
		// invokeLater always queues the worker, so when this runs on the event thread, listeners
		// are notified before the new book is installed.
		this.fireStateChanged (this);
	}
	
	
	/**
	 * Built once per command instance; it reads selection and rawTypes from the enclosing command
	 * at the moment it runs.
	 */
	final Runnable worker = new Runnable()
	{
		public void run()
		{
			Cursor defaultCursor = window.getCursor();
			window.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
			UIContext.getInstance().getPictureEditor().showControls();

			System.out.println ("######## Selection: " + BookNewCommand.this.selection);
			System.out.println ("######## Types: ");
			for (String key: BookNewCommand.this.rawTypes.keySet())
				System.out.println (key);
			BookType type = BookNewCommand.this.rawTypes.get (BookNewCommand.this.selection);
			
			BookProject project = new BookProject();
			Book book = BookHelper.makeNewBook (type);
			
			// The content policy is taken from the new book's product before the project is handed
			// to the window.
			ContentManager.getInstance().setPolicy (book.getProduct());
			project.setBook (book);
			window.setProject (project);
			UIContext.getInstance().getUnitsController().updateUnits (book.getType());

			// The DAO is initialized before the internal book for this type is fetched, the same
			// order the open command uses.
			BookProjectDAO bdao = new BookProjectDAO();
			bdao.init();
			Book internalBook = bdao.retrieveInternalBook(book.getType());
			BookNewCommand.this.window.setInternalBook(internalBook);
			
			SizeCalculator.getInstance().setBookType(book.getType());
			SizeCalculator.getInstance().setBookType (book.getType());

			BookEditor editor = UIContext.getInstance().getBookEditor();
			editor.displayEditor();
			editor.loadBook (book);
			TopPanel topPanel = window.getTopPanel();
			
			// The browser is filled from the editor's pages, so the editor must have loaded the
			// book first.
			topPanel.getBrowseBookPanel().loadBook (editor.getPages());
			topPanel.displayBookBrowser();
			// These two calls link the views both ways: list selection drives the editor, and
			// editor property changes update the browse panel.
			topPanel.getBrowseBookPanel().getList().addListSelectionListener (editor);
			editor.addPropertyChangeListener (topPanel.getBrowseBookPanel());
			topPanel.getBrowseBookPanel().setSelectedPage (0);
			topPanel.getBrowseBookPanel().ensurePageIsVisible (0);
			topPanel.revalidate();
			topPanel.activateBookNavigationBar (topPanel.getBrowseBookPanel().getList());
			topPanel.activateZoomBar();
			
			// Ready the bottom panel tabs
			window.getBottomPanel().initTabs (book);
			window.getBottomPanel().displayTabs();
			window.getBottomPanel().revalidate();
			
			setWindowTitle();
			// The new book starts with an empty undo history.
			window.clearUndo();

			window.invalidate();
			window.setCursor (defaultCursor);
			
			editor.validateBook();
			
			logEnd();
		}
	};

	
	private void setWindowTitle()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(Messages.getString ("BOOK_NEW_UNTITLED"));
		sb.append(" \u2013 ");
		// The result is the untitled label, an en dash, and the localized type name.
		sb.append(window.getProject().getBook().getType().toLocalizedString());
		window.setWindowTitle(sb.toString());
	}
	
	
	private Map<String, BookType> getTypes()
	{
		// A TreeMap keyed by display string; two types with the same string keep only the last one
		// put.
		TreeMap<String, BookType> types = new TreeMap<String, BookType>();
		ProductFamilyDAO pfd = new ProductFamilyDAO();
		if (pfd.isFamilyDefined())
		{
			Vector <ProductFamily> families = pfd.retrieveFamilies();
			for (ProductFamily family: families)
			{
				// The family's book types are loaded into it before getBookTypes is read.
				pfd.loadBookTypes (family);
				for (BookType type: family.getBookTypes())
				{
					// The key is the family's string form, a space, and the localized type name,
					// so a family shown as "Classic" with type "A4" gives "Classic A4".
					types.put (makeBookTypeKey (type), type);
				}
			}
		}
		else
		{
			for (BookType type: dao.retrieveTypes()) {
				types.put (type.toLocalizedString(), type);
			}
		}
		
		return types;
	}

	
	/**
	 * Iterates the types in key order. A type whose display order is not -1 goes at that number;
	 * otherwise it goes at its iteration index. For example, A (order 5), B (-1) and C (-1) land
	 * at 5, 1 and 2, so the dialog lists B, C, A. A later entry with an equal number replaces the
	 * earlier one.
	 */
	private Map<Integer, String> sortTypes (Map<String, BookType> toSort)
	{
		Map<Integer, String> result = new TreeMap<Integer, String>();

		int i = 0;
		for (BookType type: toSort.values())
		{
			if (type.getDisplayOrder() != -1) {
				result.put (type.getDisplayOrder(), makeBookTypeKey (type));
			} else {
				result.put (i, makeBookTypeKey (type));
			}
			
			// The index counts every type, including those placed by display order.
			i++;
		}
		
		return result;
	}
	

	/**
	 * Returns a string of the form "[ProductFamily] toLocalizedString()" or
	 * toLocalizedString() if the family is not defined.
	 */
	private String makeBookTypeKey (BookType type)
	{
		return (type.getProductFamily() != null) ? 
			type.getProductFamily() + " " + type.toLocalizedString() : type.toLocalizedString();
	}
}
