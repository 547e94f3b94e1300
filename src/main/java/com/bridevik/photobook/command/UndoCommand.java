package com.bridevik.photobook.command;

import com.bridevik.framework.commands.UndoManager;
import com.bridevik.photobook.Messages;

import java.awt.event.ActionEvent;

/**
 * Undo command
 *
 */
public class UndoCommand extends SimpleCommand {
    
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;
    
    private UndoManager handler;
    
    /**
     * Constructor
     * @param name basic command name.
     */
    public UndoCommand(String name) {
        super(name);
    }
    
    /**
     * Set the undo manager this command operates on.
     * @param handler the undo manager
     */
    public void setUndoHandler(UndoManager handler) {
        this.handler = handler;
    }
    
    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        doIt();
    }
    
    /**
     * {@inheritDoc}
     */
    public void doIt() {
        // Undo runs only when there is something to undo, but listeners are notified in every case
        // so menus can refresh.
        if(handler != null && handler.hasUndo()) {
            handler.performUndo();
        }
        fireStateChanged(this);
    }
    
    /**
     * Refresh command state.
     */
    public void refresh() {
        // Without a handler or pending undo, the command is disabled and shows the plain undo
        // label instead of the action-specific text.
        if(handler != null && handler.hasUndo()) {
            setEnabled(true);
            putValue(NAME, handler.getUndoText());
        }
        else {
            setEnabled(false);
            putValue(NAME, Messages.getString("COMMAND_NAME_UNDO"));
        }
    }
}
