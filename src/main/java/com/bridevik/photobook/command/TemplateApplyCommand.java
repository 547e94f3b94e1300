/*
 * Applies a chosen book template to the open book after the user confirms. It runs the work on a
 * SwingWorker while the status bar shows page-by-page progress. actionPerformed stores the window,
 * handler and template in shared fields, clears undo history and starts a Worker. Worker runs the
 * handler's template application in the background, relays the handler's PAGE_LOADED events as its
 * own, and in done resets the page view and clears the fields. Updater listens to the worker on
 * the event dispatch thread to move the progress bar and page selection, and hides the bar when
 * the worker is DONE.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.event.TemplateApplyEvent;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.StatusBar;
import com.bridevik.photobook.ui.common.BookTemplateHandler;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.jdesktop.swingworker.SwingWorker;

public class TemplateApplyCommand extends SimpleCommand {
 
	private static final long serialVersionUID = 1L;
	/**
	 * Set in actionPerformed just before the worker starts, read by Worker and Updater, and set
	 * back to null by cleanup when the worker finishes.
	 */
	MainWindow window;
    BookTemplateHandler handler;
    BookTemplateSummary template;
    
    public TemplateApplyCommand(String name)
	{
		super(name);
	}
    
    public void actionPerformed(ActionEvent e) 
    {
    	// Only a TemplateApplyEvent carries the handler and template, so other events, and any
    	// event while the command is disabled, do nothing.
    	if((e instanceof TemplateApplyEvent) && isEnabled())
    	{
        	logStart();
        	window = (MainWindow)UIContext.getInstance().getMainWindow();
        
	    	StringBuffer sb = new StringBuffer();
	    	sb.append(Messages.getString("TEMPLATE_APPLY_CONFIRM_1"));
	    	sb.append(Environment.NEWLINE);
	    	sb.append(Messages.getString("TEMPLATE_APPLY_CONFIRM_2"));
	    	sb.append(Environment.NEWLINE);
	    	sb.append(Messages.getString("CONFIRM_OR_CANCEL"));

	    	Object[] options = {Messages.getString("TEMPLATE_APPLY"), Messages.getString("CANCEL")};
	    	// options[0] (apply) comes back as YES_OPTION and options[1] (cancel) as NO_OPTION.
	    	// Cancel is the initially selected button.
	    	int n = SwingTools.showOptionDialog(
	                                  	window,
	                                  	sb.toString(), 
	                                  	Messages.getString("CONFIRM_OPERATION"),
	                                  	JOptionPane.YES_NO_OPTION,
	                                  	JOptionPane.QUESTION_MESSAGE,
	                                  	Environment.getWarningIcon(),
	                                  	options,  //the titles of buttons
	                                  	options[1]); //default button title

	    	//CANCELLED OR DIALOG CLOSED
	    	if(n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION)
	    	{
            	logCancel();
	    		return;
	    	}
	    	
	    	//GO AHEAD
	    	TemplateApplyEvent ev = (TemplateApplyEvent)e;
	    	// These must be set before Worker and Updater are built: the Worker constructor
	    	// registers on handler, and Updater.init reads the template name.
	    	handler = (BookTemplateHandler)ev.getSource();
	    	template = ev.getTemplate();

	    	// Undo history is cleared before any page changes, so nothing recorded against the
	    	// previous pages remains to be undone.
	    	window.clearUndo();

	        Worker worker = new Worker();
	        // Updater is added to the worker, not to the handler. It therefore hears only the
	        // relayed PAGE_LOADED events and the worker's own state changes, both delivered on the
	        // event dispatch thread.
	        worker.addPropertyChangeListener(new Updater());
	        worker.execute();
    	}
    }
    
    class Worker extends SwingWorker implements PropertyChangeListener {
    	
    	Worker()
    	{
    		handler.addPropertyChangeListener(this);
    	}
    	
		protected Object doInBackground() throws Exception {
        	Vector commands = null;
        	try {
                // Active commands are disabled for the whole run. The same set is re-enabled in
                // finally whether the template applies or throws. A failure is only logged, and
                // done still runs.
                commands = CommandContext.getInstance().disableActiveCommands();
            	handler.handleBookTemplate(template);
            } catch(Throwable t) {
            	PhotoBookApp.getLogger().error("Exception while applying template", t);
            } finally {
                CommandContext.getInstance().enableCommands(commands);
            }
            return null;
        }
        
        public void propertyChange(PropertyChangeEvent evt) {
            if("PAGE_LOADED".equals(evt.getPropertyName())) {
            	// Relays the handler's page progress as the worker's own property change, which
            	// SwingWorker hands to its listeners on the event dispatch thread.
            	firePropertyChange("PAGE_LOADED", evt.getOldValue(), evt.getNewValue());
            }
        }

        /**
         * Runs on the event dispatch thread after doInBackground returns, even if applying failed.
         * It unhooks from the handler, shows page 0, marks the book for saving and clears the
         * shared fields. The images panel update after cleanup reads only UIContext, so the nulled
         * fields do not affect it.
         */
        protected void done() {
        	handler.removePropertyChangeListener(this);
        	window.getTopPanel().getBrowseBookPanel().setSelectedPage(0);
        	window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(0);
        	window.markForSave(true);
        	UIContext.getInstance().getBookEditor().revalidateBook();
        	cleanup();
        	UIContext.getInstance().getBookImagesPanel().addActiveList(UIContext.getInstance().getBookEditor().getBookPictures(true));
        	logEnd();
        }
    }
    
    class Updater implements PropertyChangeListener {
    	
    	StatusBar status;
    	JProgressBar progress;
    	int numberOfPages;
    	/**
    	 * Page count is read once, when the worker starts, and used for both the progress range
    	 * and the total shown in each page message.
    	 */
    	MessageFormat mf = new MessageFormat(Messages.getString("FORMATTING_PAGE"));
    	
    	Updater()
    	{
    		init();
    	}
    	
    	private void init()
    	{
    		numberOfPages = UIContext.getInstance().getBookEditor().getPageCount();
    		status = UIContext.getInstance().getStatusBar();
    		progress = status.getProgressBar();
    		// The range runs from -1 to the last page index, so 10 pages give -1 to 9.
    		progress.setMinimum(-1);
    		progress.setMaximum(numberOfPages - 1);
    		progress.setString(MessageFormat.format(Messages.getString("TEMPLATE_FORMATTING"), template.getName()));
    		status.displayProgressBar();
    	}
    	
        public void propertyChange(PropertyChangeEvent evt) {
            if("PAGE_LOADED".equals(evt.getPropertyName())) {
            	updateDisplay((Integer)evt.getNewValue());
            } else if ("state".equals(evt.getPropertyName()) 
                    && evt.getNewValue() == SwingWorker.StateValue.DONE) {
            	status.hideProgressBar();
            }
            
        }
        
        public void updateDisplay(int n)
        {
            try
            {
            	int page = 0;
            	String display = "";
	            // n = 0 shows FORMATTING_FRONT at index 0, and the value 1000 shows
	            // FORMATTING_BACK at index 1. Any other n is used as the index and formatted with
	            // the total numberOfPages - 2; for example, n = 3 with 10 pages fills
	            // FORMATTING_PAGE with 3 and 8.
	            switch(n) {
	            	case  0:
	            		page = 0;
	            		display = Messages.getString("FORMATTING_FRONT");
	            		break;
	            	
	            	case 1000:
	            		page = 1;
	            		display = Messages.getString("FORMATTING_BACK");
	            		break;
	            		
	            	default:
	            		page = n;
	        			Object[] args = {n, numberOfPages - 2};
	        			display = mf.format(args); 
	            		break;
	            }
            
                
                progress.setString(display);
                progress.setValue(page);

           		window.getTopPanel().getBrowseBookPanel().setSelectedPage(page);
            	window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(page);

		  	}
		  	catch(Exception ex){ }
        }
    }
    
    private void cleanup()
    {
    	window = null;
    	handler = null;
    	template = null;
    }
}
