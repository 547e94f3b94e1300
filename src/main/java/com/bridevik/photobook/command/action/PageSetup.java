/*
 * Hands page setup to the static PrinterPrintManager.pageSetup. It uses no event data and keeps no
 * state of its own.
 */
package com.bridevik.photobook.command.action;

import com.bridevik.photobook.output.PrinterPrintManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class PageSetup extends AbstractAction
{
	public PageSetup()
	{
	}

	public PageSetup(String name)
	{
		super(name);
	}

	public PageSetup(String name, Icon icon)
	{
		super(name, icon);
	}

	//IMPL : ActionListener
	public void actionPerformed(ActionEvent e)
	{
		PrinterPrintManager.pageSetup();
	}
}
