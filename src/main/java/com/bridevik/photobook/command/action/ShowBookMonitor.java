/*
 * Toggles the book validator's monitor according to the event's action command. The SHOW command
 * shows the monitor and switches the action's command and name to HIDE, and HIDE does the reverse.
 * A null validator, or an empty or unknown command, does nothing.
 */
package com.bridevik.photobook.command.action;

import com.bridevik.photobook.Messages;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public class ShowBookMonitor extends AbstractAction
{	
	/**
	 * These localized labels serve both as the display name and as the command value. They are
	 * compared ignoring case.
	 */
	public static final String SHOW = Messages.getString("ACTION_NAME_BOOK_MONITOR_SHOW");
	public static final String HIDE = Messages.getString("ACTION_NAME_BOOK_MONITOR_HIDE");
	
	/**
	 * Only this constructor sets an initial command. Starting at HIDE means the first event that
	 * carries it hides the monitor.
	 */
	public ShowBookMonitor()
	{
		putValue(ACTION_COMMAND_KEY, HIDE);
		putValue(Action.NAME, HIDE);
	}

	public ShowBookMonitor(String name)
	{
		super(name);
	}

	public ShowBookMonitor(String name, Icon icon)
	{
		super(name, icon);
	}

	//IMPL : ActionListener
	public void actionPerformed(ActionEvent e)
	{
		String action = e.getActionCommand();
		
		// Null or empty commands are ignored, leaving the action's state unchanged.
		if(action != null && action.length() != 0)
		{
			if(UIContext.getInstance().getBookEditor().getValidator() != null)
			{
				if(action.equalsIgnoreCase(SHOW))
				{
					UIContext.getInstance().getBookEditor().getValidator().showMonitor();
					
					// Updating both keys keeps the label and the next command in step with the
					// monitor's new state.
					putValue(ACTION_COMMAND_KEY, HIDE);
					putValue(Action.NAME, HIDE);
				}
				else if(action.equalsIgnoreCase(HIDE))
				{
					UIContext.getInstance().getBookEditor().getValidator().hideMonitor();
					
					putValue(ACTION_COMMAND_KEY, SHOW);
					putValue(Action.NAME, SHOW);
				}
			}
		}
	}
}
