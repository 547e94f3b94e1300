package com.bridevik.framework.commands;

public interface CommandUndoRedo {
    boolean canUndo();
	public String getUndoString();
	public String getRedoString();
	/**
	 * Called when a command leaves the history and will not be used again.
	 */
	public void commit();//used to free memory held by the command
	public void doIt();	
	public void undoIt();	
	public void redoIt();
	
}
