/*
 * Base Swing action for undoable commands: firing the action runs doIt, which registers a clone
 * with the CommandHandler and notifies the UndoNotifier when undo is supported. undoIt and redoIt
 * only fire the notifier's undo event, and commit drops the handler, after which doIt registers
 * nothing.
 */
package com.bridevik.framework.commands;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.uipanel.commands.UndoNotifier;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;

public abstract class BaseCommand extends AbstractAction implements CommandUndoRedo, Cloneable {

	protected String fCommandName;
	protected CommandHandler fCommandHandler;
	protected boolean fSupportUndo = true;
	protected UndoNotifier fUndoNotifier = null;
	public BaseCommand(CommandHandler commandHandler) {
		super();
		fCommandHandler = commandHandler;
	}
    public boolean canUndo(){
    	return fSupportUndo;
    }
    /**
     * @return Returns the commandName.
     */
    public String getCommandName() {
        return fCommandName;
    }
    public void setCommandName(String commandName) {
        fCommandName = commandName;
    }
	public String getUndoString(){
		// The undo label is the "Undo" message followed directly by the command name, with no
		// separator added.
		return Messages.getString("Undo") + getCommandName();
	}
	public String getRedoString(){
		return Messages.getString("Redo") + getCommandName();		
	}
	public void mouseFeedback(MouseEvent e){
	}
	public void mouseFeedback(int n){
	}
	public void mouseFeedback(Point p){
	}
	public boolean shouldPerformCommend(){
		return true;
	}
	public void commit(){
		fCommandHandler = null;
	}
	public void setUndoNotifier(UndoNotifier notifier) {
		fUndoNotifier = notifier;
	}

	public void actionPerformed(ActionEvent e) {
		doIt();		
	}	
	public void doIt(){
		if (fSupportUndo && fCommandHandler != null){
			try {
				// A clone is registered, so the history holds a separate object from this action,
				// which stays usable; any failure during cloning or registering is only logged.
				BaseCommand command= (BaseCommand)clone();
				fCommandHandler.registerCommand(command);
				if (fUndoNotifier != null) {
					fUndoNotifier.fireStateChanged();
				}
			} catch (Exception e) {
				Debug.debug(e);
			}
		}
		
	}
	public void undoIt(){
		if (fUndoNotifier != null) {
			fUndoNotifier.fireUndoEvent();
		}	
	}
	public void redoIt(){
		if (fUndoNotifier != null) {
			fUndoNotifier.fireUndoEvent();
		}	
	}

	
}
