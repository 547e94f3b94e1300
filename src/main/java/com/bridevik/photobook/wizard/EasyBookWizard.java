/*
 * Gathers the wizard's choices (theme, type, product, pictures and an optional caption) and turns
 * them into a saved, opened and autofilled book project. finish() registers this object on the
 * open command and starts a Worker, which builds and saves the project off the event thread and
 * then asks the open command to open it. When the open command reports a change, stateChanged
 * starts the autofill command. propertyChange then reports each loaded page and, once autofill is
 * done, closes the progress view and shows the ordering message. The listeners are removed
 * afterwards on the event dispatch thread.
 */
package com.bridevik.photobook.wizard;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.builder.BookBuilder;
import com.bridevik.photobook.command.BookAutofillCommand;
import com.bridevik.photobook.command.BookOpenCommand;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.helper.TextHelper;
import com.bridevik.photobook.ui.BookToolBar;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.swing.ProgressReporter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Collects the wizard inputs and builds, saves, opens and autofills the book.
 */
public class EasyBookWizard implements ChangeListener, PropertyChangeListener, PictureReceiver {

	public static final String DEFAULT_PROJECT_NAME = 
			Messages.getString("WIZARD_DEFAULT_PROJECT_NAME");
	
	
	/*** Wizard inputs ******************************************************/
	private BookTheme bookTheme;
	/**
	 * Together with bookTheme and pictures, passed to BookBuilder in makeBook, so the setters must
	 * be called before finish().
	 */
	private BookType bookType;
	/**
	 * Set on the built book and used as the ContentManager policy while the book is built.
	 */
	private BookProduct bookProduct= null;
	private Vector<File> pictures = null;
	/**
	 * Null means no caption; makeBook only calls builder.setCaption when this is set.
	 */
	private CaptionDef caption= null;
	
	/*** Supporting stuff ***************************************************/
	private BookOpenCommand open= null;
	/**
	 * Obtained in stateChanged, after the open command has reported.
	 */
	private BookAutofillCommand autoFill= null;
	/**
	 * Set only when this object is registered on the open command, so the runner never removes a
	 * listener that was not added.
	 */
	private ChangeListener openListener= null;
    private PropertyChangeListener autoFillListener= null;
	/**
	 * The view itself, which shows messages and is told when the work is finished.
	 */
	private ProgressReporter reporter= null;
    
    /**
     * Formats the autofill progress from args: propertyChange fills args[0] with the loaded page
     * count, and makeBook fills args[1] with the book's regular page count.
     */
    MessageFormat mf = new MessageFormat(Messages.getString("AUTOFILL_LOADING_PAGES"));
    Object[] args = new Object[2];

	
	/*** The view ***********************************************************/
    private EasyBookWizardView view;

    public EasyBookWizard() {
    	// With no argument, the view gets a new frame as parent and is not standalone.
    	this.view= new EasyBookWizardView(new JFrame(),this, false);
    	this.reporter= view;
    }

    /**
     * @param standalone true to parent the view on a new frame, false to
     * 		  parent it on the main window.
     */
    public EasyBookWizard(boolean standalone) {
    	Component parent = null;
		if(standalone) {
    		parent = new JFrame();
    	} else {
        	// If not standalone, the view is parented on the application's main window, so that
        	// window must exist.
        	parent = UIContext.getInstance().getMainWindow();     	
    	}
    	this.view= new EasyBookWizardView(parent,this, standalone);
    	this.reporter= view;
    	
    }

    public void display() {
        this.view.show();
    }
    
    public EasyBookWizardView getView() {
		return view;
	}

