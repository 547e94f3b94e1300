package com.bridevik.output.printControlers;

import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.output.DLPrintable;

import java.awt.Component;
import java.io.File;

import javax.swing.JFrame;

/**
 * Runs a print job as init on the calling thread, then process on a new thread. post_process
 * follows a completed job, post_cancel one that is not completed.
 */
public abstract class PrintController
implements Runnable, DLPrintable.Listener
{
	//From system
	public static final String newline = System.getProperty("line.separator");
	//Overridables
	protected abstract boolean	init();
	protected abstract boolean 	process();
	public void process_result_file( File aFile ) {} 
	protected void 		post_process() { }
	protected void 		post_cancel() { }
	
	protected final JFrame		parentFrame;

	protected final Component	parent;		//For pop ups.

	protected final DLPrintable	view;		//What we print
	
	public PrintController( Component parent, JFrame pFrame, DLPrintable view )
	{
		this.parent = parent;
		this.view = view;
		this.parentFrame = pFrame;
		// Registers this controller as the view's listener, so the view can report progress
		// through setProgress.
		view.setListener(this);		
	}
	
	/**
	 * Prints the view on a separate thread.
	 * Call from the event dispatcher.
	 */
	public final void 	start()
	{
		Debug.debug("PrintController.start");
		// A false init aborts before any thread starts; neither post_cancel nor post_process is
		// called then.
		if ( ! init() ) return;

		try{
			Debug.newThread(this).start();
		}catch( Throwable e) {
			Debug.debug(e);
			SwingTools.showMessageDialog(parent, e.getMessage());
		}
	}
	
	public boolean	setProgress( final int percent )
	{
		// Returns false when no monitor is open, before run or after it closes, or when
		// useProgressMonitor is false.
		if (monitor == null ) return false;
		return monitor.UpdateProgress(percent);
	}
	
	private SafeProgressMonitor	monitor = null;
	/**
	 * Override if your job will have a long print time
	 * and you want to display a progress bar
	 * @return false if no progress bar is to be used
	 */
	protected boolean	useProgressMonitor() { return true; }
	protected String getPrintInProgressMesage() { return Messages.getString("PrintingInProgress"); }
	protected String getPrintNoteMesage() { return Messages.getString("PrintController.Printing"); }

	public final void run()
	{
		if (useProgressMonitor()){
			// The monitor's range runs from 1 to the view's actual page count, so progress values
			// are page numbers rather than percentages despite the parameter name.
			monitor = new SafeProgressMonitor(
					parent, 
					getPrintInProgressMesage(), 
					getPrintNoteMesage(),
					1, 
					view.getActualPageCount());
		}
		boolean completed;
		try{
			//Calls virtual "printer". 
			completed = process();
			// If process throws, completed is never set; the finally still closes the monitor, and
			// the exception leaves run with neither post_cancel nor post_process called.
			if ( ! completed )
				post_cancel();
		}finally{
			if (monitor != null)
			{
				monitor.close();
				monitor = null;
			}
		}
		// The completion message is shown after the progress monitor is closed.
		if ( completed )
			post_process();
	}
	
}
