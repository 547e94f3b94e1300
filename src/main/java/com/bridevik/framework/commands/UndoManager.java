/*
 * Keeps a bounded undo history as a list with a cursor fIndex at the last performed command;
 * entries above the cursor are redoable. takeSnapshot parks the whole history and starts an empty
 * one until restoreSnapshot brings it back.
 */
package com.bridevik.framework.commands;

import java.util.Iterator;
import java.util.Vector;

public class UndoManager {

	Vector fCommandList;
	Vector savedCommandList = null;
	int fIndex = -1;
	int savedIndex = -1;
	int fMaxUndoLevel;
	private boolean registrationEnabled = true;
	public UndoManager(int maxUndoLevel) {
		super();
		fMaxUndoLevel = maxUndoLevel;
		fCommandList = new Vector(maxUndoLevel);
	}
	public void disableRegistration(){
		registrationEnabled = false;
	}
	public void enableRegistration(){
		registrationEnabled = true;
	}
	public boolean hasUndo(){
		return fIndex >=0;
	}
	public String getUndoText(){
		return hasUndo() ? ((CommandUndoRedo)fCommandList.get(fIndex)).getUndoString() : "";
	}
	public boolean hasRedo(){
		return fIndex < fCommandList.size() - 1;
	}
	public String getRedoText(){
		return hasRedo() ? ((CommandUndoRedo)fCommandList.get(fIndex +1)).getRedoString() : "";
	}
	public void registerCommand(CommandUndoRedo command){
		if (registrationEnabled && command.canUndo()){
			if (fIndex + 1 == fCommandList.size()){
				fCommandList.add(command);
				fIndex = fCommandList.size() - 1;
			}
			else{
				// Cursor below the end: the redoable tail is removed and committed, then the call
				// repeats and takes the append branch.
				Vector temp = new Vector(10);
				for (int i = fIndex +1; i< fCommandList.size(); i++){
					temp.add(fCommandList.get(i));
				}
				for (int i = 0; i < temp.size(); i++){
					CommandUndoRedo c = (CommandUndoRedo)temp.get(i);
					fCommandList.remove(c);
					c.commit();
				}
				registerCommand(command);
			}
			// Example with fMaxUndoLevel 3: a fourth command makes the size 4, the oldest entry is
			// committed and removed, and the cursor moves to index 2.
			if (fCommandList.size() > fMaxUndoLevel){
				removeCommand((CommandUndoRedo)fCommandList.get(0));
				fIndex = fCommandList.size()-1;
			}
		}
	}
	public void reset(){		
		for (Iterator i = fCommandList.iterator(); i.hasNext();){
			((CommandUndoRedo)i.next()).commit();
			i.remove();
		}
		fIndex = -1;
	}
	private void removeCommand(CommandUndoRedo command){
		command.commit();
		fCommandList.remove(command);
	}
	public boolean performUndo(){
		boolean result = false;
		if (fIndex >= 0){
			((CommandUndoRedo)fCommandList.get(fIndex)).undoIt();
			fIndex = fIndex - 1;//go back one level in the undo stack
			result = true;
		}
		return result;
	}
	public boolean performRedo(){
		boolean result = false;
		if (fIndex < fCommandList.size() -1){
			fIndex = fIndex + 1;
			((CommandUndoRedo)fCommandList.get(fIndex)).redoIt();
			result = true;
		}
		return result;
	}

	/**
	 * Only one snapshot is held; a second call before restoreSnapshot replaces the saved list
	 * without committing its commands.
	 */
	public void takeSnapshot() {
		savedCommandList = fCommandList;
		savedIndex = fIndex;
		fCommandList = new Vector(fMaxUndoLevel);
		fIndex = -1;
	}

	public void restoreSnapshot() {
		if (savedCommandList != null) {
			fCommandList = savedCommandList;
			savedCommandList = null;
			fIndex = savedIndex;
			savedIndex = -1;
		}
		
	}
}
