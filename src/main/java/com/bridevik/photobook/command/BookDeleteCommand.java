package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 *
 * This command is in charge of deleting a saved book selected by the user.  
 */
public class BookDeleteCommand extends SimpleCommand
{
	private static final long serialVersionUID = 1L;
	private BookProjectDAO dao = new BookProjectDAO (); 
	private MainWindow window; 
	
	public BookDeleteCommand (String name)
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
		// The DAO is initialised on every run, before the table of contents is read.
		dao.init (); 
			
		// retrieve the summaries of all the saved projects
		HashMap summaries = getSummaries (); 
		
		// if there are no saved books, just display message and return
		if (summaries.isEmpty ())
		{
			SwingTools.showMessageDialog (window, Messages.getString ("BOOKS_NO_SAVED"), 
					                        Messages.getString ("BOOKS_NO_FOUND"),
					                        JOptionPane.INFORMATION_MESSAGE);
			logInfo ("There are no saved books, exiting"); 
			return; 
		}
		
		// show options to the user 
		Object [] selections = summaries. keySet ().toArray ();
		// Names are sorted for display. Element 0 exists because the empty case has already
		// returned.
		Arrays.sort (selections);
		
		// get user's selection
		String selection = (String) SwingTools.showInputDialog (
				window, 
				Messages.getString ("BOOK_SELECT_TO_DELETE"),
				Messages.getString ("BOOK_DELETE"), 
				JOptionPane.QUESTION_MESSAGE,
				null, 
				selections, 
				selections [0]);

		// did the user cancel?
		if (selection != null && selection.length () > 0)
		{
			// if the book is the book we have open, then
			// we need to clear the current project
			if (window.getProject () != null && selection.equals (window.getProject ().getName ()))
			{
				window.clearProject (); 
				setWindowTitle (window);
				window.clearUndo ();
			}
			
			// try to delete the selection
			boolean success = false; 

			try 
			{
				// A false result is reported to the user as "book not found".
				success = dao.delete ((BookProjectSummary) summaries.get (selection)); 
			}
			catch (Exception e)
			{
				logError ("Book delete failed", e);
				showFailure (Messages.getString ("SECURITY_PROBLEM"));
			}
			
			if (success)  // did the delete succeed?
			{
				showSuccess (selection);
				
				logInfo ("Completed successfully");
			}
			else 
			{
				showFailure (Messages.getString ("BOOK_NOT_FOUND"));
				
				logError ("Book file not found");
			}
		}
		
		logEnd ();
    }
	/**
	 * Show a failure message about the failed deleting of the book
	 * @param message The error message
	 */
	private void showFailure (String message)
	{
		StringBuffer sb = new StringBuffer ();
		sb.append (Messages.getString ("BOOK_DELETE_FAILED"));
		sb.append (Environment.NEWLINE);
		sb.append (message);
		
		SwingTools.showMessageDialog(
				window, 
				sb.toString (), 
				Messages.getString ("PROBLEM_ENCOUNTERED"), 
				JOptionPane.ERROR_MESSAGE);
	}
	/**
	 * Show a message that the deleting succeeded
	 * @param message The name of the deleted book
	 */
	private void showSuccess (String message)
	{
		SwingTools.showMessageDialog(
				window, 
				MessageFormat.format (Messages.getString ("BOOK_DELETED"), message),
				Messages.getString ("SUCCESS"), 
				JOptionPane.INFORMATION_MESSAGE);
	}
	/**
	 * Retrieve the summaries of projects that have been saved.
	 * @return HashMap containing the book names as keys and the book summaries as values
	 */
	private HashMap getSummaries ()
	{
		HashMap summaries = new HashMap ();
		
		// get all projects
		Vector v = dao.retrieveTOC (); 
		
		for (int i=0; i<v.size (); i++)
		{
			BookProjectSummary summary = (BookProjectSummary) v.elementAt (i);
			// a summary without a name can be neither sorted nor chosen
			if (summary.getName () != null)
				summaries.put (summary.getName (), summary); 
		}
		
		return summaries;
	}
	
	private void setWindowTitle (MainWindow window)
	{
		// The title falls back to the bare application name once no project is open.
		window.setTitle (UIManager.getString ("APPLICATION_NAME"));	
	}
}
