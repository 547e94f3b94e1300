/*
 * Shows a Swing ProgressMonitor that worker threads can drive, handing every change to the event
 * dispatch thread through SwingUtilities.invokeLater. The unsafe_update methods only store the
 * latest note and value in shared fields and post the shared updateRunnable at most once a second,
 * while the safe_ methods and setters post a new task on every call. The update methods answer
 * with the monitor's cancel state, and after close the unsafe_update and safe_message paths report
 * true so the caller stops.
 */
package com.dordefen.shared.swing;

import com.dordefen.shared.MessagesLite;
import com.dordefen.shared.util.MyDateFormat;
import com.dordefen.shared.util.ProgressListener;

import java.awt.Component;
import java.util.Date;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

public class SafeProgressMonitor implements ProgressListener {

  // ---------------------------------------------------------------------------
  
  private final ProgressMonitor fProgressMonitor;
  
  // ---------------------------------------------------------------------------

  private final ProgressMonitor getProgressMonitor() {
    return fProgressMonitor;
  }
  // ---------------------------------------------------------------------------

  public SafeProgressMonitor(
    Component parent,
    String message,
    String note,
    int min,
    int max )
  {
    fProgressMonitor= 
      new ProgressMonitor( parent, message, note, min, max );
    
    // With both delays at 1 ms the dialog can appear almost at the first progress change, instead
    // of after ProgressMonitor's longer default delays.
    fProgressMonitor.setMillisToDecideToPopup( 1 );
    fProgressMonitor.setMillisToPopup( 1 );
    
    fProgressMonitor.setProgress(0);
  }

  public SafeProgressMonitor(
    Component parent,
    String message,
    int max
  )
  {
    // Keeps min at 0 and gives no initial note.
    this( parent, message, null, 0, max );
  }

  // ---------------------------------------------------------------------------

  private boolean closed = false;

  /**
   * The flag is set before anything is queued, so later unsafe_update calls return true at once
   * and any updateRunnable already queued does nothing; the dialog itself closes two event-thread
   * hops later, through closeRunnable and then safe_close.
   */
  public void close() {
    closed = true;
    SwingUtilities.invokeLater( closeRunnable );
  }

  // ---------------------------------------------------------------------------

  private long timeStart = -1;
  /**
   * Extrapolates from the average time per unit so far: with maximum 100, current 25 and 5000 ms
   * elapsed it gives 5000 * 75 / 25 = 15000 ms, formatted by MyDateFormat.
   */
  private String getTimeRemaining( long current ) {
    
    if( current >= fProgressMonitor.getMaximum() ) {
      current = fProgressMonitor.getMaximum() - 1;
    }
    
    // The clock starts on the first estimate, not at construction, so the first result rests on
    // almost no elapsed time.
    if( timeStart < 0 ) {
      timeStart = new Date().getTime();
    }
    
    // Raised to 1 so the division below never divides by zero.
    if( current < 1 ) {
      current = 1;
    }
    
    long totalsize = fProgressMonitor.getMaximum();
    long elapsed = new Date().getTime() - timeStart;
    
    long result = ( elapsed * (totalsize - current) ) / current;
    // Estimates under one second are shown as one second.
    if( result < 1000 ) { result = 1000; }
    
    return
      new MyDateFormat().getDurationShort( result );
  }
  
  public boolean unsafe_update( long current ) {
    if( closed ) { return true; }
    
    // Kept below the maximum because ProgressMonitor closes itself once progress reaches it; only
    // safe_complete or safe_update may pass the maximum.
    if( current >= fProgressMonitor.getMaximum() ) {
      current = fProgressMonitor.getMaximum() - 1;
    }
    
    String msg;
    {
      Object[] params = {
        getTimeRemaining( current )
      };
      
      msg = MessagesLite.getString(
        "SafeProgressMonitor.EstimatedTimeRemaining", params );
    }
    
    return unsafe_update( msg, (int) current );
  }

  // ---------------------------------------------------------------------------

  public void safe_complete() {
    // Reaching the maximum lets ProgressMonitor close the dialog, and the null message clears the
    // note.
    fCurrent = fProgressMonitor.getMaximum();
    fMessage = null;
    SwingUtilities.invokeLater( updateRunnable );
  }

