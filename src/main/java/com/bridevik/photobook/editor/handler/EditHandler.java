/*
 * Base for in-place editors that opens and closes an editor in a fixed order. handleEdit runs the
 * subclass's setup and sync steps, then lays a GlassListener over the layered pane; a press on it
 * calls closeEditor, which syncs back, deactivates and fires EditorClosing.
 */
package com.bridevik.photobook.editor.handler;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JLayeredPane;

public abstract class EditHandler extends PropertyChangeSupport implements PropertyChangeListener {
	GlassListener listener;
	JLayeredPane layers;
	
	public EditHandler(Object over) {
		super(over);
	}
	
	public void handleEdit() {
		setupComponents() ;
		syncEditor();
		syncCommandPanel();
		activateGlassPane() ;
	}
	
	public void closeEditor() {
		syncBackEditor();
		deactivateEditors();
		// Old and new values differ, so PropertyChangeSupport never skips this event as unchanged.
		firePropertyChange("EditorClosing", 1, 0);
	}
	
	abstract protected void setupComponents();
	abstract protected void syncEditor();
	abstract protected void syncCommandPanel();
	abstract protected void syncBackEditor();
	abstract protected void deactivateEditors();
	abstract protected GlassListener getGlassListener() ;
	
	protected void activateGlassPane() {
		listener = getGlassListener();
		listener.addMouseListener(listener);
		// layers must be assigned before handleEdit; PALETTE_LAYER sits above the default layer,
		// so the panel catches presses over the page.
		layers.add(listener, JLayeredPane.PALETTE_LAYER) ;
	}
	
	protected void deactivateGlassPane() {
		listener.removeMouseListener(listener);
		layers.remove(listener) ;
		listener = null ;
	}

}
