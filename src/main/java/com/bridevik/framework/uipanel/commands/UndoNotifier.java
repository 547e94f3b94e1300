package com.bridevik.framework.uipanel.commands;

/**
 * Callback for reporting undoable edits and state changes.
 */
public interface UndoNotifier {
	
	/* Notifies that an undoable change was made.
	 */
	public void fireUndoEvent();
	
	/* Notifies that the state changed.
	 */
	public void fireStateChanged();
	
}