    public void finish() {
    	// 1st open the book...
    	open= CommandContext.getInstance().getBookOpenCommand();
    	// The listener must be on the open command before the Worker runs, because makeBook opens
    	// the book and stateChanged starts the autofill.
    	open.addChangeListener(this);
    	this.openListener= this;
    	
    	// Do everything else in the background to allow for UI feedback
    	Worker worker= new Worker();
    	// The wizard hears the Worker's own state events, but propertyChange reacts to "state"
    	// only when its source is a BookAutofillCommand, so the Worker finishing does not end the
    	// progress display.
    	worker.addPropertyChangeListener(this);
    	worker.execute();
    }

    
    /**
     * Chains autofill onto the open step; change events from other sources are ignored.
     */
    public void stateChanged(ChangeEvent e) {
    	// Once we know the book is opened, autofill the pages...
    	if(e.getSource() instanceof BookOpenCommand) {
    		// Now we need to autoFill, but this is async, so we'll track progress
        	autoFill= CommandContext.getInstance().getBookAutofillCommand();
        	// Registered before doIt so that PAGE_LOADED and completion events reach
        	// propertyChange.
        	autoFill.addPropertyChangeListener(this);
        	this.autoFillListener= this;
        	
        	// Build and do the command...
        	autoFill.doIt(true);    		
    	}
    }

    /**
     * Inner class; background worker to make the book so we can provide UI feedback
     * to the user about progress. When building the book, we don't know if this is
     * a new project or now, so we always assume it's new and give it a new name.
     */
    @SuppressWarnings("unchecked")
	class Worker extends SwingWorker implements PropertyChangeListener {

    	@Override
        protected Object doInBackground() throws Exception {
    		
    		// Stays null if disableActiveCommands throws, and the finally block passes that null
    		// to enableCommands.
    		Vector commands= null;
    		try {
    			// Disable active commands while we do our stuff...
    			commands= CommandContext.getInstance().disableActiveCommands();
    			makeBook();

    		} catch (Throwable t) {
    			// Any failure, including an Error, is logged and not thrown again, so the progress
    			// view is closed and the listeners are removed here instead.
    			PhotoBookApp.getLogger().error(t);
    			reporter.finish();
    			stopListening();
    		} finally {    		
    			// Enable active commands when we're done...
    			CommandContext.getInstance().enableCommands(commands);
    		}
    		
    		return null;
        }

    	/* Override to track the autofill progress...*/
    	@Override
    	public void propertyChange(PropertyChangeEvent evt) {
    		// Pass changes to our listeners...
			firePropertyChange(
    				evt.getPropertyName(), 
    				evt.getOldValue(),
    				evt.getNewValue());
    	}
    	@Override
		protected void done() {
		}
    	
    	//Build the book
        public void makeBook() {
    		// makeBook runs on the Worker thread and leaves the book open for the open command's
    		// change event to pick up.
    		BookProject project= null;
    		BookBuilder builder= new BookBuilder(bookTheme, bookType, pictures);
    		if(caption != null) {
    			builder.setCaption(caption);
    		}
    		// Early messages stay up for the given duration; it is set to 0 before the final
    		// message.
    		reporter.setMessageDuration(2000);
    		reporter.setMessage(Messages.getString("WIZARD_FEEDBACK1"));
    		// build the project with the book
    		// set the contentmanager policy for the book product
    		String currentPolicy = ContentManager.getInstance().getPolicyName();
    		// The policy is switched to the chosen product only while the book is built, and the
    		// previous policy name is restored right after.
    		ContentManager.getInstance().setPolicy(bookProduct);
    		//now make the book
    		project= builder.makeBook();
    		//reset the contentmanager policy 
    		ContentManager.getInstance().setPolicy(currentPolicy); 
    		
    		if(project != null) {
    			reporter.setMessage(Messages.getString("WIZARD_FEEDBACK2"));
    			// The name is always a new default-based name, even if the pictures came from an
    			// existing project.
    			project.getBook().setProduct(bookProduct);
    			project.setName(getNewBookName());
    			project.setImages(pictures);
    			
    			// Save the book to disk...
    			BookProjectDAO bookDao= new BookProjectDAO();
    			bookDao.init();
    			// The project is saved in the DAO's project directory before it is opened, so the
    			// open command works on a saved project.
    			project.setLocation(bookDao.getProjectDirectory().toString());
    			bookDao.save(project);
    			
    			// Display the appropriate screens...
    			MainWindow window= (MainWindow) UIContext.getInstance().getMainWindow();
    			window.display();
    			
    			// Open the book...
    			open.setWindow(window);
    			open.setDao(bookDao);
    			open.setProject(project);
    			reporter.setMessageDuration(0);
    			reporter.setMessage(Messages.getString("WIZARD_FEEDBACK3"));
    			// The open command's change event triggers stateChanged, which starts the
    			// autofill.
    			open.openBook(true);		
    			
    			// The total page count that the progress message uses as args[1].
    			args[1]= project.getBook().getRegularPages().size();
    		} else {
    			// If nothing was built, the book is never opened, so the listeners are removed
    			// without waiting for an autofill.
    			stopListening();
    		} //end if
    		
    	}
    }
    
