/*
 * Turns a named Swing action into a command with default behavior that subclasses override: it
 * cannot be undone, doIt, undoIt and redoIt do nothing, and copy returns null. fillValues loads
 * the command key, icons, name and tooltip from a CommandStruct into the action's key/value table.
 * Change listeners and action listeners share one Vector. fireStateChanged notifies only the
 * ChangeListeners in it, and commit removes both kinds. The logging helpers put the action's NAME
 * value into every message, so each log line shows which command wrote it.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.commands.CommandUndoRedo;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SimpleCommand extends AbstractAction implements CommandUndoRedo
{
	
	private static final long	serialVersionUID	= 1L;

	/**
	 * Holds ChangeListener and ActionListener objects in one list, told apart by instanceof when
	 * firing or bulk-removing. Duplicates are kept, so a listener added twice is notified twice.
	 */
	private Vector 	listeners = new Vector(); // Observers

	public SimpleCommand(String name)
	{
		super(name);
	}
	
	/**
	 * Only the name is copied. The listeners field gets the other command's Vector object itself,
	 * so both commands add to, notify and clear the same list from then on.
	 */
	public SimpleCommand(SimpleCommand command) {
		super((String)command.getValue("Name"));
		this.listeners = command.listeners;
	}

	/**
	 * Icons load from files under the application resource directory by absolute path. A missing
	 * or empty name becomes the empty string. A missing or empty tooltip leaves any earlier
	 * tooltip in place.
	 */
	public void fillValues(CommandStruct commandStruct)
	{
		// assign action command key
		putValue(ACTION_COMMAND_KEY, commandStruct.command);

		// assign small icon
		if (commandStruct.iconName != null && commandStruct.iconName.length() > 0)
		{
			ImageIcon icon = new ImageIcon(new File(PhotoBookApp.getResourceDir(), commandStruct.iconName).getAbsolutePath());
			putValue(Action.SMALL_ICON, icon);
		}

		// assign disabled icon
		if (commandStruct.disabledIconName != null)
		{
			ImageIcon icon = new ImageIcon(new File(PhotoBookApp.getResourceDir(), commandStruct.disabledIconName).getAbsolutePath());
			// Stored under the plain key "disabledIcon", so only code that reads that exact key
			// sees it.
			putValue("disabledIcon", icon);
		}

		// assign display name
		if (commandStruct.name != null && commandStruct.name.length() > 0)
			putValue(Action.NAME, commandStruct.name);
		else
			putValue(Action.NAME, "");

		// assign tool tip
		if (commandStruct.tooltip != null && commandStruct.tooltip.length() > 0) {
			putValue(Action.SHORT_DESCRIPTION, commandStruct.tooltip);
		}
	}

	public boolean canUndo()
	{
		return false;
	}

	public String getUndoString()
	{
		// The localized pattern receives the action name as its first argument.
		return MessageFormat.format(Messages.getString("UNDO_STRING"), (String)getValue("Name"));
	}

	public String getRedoString()
	{
		return MessageFormat.format(Messages.getString("REDO_STRING"), (String)getValue("Name"));
	}

	/**
	 * Ends the command's use by dropping every registered listener of both kinds. Because a
	 * command built with the copy constructor shares the same list, the other command's listeners
	 * are dropped too.
	 */
	public void commit()
	{
        //REMOVE ALL CHANGELISTENERS
        removeChangeListeners();
        //REMOVE ALL ACTIONLISTENERS
        removeActionListeners();
	}

	public void doIt()
	{ }

	public void undoIt()
	{ }

	public void redoIt()
	{ }

	public SimpleCommand copy()
	{
		return null;
	}

	public void actionPerformed(ActionEvent e)
	{
	}

	protected void logStart()
	{
		PhotoBookApp.getLogger().info("Executing " + getValue("Name"));
	}

	protected void logEnd()
	{
		PhotoBookApp.getLogger().info("Finished executing " + getValue("Name"));
	}

	protected void logCancel()
	{
		PhotoBookApp.getLogger().info(getValue("Name") + ": User cancels operation");
	}

	protected void logInfo(String message)
	{
		PhotoBookApp.getLogger().info(getValue("Name") + ": " + message);
	}

	protected void logPageInfo(int pageNo)
	{
		PhotoBookApp.getLogger().info(getValue("Name") + ": " + "Operating on page " + pageNo);
	}

	protected void logWarning(String message)
	{
		PhotoBookApp.getLogger().warn(getValue("Name") + ": " + message);
	}

	protected void logError(String message)
	{
		PhotoBookApp.getLogger().error(getValue("Name") + ": " + message);
	}

	protected void logError(String message, Throwable thrown)
	{
		PhotoBookApp.getLogger().error(getValue("Name") + ": " + message, thrown);
	}

	protected void logFatal(String message)
	{
		PhotoBookApp.getLogger().fatal(getValue("Name") + ": " + message);
	}

	protected void logFatal(String message, Throwable thrown)
	{
		PhotoBookApp.getLogger().fatal(getValue("Name") + ": " + message, thrown);
	}

	protected void logUndo()
	{
		PhotoBookApp.getLogger().info("Undoing " + getValue("Name"));
	}

	protected void logRedo()
	{
		PhotoBookApp.getLogger().info("Redoing " + getValue("Name"));
	}

	protected void logDebug(String message)
	{
		PhotoBookApp.getLogger().debug(getValue("Name") + ": " + message);
	}

    /**
     * Builds a fresh ChangeEvent carrying the given source for each ChangeListener, in the order
     * they were added. ActionListeners in the same list are skipped.
     */
    public void fireStateChanged(SimpleCommand source) 
    {
        Iterator i = listeners.iterator();
        while (i.hasNext()) {
            Object o = i.next();
            // the list also holds action listeners
            if (o instanceof ChangeListener) {
                ((ChangeListener) o).stateChanged(new ChangeEvent(source));
            }
        }
    }
    
    public synchronized void addChangeListener(ChangeListener l) {
        if (l != null) {
        	listeners.add(l);
        }
    }
    
    /**
     * Removes through the iterator, so the Vector can shrink during the walk without a
     * ConcurrentModificationException. ActionListeners stay in the list.
     */
    public synchronized void removeChangeListeners() {
    	if(listeners != null && !listeners.isEmpty() ) {
    		Iterator i = listeners.iterator();
    		while (i.hasNext()) { 
    			Object o = i.next();
    			if (o instanceof ChangeListener ) {
    				i.remove();
    			}
    		}
    	}
    }

    public synchronized void removeChangeListener(ChangeListener l) {
    	if(listeners != null && !listeners.isEmpty() ) {
    		if ( l != null ) {
        		// Vector.remove drops only the first equal entry, so a listener added twice needs
        		// two calls.
        		listeners.remove(l);
        	}
    	}
    }
    
    public synchronized void addActionListener(ActionListener l) {
        if (l != null) {
        	listeners.add(l);
        }
    }
    
    public synchronized void removeActionListener(ActionListener l) {
    	if(l != null ) {
    		
    		if ( listeners.contains(l)) {
        		listeners.remove(l);
        	}
    	}
    }
    /**
     * Removes only ActionListener entries. An object implementing both listener interfaces is
     * removed by either bulk method.
     */
    public synchronized void removeActionListeners() {
    	if(listeners != null && !listeners.isEmpty() ) {
    		Iterator i = listeners.iterator();
    		while (i.hasNext()) { 
    			Object o = i.next();
    			if (o instanceof ActionListener ) {
    				i.remove();
    			}
    		}
    	}
    }
}
