package com.dordefen.shared.swing;

/**
 * A Runnable that records whether it was invoked and carries a result.
 */

public abstract class SwingRunnable implements Runnable {
	
  // ---------------------------------------------------------------------------

  // Public Methods
  public abstract void run();

  // ---------------------------------------------------------------------------
  
  private boolean invoked= false;
  /**
   * The flag is only what setInvoked last stored; run implementations must set it and the result
   * themselves.
   */
  public boolean didInvoke() {
    return invoked;
  }
  
  private Object result;
  public Object getResult() {
    return result;
  }
  public void setResult( Object result ) {
    this.result = result;
  }

  public void setInvoked( boolean invoked ) {
    this.invoked = invoked;
  }
  
}
