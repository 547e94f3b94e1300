/*
 * Transparent panel covering the layered pane that catches mouse presses while an editor is open;
 * any press asks its EditHandler to close the editor. Clicks, releases, enters and exits do
 * nothing. The helpers re-target an event to the deepest main-window component under its point.
 */
package com.bridevik.photobook.editor.handler;

import com.bridevik.photobook.util.UIContext;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public class GlassListener extends JPanel implements MouseListener {
	private final Component componet;

	private static final long serialVersionUID = 1L;
	EditHandler handler ;
	GlassListener(Component componet, EditHandler handler) { 
		this.componet = componet;
		super.setOpaque(false) ;
		this.handler = handler ;
		// Bounds are taken once, from the layered pane's size at construction.
		this.setBounds(0, 0, UIContext.getInstance().getLayeredPane().getWidth(), UIContext.getInstance().getLayeredPane().getHeight());
	}

	
	public void mouseClicked(final MouseEvent e) {
	}

	
	public void mouseEntered(final MouseEvent e) { 
	}
	
	
	public void mouseExited(final MouseEvent e) { 
	}

	
	public void mousePressed(final MouseEvent e) {
		handler.closeEditor();
	}

	public void mouseReleased(final MouseEvent e) { }

	private void propagateClick (final MouseEvent e) {
		Point p = e.getPoint();
		Component c = UIContext.getInstance().getMainWindow().findComponentAt(p);
		// The event's source is replaced with the found component before dispatch, so that
		// component handles it as its own.
		e.setSource( c );
		c.dispatchEvent(e);		
	}

	private void propagatePress (final MouseEvent e) {
		Point p = e.getPoint();
		Component c = UIContext.getInstance().getMainWindow().findComponentAt(p);
		e.setSource( c );
		c.dispatchEvent(e);		
	}
}
