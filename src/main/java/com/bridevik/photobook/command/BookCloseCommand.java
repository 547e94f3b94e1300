package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * This class is in charge of closing the book that is currently open.
 * It does not save the document itself, but asks the user whether
 * unsaved changes should be saved, if there are any. 
 *
 */
public class BookCloseCommand extends SimpleCommand
{
	private static final long serialVersionUID = 1L;
	private MainWindow window; 
	private boolean performed;   // state flag
	
	public BookCloseCommand (String name)
	{
		super (name);
	}
	/**
	 * This is a concrete action that is a result of a menu item being selected.
	 * @param event Action event
	 */
	public void actionPerformed (ActionEvent event)
	{
		doIt ();
	}
    /**
     * This is the method that actually does the work.
     */
    public void doIt ()
    {
    	logStart (); 
    	
    	window = (MainWindow) UIContext.getInstance ().getMainWindow ();
		
		// if the user has a book open, with unsaved changes, prompt them to save
		if (window.getProject () != null && window.needsSave ())
		{
	    	logInfo ("Project has changes, needs to be saved");
			
			// there are unsaved changes. ask the user if they want to save them (or throw them away)
			Object [] options = {Messages.getString ("BOOK_SAVE"), Messages.getString ("DONT_SAVE"), Messages.getString ("CANCEL")}; 
			// The default button is "Don't save". The returned index follows the options array: 0
			// save, 1 don't save, 2 cancel.
			int n = SwingTools.showOptionDialog (
					window, 
					Messages.getString ("BOOK_SAVE_CHANGES"), 
					Messages.getString ("BOOK_UNSAVED"),
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					Environment.getWarningIcon (),
					options,
					options [1]);
	
			// CLOSED_OPTION means the dialog was dismissed without choosing. Index 2 is the Cancel
			// option.
			if (n == JOptionPane.CLOSED_OPTION || n == 2)  // dialog closed or cancelled
			{
		    	logCancel ();
				return;   
			}
			else if (n == JOptionPane.YES_OPTION)  
			{
		    	logInfo ("User saves book");
		    	
		    	// the user wants to save the book
		    	BookSaveCommand save = new BookSaveCommand ("");
		    	// The close goes ahead only if the save reports success.
		    	boolean exit = save.execute ();
		
		    	// if the book was not saved, then just return
				if (! exit)
					return; 
			}
		}
		
		// remove it from the screen, if it was visible.
		window.getTopPanel ().hideBookBrowser (); 
		window.getBottomPanel ().hideTabs();
		window.getTopPanel ().deactivateBookNavigationBar ();
		window.getTopPanel ().deactivateZoomBar ();
		
		// remove some critical listeners that assume there will always be a book open
		window.getTopPanel ().getBrowseBookPanel ().getList ().removeListSelectionListener (
						UIContext.getInstance ().getBookEditor ());
		// These listeners are removed before the project is cleared, since they expect a book to
		// be open.
		UIContext.getInstance ().getBookEditor ().removePropertyChangeListener (window.getTopPanel ().getBrowseBookPanel ());
		
		// fit the editors to the view
		UIContext.getInstance ().getEditorsPanel ().fitToView (); 
		
		// clear the application title to the empty state
		window.setApplicationTitle ();
		
		// clear the undo list
		window.clearUndo (); 
		
		// remove the dirty flag
		window.markForSave (false);
		
		// mark the command as performed
		performed = true;  

		// clear the current project
		window.clearProject (); 
		
		// clear the pointer to local editor
		UIContext.getInstance ().getBookEditor ().bookClosed (); 
		
		// hide the pictures editor
		UIContext.getInstance ().getPictureEditor ().hideControls ();
		
		// reset the units
		UIContext.getInstance ().getUnitsController ().reset ();
		
		// notify listeners that the command state has changed
		fireStateChanged (this);
		
		logEnd ();
    }
    /**
     * Both invokes the command and returns whether it was performed.
     * @return true if the book was closed
     */
    public boolean execute ()
    {
    	// Callers use the return value to decide whether to go on after a possible cancel.
    	performed = false;
    	doIt ();
    	
    	return performed; 
    }
}
