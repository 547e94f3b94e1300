/*
 * Moves each selected drawing item so that one edge or centre lines up with a reference item, as
 * an undoable step. All target positions and all old positions are computed once, in the
 * constructor, from the bounds at that moment. The do, undo and redo calls only write those stored
 * points back. The reference is the item marked as first selected, or else the first in the list.
 * Locked items keep their place in every call, though their points are still computed.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.utils.GeometricTransforms;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public class AlignCommand extends BaseCommand
{
	
	public static final int kLeft 				= 1;
	public static final int kRight 				= 2;
	public static final int kVerticalCenter 	= 3;
	public static final int kTop 				= 4;
	public static final int kBottom 			= 5;
	public static final int kHorizontalCenter 	= 6;

	BaseDrawingPanel[] 	selected;
	Point[] 			fOldLocations;
	Point[] 			fNewLocations;
	JComponent			fPanel;
	
	/**
	 * AlignCommand - Align commands for documentview
	 * @param fundoManager
	 * @param panel
	 * @param toAlign		List of selected elements
	 * @param type			alignment kind
	 */
	
	public AlignCommand(CommandHandler fundoManager,JComponent panel,List toAlign,int type)
	{
		super(fundoManager);
		fPanel = panel;
		// With a null list the three arrays are left null, and only the command name is set here.
		if(toAlign != null) 
		{
			Rectangle ref = getRefrence(toAlign);
			fNewLocations = new Point[toAlign.size()];
			fOldLocations = new Point[toAlign.size()];
			selected = new BaseDrawingPanel[toAlign.size()];
			Iterator it = toAlign.iterator();
			for(int index = 0;it.hasNext();index++) 
			{
				selected[index] = (BaseDrawingPanel)it.next();
				fOldLocations[index] = selected[index].getLocation();
				Rectangle current = selected[index].getBounds();
				switch(type) 
				{
				case kLeft:
					fNewLocations[index] = new Point(ref.x,current.y);
					break;
				case kRight:
					// Right edges meet: with a reference at x 100 and width 200, an item 50 wide
					// goes to x 250. kBottom works the same way on y and height.
					fNewLocations[index] = new Point(ref.x + ref.width - current.width,current.y);					
					break;
				case kVerticalCenter:
					// kVerticalCenter changes only y and kHorizontalCenter changes only x, each
					// taken from the rectangle centred on the reference.
					fNewLocations[index] = new Point(current.x, GeometricTransforms.centerRectOnRect(current,ref).y);
					break;
				case kTop:
					fNewLocations[index] = new Point(current.x, ref.y);
					break;
				case kBottom:
					fNewLocations[index] = new Point(current.x, ref.y + ref.height - current.height);
					break;
				case kHorizontalCenter:
					fNewLocations[index] = new Point(GeometricTransforms.centerRectOnRect(current,ref).x,current.y);					
					break;
				// An unknown type leaves the item where it is, yet the name below falls back to
				// the align-left text.
				default:
					fNewLocations[index] = new Point(current.x,current.y);
				}
			}
		}
		switch(type) 
		{
		case kLeft:
			fCommandName = Messages.getString("AllignCommand.AlignLeft"); //$NON-NLS-1$
			break;
		case kRight:
			fCommandName = Messages.getString("AllignCommand.AlignRight"); //$NON-NLS-1$
			break;
		case kVerticalCenter:
			fCommandName = Messages.getString("AllignCommand.AlignVerticalCenter"); //$NON-NLS-1$
			break;
		case kTop:
			fCommandName = Messages.getString("AllignCommand.AlignTop"); //$NON-NLS-1$
			break;
		case kBottom:
			fCommandName = Messages.getString("AllignCommand.AlignBottom"); //$NON-NLS-1$
			break;
		case kHorizontalCenter:
			fCommandName = Messages.getString("AllignCommand.AlignHorizontalCenter"); //$NON-NLS-1$
			break;
		default:
			fCommandName = Messages.getString("AllignCommand.AlignLeft"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Returns the bounds of the first item that reports isFirstSelected; an empty list makes
	 * get(0) throw IndexOutOfBoundsException.
	 */
	private Rectangle getRefrence(List selectedItems)
	{
		Iterator it = selectedItems.iterator();
		for(int index = 0;it.hasNext();index++) 
		{
			BaseDrawingPanel item = (BaseDrawingPanel)it.next();
			if(item.isFirstSelected())
		 		return item.getBounds();
		}
		return ((BaseDrawingPanel)selectedItems.get(0)).getBounds();
	}

	/**
	 * Releases the panel and the arrays; the other calls read them, so none may follow commit.
	 */
	public void commit()
	{
		super.commit();
		fPanel = null;
		selected = null;
		fOldLocations = null;
		fNewLocations = null;
	}

	public void doIt()
	{
 		for(int i =0;i<selected.length;i++)
 		{
 			// Locking is checked at each call, not at construction.
 			if(!selected[i].isLocked())
 				selected[i].setLocation(fNewLocations[i]);
 		}
		super.doIt();
		fPanel.repaint();
	}
	
	public void undoIt()
	{
 		for(int i =0;i<selected.length;i++)
 		{
 			if(!selected[i].isLocked())
 				selected[i].setLocation(fOldLocations[i]);
 		}
 		super.undoIt();
		fPanel.repaint();
	}
	
	public void redoIt()
	{
 		for(int i =0;i<selected.length;i++)
 		{
 			if(!selected[i].isLocked())
 				selected[i].setLocation(fNewLocations[i]);
 		}
 		super.redoIt();
		fPanel.repaint();
	}
}
