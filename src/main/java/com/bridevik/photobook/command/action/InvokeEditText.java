/*
 * Tells the book editor's current page to edit its selection, passing the fixed argument 2 as
 * given to editSelected.
 */
package com.bridevik.photobook.command.action;

import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class InvokeEditText extends AbstractAction
{
	public InvokeEditText()
	{
	}

	public InvokeEditText(String name)
	{
		super(name);
	}

	public InvokeEditText(String name, Icon icon)
	{
		super(name, icon);
	}

	//IMPL : ActionListener
	public void actionPerformed(ActionEvent e)
	{
		UIContext.getInstance().getBookEditor().getCurrentPage().editSelected(2);
	}
}