  // ---------------------------------------------------------------------------

  private String fMessage = "";

  private int fCurrent = 0;

  /**
   * Set at construction, so updates in the first second are stored but not shown until a later
   * call passes the throttle.
   */
  private long fLastUpdate = new Date().getTime();
  
  // ---------------------------------------------------------------------------
  
  public boolean unsafe_update( String msg, int current ) {
    if( closed ) { return true; }
    
    if( current >= fProgressMonitor.getMaximum() ) {
      current = fProgressMonitor.getMaximum() - 1;
    }
    
    fMessage = msg;
    fCurrent = current;

    // Push to the EDT at most once per second
    long fNow = new Date().getTime();
    // Strictly more than 1000 ms must have passed; calls in between only overwrite the fields, and
    // the next posted updateRunnable shows whatever they hold.
    if( fLastUpdate < fNow - 1000 ) {
      fLastUpdate = fNow;

      SwingUtilities.invokeLater( updateRunnable );
    }

    return fProgressMonitor.isCanceled();
  }
  
  public boolean setMessage( String msg ) {
    return safe_message( msg );
  }
  /**
   * Unlike unsafe_update this posts on every call, with no throttle.
   */
  public boolean safe_message( String msg ) {
    if( closed ) { return true; }

    fMessage = msg;

    SwingUtilities.invokeLater( updateRunnable );

    return fProgressMonitor.isCanceled();
  }

  // ---------------------------------------------------------------------------

  public void setMillisToDecideToPopup( final int value ) {
    SwingUtilities.invokeLater(
      new Runnable() { public void run() {
        getProgressMonitor().setMillisToDecideToPopup( value );
      }}
    );
  }
  
  public void setMillisToPopup( final int value ) {
    SwingUtilities.invokeLater(
      new Runnable() { public void run() {
        getProgressMonitor().setMillisToPopup( value );
      }}
    );
  }
  
  /**
   * The change is deferred, so the clamps above go on reading the old maximum until this task has
   * run.
   */
  public void setMaximum( final int value ) {
    SwingUtilities.invokeLater(
      new Runnable() { public void run() {
        getProgressMonitor().setMaximum( value );
      }}
    );
  }
  
  /**
   * The long is narrowed to int, so values beyond the int range wrap.
   */
  public boolean UpdateProgress( String note, long value ) {
    return safe_update( (int) value, note );
  }

  public boolean setProgress( long value ) {
    return safe_update( (int) value );
  }
  public boolean UpdateProgress( long value ) {
    return safe_update( (int) value );
  }
  public boolean updateProgress( long value ) {
    return safe_update( (int) value );
  }
  /**
   * No clamp and no closed check here: a value at or above the maximum makes ProgressMonitor close
   * the dialog.
   */
  public boolean safe_update( final int value ) {
    SwingUtilities.invokeLater(
      new Runnable() { public void run() {
        getProgressMonitor().setProgress( value );
      }}
    );
    return fProgressMonitor.isCanceled();
  }
  
  public boolean safe_update(
    final int value,
    final String note
  )
  {
    SwingUtilities.invokeLater(
      new Runnable() { public void run() {
        getProgressMonitor().setProgress( value );
        getProgressMonitor().setNote( note );
      }}
    );
    return fProgressMonitor.isCanceled();
  }
  
  // ---------------------------------------------------------------------------
  // updateRunnable
  // ---------------------------------------------------------------------------
  
  public boolean isCanceled() {
    return fProgressMonitor.isCanceled();
  }
  
  /**
   * Runs on the event thread and reads whatever fCurrent and fMessage hold at that moment, not the
   * values from when it was posted.
   */
  private final Runnable updateRunnable = new Runnable() { 
    public void run() {
    
      if( closed ) { return; }

      getProgressMonitor().setProgress( fCurrent );
      getProgressMonitor().setNote( fMessage );
    }    
  };
  
  // ---------------------------------------------------------------------------

  public void safe_close() {
    SwingUtilities.invokeLater(
      new Runnable() { public void run() {
        getProgressMonitor().close(); 
      }}
    );
  }
  private final Runnable closeRunnable = new Runnable() { 
    public void run() { safe_close(); }
  };

  
  
}
