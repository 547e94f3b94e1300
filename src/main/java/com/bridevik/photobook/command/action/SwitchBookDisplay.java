/*
 * Reads an integer display type from the action command and applies it. It is always stored in
 * user preferences, and the view is switched only when a book is loaded, so the choice is kept
 * even with no book open.
 */
package com.bridevik.photobook.command.action;

import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class SwitchBookDisplay extends AbstractAction
{
	public SwitchBookDisplay()
	{
	}

	public SwitchBookDisplay(String name)
	{
		super(name);
	}

	public SwitchBookDisplay(String name, Icon icon)
	{
		super(name, icon);
	}

	//IMPL : ActionListener
	public void actionPerformed(ActionEvent e)
	{
		String action = e.getActionCommand();
		
		if(action != null && action.length() != 0)
		{
			UserPrefs prefs = Environment.getUserPreferences();
			// parseInt throws NumberFormatException on a non-numeric command, before anything is
			// stored. The preference is written before the loaded-book check.
			prefs.setBookDisplayType(Integer.parseInt(action));

			if(UIContext.getInstance().getBookEditor().isBookLoaded())
			{
				UIContext.getInstance().getBookEditor().getView().switchViewType(Integer.parseInt(action));
			}
		}
	}
}
