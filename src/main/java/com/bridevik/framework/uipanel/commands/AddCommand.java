/*
 * Adds one drawing item, built from a template source, to a target panel as an undoable step. The
 * constructor only records the target, source, location and size. doIt creates the item, and
 * undoIt and redoIt remove and re-add that same instance rather than building a new one. commit
 * drops every reference, so no do, undo or redo call may follow it.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.DataContainer;

import java.awt.Dimension;
import java.awt.Point;

public class AddCommand extends BaseCommand 
{
	BaseDrawingPanel	fTarget;
	BaseDrawingPanel	fNewItem;
	DataContainer		fSource;
	Point			fLocation;
	Dimension			fSize;
	
	public AddCommand(CommandHandler fundoManager,BaseDrawingPanel target,DataContainer source,Point loc, Dimension size)
	{
		super(fundoManager);
		fTarget = target;
		fSource = source;
		fLocation = loc;
		fSize = size;
		setUndoNotifier(target.getDrawingPanel());
		fCommandName = Messages.getString("AddCommand.AddItem"); //$NON-NLS-1$
	}
	
	public BaseDrawingPanel getAddedItem()
	{
		return fNewItem;
	}

	public void commit()
	{
		super.commit();
		fTarget = null;
		fNewItem = null;
		fSource = null;
		fLocation = null;
		fSize = null;
	}

	public void doIt()
	{
		// The item exists only from this call on; getAddedItem returns null before doIt has run.
		fNewItem = fTarget.addTemplateObjectAsDrawingItem(fSource,fLocation);
		fNewItem.setSize(fSize);
		fNewItem.setLocation(fLocation);
		fNewItem.setSelect(true);
		super.doIt();
		fTarget.repaint();
	}
	
	public void undoIt()
	{
		fTarget.remove(fNewItem);
		super.undoIt();
		fTarget.repaint();
	}
	
	public void redoIt()
	{
		fTarget.add(fNewItem);
		fNewItem.setSelect(true);
		super.redoIt();
		fTarget.repaint();
	}
}
