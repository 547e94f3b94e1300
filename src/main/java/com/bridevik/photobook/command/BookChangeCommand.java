package com.bridevik.photobook.command;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.ProductAttribute;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.BookHelper;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.StatusBar;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.ui.impl.ShadowImage;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.photobook.wizard.ChangeBookWizard;
import com.bridevik.photobook.wizard.WizardCallback;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JProgressBar;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Change the type of the book, including the cover type, insert type,
 * binding, material and the number of pages. 
 *
 */


public class BookChangeCommand extends SimpleCommand implements WizardCallback
{
	private static final long serialVersionUID = 1L;
	private MainWindow window;
	private BookEditor editor;
	/**
	 * The book is read from the editor when the wizard finishes, not when the command starts.
	 */
	private Book book;
	private ChangeBookWizard wizard = null;
	private BookType bookType;  // old version
	private BookType newBookType; // new version
	private boolean finished = false;    
	
	public BookChangeCommand (String name)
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
    	// The window is kept in a field because finish() and Updater use it later. With no open
    	// project the wizard is never shown.
    	window = (MainWindow) UIContext.getInstance ().getMainWindow ();
		if (window.getProject () == null)
			return; 
		
		// start the change-book wizard
		wizard = new ChangeBookWizard ();
		// The wizard starts from the book's current type, so it can report which of size, cover,
		// family and pages changed.
		wizard.setBookType (UIContext.getInstance ().getBookEditor ().getBook ().getType ()); 
		wizard.setCallback (this);
		wizard.display (); 
    }
    /**
     * When the wizard is done, this is called by the wizard.  
     */
	public void wizardFinished ()
	{
		editor = UIContext.getInstance ().getBookEditor ();
		book = editor.getBook ();
		// The old type is taken from the wizard because line 99 overwrites the book's type before
		// the worker reads the old one.
		bookType = wizard.getBookType ();
		newBookType = wizard.getNewBookType ();
		
		// if the size, the cover type, the family or the number of pages has changed
		if (wizard.isSizeChanged () || wizard.isCoverChanged () || wizard.isFamilyChanged ()
				|| wizard.getAdditionalPages () > 0 || wizard.getPagesToRemove () > 0)
		{
			// This picks a product from the new type, keeping the current theme where the new type
			// offers it.
			adjustBookProduct ();
			
			// pre-emptively fix the type on the book object
			editor.getBook ().setType (newBookType);	
			
			// remove any undoable actions that the user can currently undo
			window.clearUndo (); 
			
			// set up and start the worker thread
			Worker worker = new Worker ();
			// The Updater is created before execute(), so the progress bar is shown before the
			// first PAGE_LOADED event arrives.
			worker.addPropertyChangeListener (new Updater ());
			worker.execute (); 
		}
	}
	/**
	 * Adjust the books product in order to allow theme's to be carried over. 
	 */
	private void adjustBookProduct ()
	{
		BookProduct product = null;
		
		// Only the theme attribute is carried over. Any other attribute falls back to the new
		// type's default product.
		if (book.getProduct ().contains ("theme"))
		{
			// extract the current theme
			String themeID = (String) book.getProduct ().getAttribute ("theme").getValue ();
			
			// create a zombie attribute so it can be used as a filter
			ProductAttribute attr = new ProductAttribute ("theme", themeID); 
			
			// attempt to get a new book product that matches the current theme
			// this may not produce any results
			Vector <BookProduct> products = newBookType.filterByProductAttribute (attr);
			// When several products match, the first one returned by the filter wins.
			if (! products.isEmpty ())
				product = products.elementAt (0);  // take the first one
			else
				product = newBookType.getDefaultBookProduct ();
		}
		else 
			product = newBookType.getDefaultBookProduct ();
		
		book.setProduct (product);
		// The content policy must follow the product that was just chosen.
		ContentManager.getInstance ().setPolicy (product);
	}
	
	/**
	 * Adjust the book to a new size. 
	 */
	private void changeSize ()
	{
		Vector commands = null;
		
		try 
		{
			// Active commands are disabled while pages are rescaled. The finally block re-enables
			// them even after an error.
			commands = CommandContext.getInstance ().disableActiveCommands ();  
			
			// make sure the size calculator is using the new book type.
			SizeCalculator.getInstance ().setBookType (newBookType);
			
			SizeCalculator.getInstance ().setBookType (newBookType);
			
			// get the scaling factor
			float scaleX = newBookType.getCorrectedWidth () / bookType.getCorrectedWidth ();
			float scaleY = newBookType.getCorrectedHeight () / bookType.getCorrectedHeight ();

			// get the current pages. the extraction method actually removes the pages from the internal book. 
			Vector pages = editor.extractPages ();  
			
			Iterator i = pages.iterator ();
			while (i.hasNext ())
			{
				Page page = (Page) i.next  ();
				LayoutHelper.scalePage (page, scaleX, scaleY); 
			}
			
			book.setPages (pages);
			
			editor.reloadBook (book);
			
			// The internal book is rescaled with the same factors as the pages.
			editor.reloadInternalBook (scaleX, scaleY);
		}	
		catch (Throwable t)
		{
			// The error is logged and not rethrown, so the worker still reaches done() and
			// finish().
			logError ("BookChange: error in execution", t);
			return;
		}
		finally
		{
			CommandContext.getInstance ().enableCommands (commands); 
		}	
	}
	
	private void changeCover ()
	{
		// we need to disconnect the master and shadow images if the original cover is punch out
		if (bookType.getCoverType ().getType () == 2)
		{
			// On a punch-out cover, page 0 holds the shadow and page 1 holds the master picture it
			// mirrors.
			ShadowImage shadow = (ShadowImage) editor.getPage (0).getPictures ().elementAt (0); 
			shadow.releaseMaster ();
			PictureImage master = (PictureImage) editor.getPage (1).getPictures ().elementAt (0); 
			master.setLocked (false);
			((BaseDrawingPanel) master.getParent ()).lockSizeAndPosition (false);
			editor.getBook ().getPage (1).setLayoutLocked (false); 
		}
		
		// remove both covers from the pages controller
		editor.getPage (0).clear (true); 
		// The back cover is addressed as page 1000, the same number Updater treats as the back
		// cover.
		editor.getPage (1000).clear (true); 
		
		// make the covers
		Page frontCover = BookHelper.makeCover (newBookType, 2);
		Page backCover = BookHelper.makeCover (newBookType, 3);
		
		// put the new covers in pages controller
		editor.getBook ().removeFrontCover (); 
		// Both the book model and the editor's page controller are updated for each cover.
		editor.getBook ().setFrontCover (frontCover);
		editor.replacePage (frontCover);
		editor.getBook ().removeBackCover (); 
		editor.getBook ().setBackCover (backCover);
		editor.replacePage (backCover);
		
		// if our final book will be punch out, then we create a large cover
		if (newBookType.getCoverType ().getType () == 2)
		{
			PageLayout layout = LayoutHelper.makePunchOutLayout (newBookType);
			// The page 1 layout is locked so the punch-out master keeps the layout built here.
			editor.getBook ().getPage (1).setLayoutLocked (true); 
			editor.getPage (1).layoutPage (layout);
			ShadowImage shadow = (ShadowImage) editor.getPage (0).getPictures ().elementAt (0); 
			PictureImage master = (PictureImage) editor.getPage (1).getPictures ().elementAt (0); 
			((BaseDrawingPanel) master.getParent ()).lockSizeAndPosition (true); 
			// The shadow on the front cover shows the master picture through the punch-out.
			shadow.setMaster (master);
			shadow.setAsSeeThrough ();
			// This notifies listeners on the master that it now has a shadow.
			master.firePropertyChange ("shadow", 0, 1); 
		}
	}
	
	class Worker extends SwingWorker implements PropertyChangeListener
	{
		/**
		 * The worker listens to the editor only to pass PAGE_LOADED events on to the Updater.
		 */
		Worker ()
		{
			editor.addPropertyChangeListener (this);
		}
		
		/**
		 * Only the size change runs here. Cover and page-count changes run in done().
		 */
		protected Object doInBackground () throws Exception
		{
			// change the sizes of the book if the size was selected
			if (wizard.isSizeChanged ())
			{
				changeSize (); 
			}
			
			return null; 
		}
		
		/**
		 * Relay the PAGE_LOADED event. It has already been intercepted. 
		 * @param evt
		 */
		public void propertyChange (PropertyChangeEvent evt)
		{
			if ("PAGE_LOADED".equals (evt.getPropertyName ()))
				firePropertyChange ("PAGE_LOADED", evt.getOldValue (), evt.getNewValue ());
		}
		
		/**
		 * This runs after doInBackground has finished, including when changeSize failed.
		 */
		protected void done ()
		{
			// do not change cover if just the material has changed.
			// in that case, the book type is identical, so just let it
			// finish its work.  
			if (wizard.isCoverChanged ())
			{
				// A cover that differs only in material keeps its pages as they are.
				if (! bookType.getCoverType ().isMaterialOnlyDifferent (newBookType.getCoverType ()))
				{
					changeCover (); 
				}
			}
			
			// add/remove pages if requested
			if (wizard.getAdditionalPages () > 0)
			{
				// New blank pages are numbered after the last page. For example, with last page 20
				// and 3 to add, they get 21, 22 and 23.
				int insertionIndex = editor.getLastPageNumber ();
				int toInsert = wizard.getAdditionalPages ();

				for (int i = 1; i <= toInsert; i++)
				{
					Page page = new Page ();  // blank
					page.setNumber (insertionIndex + i); 
					editor.addPage (page);
				}
			}
			else if (wizard.getPagesToRemove () > 0)
			{
				// Only empty regular pages are removed, up to the requested count. If fewer are
				// empty, fewer pages are removed.
				int toRemove = wizard.getPagesToRemove ();
				
				int i = 0;
				Iterator j = editor.getRegularPages ().iterator ();
				while (j.hasNext ())
				{
					if (i == toRemove)
						break;
					
					EditorPage page = (EditorPage) j.next ();
			
					if (page.isEmpty ())
					{
						editor.removePage (page);
						i++; 
					}
				}
			}
			
			// we must remove this listener since this listener may itself respond to
			// one of the events we just triggered and create an infinite loop
			editor.removePropertyChangeListener (this);
			
			// tell the layouts panel to refresh itself
			// so that the new page layouts are available.
			UIContext.getInstance ().getLayoutsPanel ().loadLayouts (newBookType);
			
			finish (); 
		}
	}
	/**
	 * Final clean up once the book has been changed: the page browser,
	 * the book pictures and the window title are refreshed. 
	 */
	private void finish ()
	{
		// force the pics and pages back to page 0
		window.getTopPanel ().getBrowseBookPanel ().setSelectedPage (0);
		window.getTopPanel ().getBrowseBookPanel ().ensurePageIsVisible (0);
		
		// reset the book images, if it was part of the active list
		UIContext.getInstance ().getBookImagesPanel ().addActiveList (
				UIContext.getInstance ().getBookEditor ().getBookPictures (true));
		
		// redraw the book pages in the browse panel
		window.getBottomPanel().initTabs (book);
		
		// set the dirty bit
		window.markForSave (true);
		
		// now fix the title bar
		setWindowTitle (); 
		
		editor.revalidateBook ();
		
		cleanup (); 
		
		logEnd ();
	}
	/**
	 * Set the title of the window.
	 */
	private void setWindowTitle ()
	{
		StringBuffer sb = new StringBuffer ();
		
		// A book with no name yet gets the "untitled" label.
		sb.append (window.getProject ().getName () != null ? window.getProject ().getName () : Messages.getString ("BOOK_NEW_UNTITLED"));
		sb.append (" \u2013 ");
		sb.append (editor.getBook ().getType ().toLocalizedString ());
		
		window.setWindowTitle (sb.toString ());
	}
	/**
	 * Inner class in charge of updating the status bar while the pages
	 * are reloading. 
	 *
	 */
	class Updater implements PropertyChangeListener
	{
		StatusBar status; 
		JProgressBar progress;
		int numberOfPages;
		MessageFormat mf = new MessageFormat (Messages.getString ("PAGE_LOADING"));
		
		Updater ()
		{
			init (); 
		}
		/**
		 * Initialize the status elements
		 */
		private void init ()
		{
			// This count includes both covers.
			numberOfPages = window.getProject ().getBook ().getPages ().size ();
			status =  UIContext.getInstance ().getStatusBar ();
			progress = status.getProgressBar ();
			
			// The range runs from -1 to the last index, so setting 0 for the front cover already
			// shows some progress.
			progress.setMinimum (-1);
			progress.setMaximum (numberOfPages - 1);
			progress.setString (""); 
			
			status.displayProgressBar ();
		}
		
		public void propertyChange (PropertyChangeEvent evt) 
		{
			if ("PAGE_LOADED".equals (evt.getPropertyName ()))
			{
				updateDisplay ((Integer) evt.getNewValue ());
			}
			else if ("state".equals (evt.getPropertyName ()))
			{
				// hide the progress bar 
				if (evt.getNewValue ().equals (SwingWorker.StateValue.DONE))
					status.hideProgressBar ();
			}	
		}
		
		public void updateDisplay (int pageNum)
		{
			int page = 0;  // actual index on the page browser
			String display = "";   // display to show the user
			
			switch (pageNum)
			{
				case 0:
					page = 0;
					display = Messages.getString ("FRONT_COVER_LOADING");
				
					break;

				case 1000:
					// The back cover, page 1000, maps to the last slot of the progress bar.
					page = numberOfPages - 1;
					display = Messages.getString ("BACK_COVER_LOADING");
				
					break;

				default:
					// the two covers are not counted as regular pages
					page = pageNum;
					
					// Covers are excluded from the total. For example, 24 pages gives "n of 22".
					Object [] args = {pageNum, numberOfPages - 2}; 
					display = mf.format (args);
				
					break;
			}
			
			progress.setString (display);
			progress.setValue (page);
			
			// reset the page browser
			window.getTopPanel ().getBrowseBookPanel ().setSelectedPage (pageNum);
			window.getTopPanel ().getBrowseBookPanel ().ensurePageIsVisible (pageNum);
		}
	}
	/**
	 * Clean up any local objects
	 */
	private void cleanup ()
	{
		// The references are cleared so they are not held between runs. doIt() and
		// wizardFinished() set them again.
		window = null;
		editor = null;
		book = null;
		wizard = null;
		bookType = null;
		newBookType = null;
	}
}
