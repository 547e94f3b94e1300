/*
 * An action that asks the UndoManager given through setUndoHandler to redo the next step, and
 * keeps its own enabled state and label in step with that manager.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.commands.UndoManager;
import com.bridevik.photobook.Messages;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class RedoCommand extends SimpleCommand {
    
    private static final long serialVersionUID = 1L;

    private UndoManager handler;

    public RedoCommand(String name) {
        super(name);
    }

    public void setUndoHandler(UndoManager handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        doIt();
    }

    @Override
    public void doIt() {
        if (handler != null && handler.hasRedo()) {
            handler.performRedo();
        }
        // State listeners are notified even when no redo ran, so they can refresh.
        fireStateChanged(this);
    }

    public void refresh() {
        // Without a handler or a pending redo, the action is disabled and shows the plain redo
        // label; otherwise it is enabled and shows the manager's redo text.
        if (handler != null && handler.hasRedo()) {
            setEnabled(true);
            putValue(Action.NAME, handler.getRedoText());
        } else {
            setEnabled(false);
            putValue(Action.NAME, Messages.getString("COMMAND_NAME_REDO"));
        }
    }
}
