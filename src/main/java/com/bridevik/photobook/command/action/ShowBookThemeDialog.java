/*
 * Each time it fires, it creates a new BookThemeDialog owned by the main window and shows it.
 */
package com.bridevik.photobook.command.action;

import com.bridevik.photobook.ui.dialog.BookThemeDialog;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class ShowBookThemeDialog extends AbstractAction
{
	
	private static final long serialVersionUID = 1L;
	public ShowBookThemeDialog()
	{
	}

	public ShowBookThemeDialog(String name)
	{
		super(name);
	}

	public ShowBookThemeDialog(String name, Icon icon)
	{
		super(name, icon);
	}

	//IMPL : ActionListener
	public void actionPerformed(ActionEvent e)
	{
		// No dialog instance is kept, so each invocation starts from a new object.
		BookThemeDialog dialog = new BookThemeDialog(UIContext.getInstance().getMainWindow());
		dialog.show();
	}

}