    private void showFinalMessage() {
    	// The instructions and print button are shown only when offline or online ordering is
    	// available.
    	if (PrivateLabelManager.hasOfflineOrdering() || PrivateLabelManager.hasOnlineOrdering()) {
	    	JInternalFrame messageFrame = new JInternalFrame();
	    	messageFrame.setBounds(380, 30, 400, 140);
	    	messageFrame.setClosable(true);
	    	messageFrame.getContentPane().setLayout(new BorderLayout());
	    	// A palette-style internal frame, set at a fixed position near the top of the desktop.
	    	messageFrame.putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);
	    	
	    	JPanel panel = JFactory.newJPanel();
	    	panel.setLayout(new BorderLayout());
	    	JTextArea text = JFactory.newJTextArea();
	    	text.setColumns(34);
	    	text.setEditable(false);
	    	
		    StringBuffer sb = new StringBuffer();
		    sb.append(TextHelper.wrapLine(Messages.getString("WIZARD_POST_INSTR1"), 60));
		    sb.append(Environment.NEWLINE);
		    sb.append(Environment.NEWLINE);
		    sb.append(TextHelper.wrapLine(Messages.getString("WIZARD_POST_INSTR2"), 60));
		    sb.append(Environment.NEWLINE);
		    sb.append(Environment.NEWLINE);
		    // The third paragraph inserts the partner's send-to text and wraps at 64 columns; the
		    // others wrap at 60.
		    sb.append(TextHelper.wrapLine(MessageFormat.format(Messages.getString("WIZARD_POST_INSTR3"),PrivateLabelManager.getSendToText()), 64));
		    sb.append(Environment.NEWLINE);
		    sb.append(Environment.NEWLINE);
		    String msg = sb.toString();
	    	
		    text.setText(msg);
		    
		    panel.add(SwingTools.wrapAtNaturalSize(text), BorderLayout.CENTER);
		    
		    // Clicking the button runs the shared send-to-print command.
		    JButton button = BookToolBar.createTextButton(CommandContext.getInstance().getBookSendToPrintCommand(), PrivateLabelManager.getSendToText());
		    button.setToolTipText(MessageFormat.format(Messages.getString("BOOK_PRINT_WITH_TOOLTIP"), PrivateLabelManager.getPartnerName()));
		    button.setMargin(new Insets(4, 6, 4, 6));
		    button.setForeground(new Color(0x27408B));
		    
		    panel.add(SwingTools.wrapAtNaturalSize(button), BorderLayout.SOUTH);
		    
		    JComponent tempComponent = SwingTools.wrapWithInset(panel, 5);
		    messageFrame.getContentPane().add(tempComponent, BorderLayout.CENTER);
		
		    // Display the modeless dialog box
		    UIContext.getInstance().getLayeredPane().add(messageFrame, new Integer(1));
		    messageFrame.pack();
		    messageFrame.setVisible(true);
		    try {
		    	// setSelected can throw a veto exception; the frame stays visible but unselected
		    	// if that happens.
		    	messageFrame.setSelected(true);
		    } catch (Exception e) {
		    }
    	}
    }

    /**
     * Returns the default name, or the default name plus a space and one more than the highest
     * number already in use. For example, with a default name D and projects "D" and "D 3", the
     * numbers are {0, 3}, so the result is "D 4".
     */
    private String getNewBookName(){
        String result= DEFAULT_PROJECT_NAME;
        
        // If we're in a store system, don't ask project DAO for project list
        if (!PrivateLabelManager.inStoreSystem()) {
	        
	        BookProjectDAO bookDao= new BookProjectDAO();
	        bookDao.init();
	
	        Vector projects= bookDao.retrieveTOC();
	        if (projects != null && !projects.isEmpty()) {
	            Iterator i= projects.iterator();
	            BookProjectSummary project;
	            Vector matchingNames= new Vector();
	
	            //find all projects with the default name
	            while (i.hasNext()) {
	                project= (BookProjectSummary) i.next();
	                // The match is case-sensitive, so a project named "D 2" also counts.
	                if (project.getName().startsWith(DEFAULT_PROJECT_NAME)) {
	                    matchingNames.add(project.getName());
	
	                    if(matchingNames.isEmpty() == false) {
	                    // Built again from all matches so far at each match; the last pass covers
	                    // every match.
	                    TreeSet<Integer> numbers= new TreeSet<Integer>();
	
	                    for(String name: (Vector<String>) matchingNames) {
	                        if(name.equalsIgnoreCase(DEFAULT_PROJECT_NAME)) {
	                            numbers.add(0);
	                        } else {
	                            // Skips the default name and the one separating character; for "D
	                            // 3" this leaves "3".
	                            String number= name.substring(DEFAULT_PROJECT_NAME.length()+1);
	
	                            try {
	                                // Text that is not a number, such as the remainder of "Dx", is
	                                // ignored and does not affect the result.
	                                numbers.add(Integer.parseInt(number));
	                            } catch(Exception e) {
	    
	                            }   
	                        }
	                    }
	
	                    if (!numbers.isEmpty()) {
	                        // With only "D", numbers is {0}, giving "D 1".
	                        result= DEFAULT_PROJECT_NAME + " " + (numbers.last()+1);
	                    }
	                    }
	                }
	            }
	        }
        
        }

        return result;
    }
    
    public Vector getPictures() {
		return pictures;
	}

	@SuppressWarnings("unchecked")
	public void setPictures(Vector pictures) {
		this.pictures = pictures;
	}

	/**
	 * Theme, type, product, pictures and caption are read when makeBook builds the book.
	 */
	public BookTheme getBookTheme() {
		return bookTheme;
	}
	
	public void setBookTheme(BookTheme bookTheme) {
		this.bookTheme = bookTheme;
	}

	public BookType getBookType() {
		return bookType;
	}

	public void setBookType(BookType bookType) {
		this.bookType = bookType;
	}

	public BookProduct getBookProduct() {
		return bookProduct;
	}
	
	public void setBookProduct(BookProduct bookProduct) {
		this.bookProduct = bookProduct;
	}
	
	public CaptionDef getCaption() {
		return caption;
	}

	public void setCaption(CaptionDef caption) {
		this.caption = caption;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
		// Track page loading...
		if("PAGE_LOADED".equals(evt.getPropertyName())) {
		    args[0]= ((Integer) evt.getNewValue()).toString();
		    reporter.setMessage(mf.format(args));
		}
		
		// Handle completion...
		else if("state".equals(evt.getPropertyName()) &&
				evt.getNewValue().equals(SwingWorker.StateValue.DONE) && 
				(evt.getSource() instanceof BookAutofillCommand)) {
			
			reporter.finish();
			
			// Even if nothing was loaded, show the final message...
			showFinalMessage();
			
			stopListening();
		}
	}

	//defer removing the listeners to the event dispatch thread
	public void stopListening() {
		// Removing listeners is put on the event dispatch thread, because this method can be
		// called from the Worker thread or from inside a listener callback.
		SwingUtilities.invokeLater(runner);
	}

	final Runnable runner= new Runnable() {	
		public void run() {
			if(open != null && openListener != null) {
				open.removeChangeListener(openListener);
			}
			if(autoFill != null && autoFillListener != null) {
				autoFill.removePropertyChangeListener(autoFillListener);
			}
		}
	};
	
	/**
	 * Caption text and the page number it belongs on, passed to BookBuilder. The text defaults to
	 * empty and the page number to 1.
	 */
	public class CaptionDef {
		private String text= "";
		private int pageNum= 1;
		
		public CaptionDef(String text, int pageNum) {
			this.text= text;
			this.pageNum= pageNum;
		}
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		public int getPageNum() {
			return pageNum;
		}
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}
}
