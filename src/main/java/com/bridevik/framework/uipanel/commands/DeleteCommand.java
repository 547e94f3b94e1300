/*
 * Removes a list of children from a panel as an undoable step by swapping whole child arrays. The
 * full child array is captured in the constructor, and the remaining one is captured after doIt.
 * undoIt and redoIt clear the panel and re-add one of these arrays in its stored order, which
 * keeps the original stacking order.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;

import java.awt.Component;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public class DeleteCommand extends BaseCommand
{
	JComponent fPanel;
	List	fDeleteItems;
	Component[] fOriginalList;
	Component[] fNewList;
	
	public DeleteCommand(CommandHandler fundoManager,JComponent panel,List toDelete)
	{
		super(fundoManager);
		fPanel = panel;
		fOriginalList = panel.getComponents();
		fDeleteItems = toDelete;
		// The panel must be a BaseDrawingPanel, or this cast throws ClassCastException.
		setUndoNotifier(((BaseDrawingPanel)panel).getDrawingPanel());
		fCommandName = Messages.getString("DeleteCommand.DeleteItem"); //$NON-NLS-1$
	}

	public void commit()
	{
		super.commit();
		fPanel = null;
		fDeleteItems = null;
		fOriginalList = null;
		fNewList = null;
	}

	public void doIt()
	{
		Iterator it = fDeleteItems.iterator();
		while(it.hasNext())
			fPanel.remove((Component)it.next());
		fNewList = fPanel.getComponents();
		super.doIt();
		fPanel.repaint();
	}
	
	public void undoIt()
	{
		fPanel.removeAll();
		for(int i=0;i<fOriginalList.length;i++)
			fPanel.add(fOriginalList[i]);
		super.undoIt();
		fPanel.repaint();
	}
	
	public void redoIt()
	{
		fPanel.removeAll();
		for(int i=0;i<fNewList.length;i++)
			fPanel.add(fNewList[i]);
		super.redoIt();
		fPanel.repaint();
	}
}
