/*
 * Walks a window's or container's component tree, removes any null entries it finds and logs each
 * one with the root's class name. If any was found, it dumps the current stack so the caller that
 * built the bad tree shows up in the log.
 */
package com.dordefen.shared.swing;

import com.dordefen.shared.util.Debug;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class SwingValidator {

  public SwingValidator() {
    super();
  }
  
  public void validate( JDialog window ) {
    JComponent root= window.getRootPane();
    if( ! validate( window, root ) ) {
      Debug.dumpStack();
    }
  }
  
  public void validate( JFrame window ) {
    JComponent root= window.getRootPane();
    if( ! validate( window, root ) ) {
      Debug.dumpStack();
    }
  }

  public void validate( Container root ) {
	if( ! validate( root, root ) ) {
	  Debug.dumpStack();
	}
  }

  // ---------------------------------------------------------------------------
  
  private boolean validate( Component root, Container parent ) {
	Component child;
	
    Component[] children= parent.getComponents();
    if (children == null) { return true; }

    boolean okay= true;

    // Walks backwards so remove(i) shifts only entries already visited.
    for( int i= children.length-1; i >= 0; i-- ) {
      child= children[i];

      if( child == null ) {
        okay= false;
        parent.remove( i );
        
        Debug.debug( "SwingValidator.validate, "+
            root.getClass().getName() + ": "+
            "null child."
        );
      } else if( child instanceof Container ) {
    	  // Uses &= so one bad subtree marks the whole walk as failed without stopping the walk.
    	  okay &= validate( root, ((Container)child) );
      }
    }
    return( okay );
  }

}
