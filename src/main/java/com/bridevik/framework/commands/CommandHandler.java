/*
 * Receives commands to record, as BaseCommand.doIt does with each undoable clone.
 */
package com.bridevik.framework.commands;

public interface CommandHandler {
	public void registerCommand(CommandUndoRedo command);
}
