/*
 * Moves the item under the mouse, together with any other selected items, by a mouse drag as an
 * undoable command. The constructor snapshots the dragged owner's location and each selected
 * item's location. mouseFeedback turns the pointer delta into a new owner location and moves the
 * other items live from their snapshots. doIt and redoIt reapply the final offset between the
 * stored owner points, and undoIt puts every item back at its snapshot.
 */
package com.bridevik.framework.uipanel.commands;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.MouseEventOwner;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.Iterator;
import java.util.Vector;

public class DragCommand extends MouseCommand
{
	Point				fOldLocation;
	Point				fNewLocation;
	BaseDrawingPanel[] selected;
	Point[] fOldLocations;
	
	public DragCommand(CommandHandler fundoManager,MouseEventOwner editor)
	{
		this(fundoManager, editor,null);
	}
	
	/**
	 * DragCommand 
	 * @param fundoManager
	 * @param editor
	 * @param selected
	 */
	
	public DragCommand(CommandHandler fundoManager,MouseEventOwner editor,Vector selected)
	{
		super(fundoManager,editor);
		// Copied, so later moves of the owner cannot change the undo point.
		fOldLocation = new Point(fMouseEventOwner.getOriginalOwner().getLocation());
		fNewLocation = new Point(fOldLocation);
		if(selected != null)
		{
			fOldLocations = new Point[selected.size()];
			this.selected = new BaseDrawingPanel[selected.size()];
			Iterator it = selected.iterator();
			for(int index = 0;it.hasNext();index++) 
			{
				this.selected[index] = (BaseDrawingPanel)it.next();
				fOldLocations[index] = this.selected[index].getLocation();
			}
		}
		fCommandName = Messages.getString("DragCommand.Move"); //$NON-NLS-1$
	}

	public void commit()
	{
		super.commit();
		fOldLocation = null;
		fNewLocation = null;
		selected = null;
		fOldLocations = null;
	}

	public void mouseFeedback(Point mouse)
	{
		super.mouseFeedback(mouse);
		BaseDrawingPanel owner = fMouseEventOwner.getOwner();
		owner.repaint();

		Point localMouse =  fMouseEventOwner.globalToLocal(mouse);
		Point curentMouse = mouse;
		Point firstMouse = fMouseEventOwner.globalToLocal(fMouseEventOwner.getFirstMouse());
		
		AffineTransform transform = owner.getTransform();
		try
		{
			if(transform != null)
			{
				curentMouse = fMouseEventOwner.globalToLocal(curentMouse);
		 		// A non-invertible transform throws here; the exception is only logged and the
		 		// drag continues.
		 		transform.inverseTransform(curentMouse,curentMouse);
		 		curentMouse = fMouseEventOwner.localToGlobal(curentMouse);
			}
		} 
		catch(Exception e)
		{
			Debug.debug(e);
		}
		
		try
		{
			if(transform != null)
			{
				transform.transform(localMouse,localMouse);
				transform.transform(firstMouse,firstMouse);
			}
		} 
		catch(Exception e)
		{
			Debug.debug(e);
		}
		// The delta is measured from the drag start each time, so repeated feedback calls don't
		// add up; for example, a first point of (10,10) and a current point of (25,4) give
		// (15,-6).
		Point offset = new Point(localMouse.x - firstMouse.x,localMouse.y - firstMouse.y);
		Point loc = fMouseEventOwner.getOriginalOwner().getLocation();
		loc.x += localMouse.x - firstMouse.x;
		loc.y += localMouse.y - firstMouse.y;
		// The owner's point passes through adjustDragging, while the other items below move by the
		// unadjusted offset.
		loc = owner.adjustDragging(loc);
		loc = isSafe(loc);
		fMouseEventOwner.getOwner().setLocation(loc);
		fNewLocation = loc;
		moveAll(offset,fMouseEventOwner.getOwner());
		owner.getDrawingPanel().repaint();
	}
	
	// no clamping is applied; the location is accepted as is
	private Point isSafe(Point loc)
	{
		return loc;
	}
	
	/**
	 * Clamps a point so the owner's bounds fit inside the drag bounds. With bounds (0,0,500,400)
	 * and a size of 100x50, (450,-20) becomes (400,0). Null bounds leave the point as it is.
	 */
	private Point getSafePoint(Point loc)
	{
		Point result = loc;
		Rectangle 	r = fMouseEventOwner.getOwner().getDrawingPanel().getDragBounds();
		Rectangle newBounds = new Rectangle(loc,fMouseEventOwner.getOwner().getSize());
		
		System.out.println("loc: " +loc); //$NON-NLS-1$
		System.out.println("DragBound: "+ r); //$NON-NLS-1$
		
		if((r != null)  && !r.contains(newBounds)) 
		{
			int x = Math.max(r.x,Math.min(newBounds.x,(r.x + r.width - newBounds.width)));
			int y = Math.max(r.y,Math.min(newBounds.y,(r.y + r.height - newBounds.height)));
			result = new Point(x,y);
		}
		return result;
	}
	
	private void moveAll(Point offset, BaseDrawingPanel ignore)
	{
		// Runs only for two or more selected items; the owner is moved by the caller, and locked
		// items stay put. For example, a snapshot of (40,60) plus an offset of (15,-6) gives
		// (55,54).
		if(selected != null && selected.length > 1)
		{
			for(int i =0;i<selected.length;i++)
			{
				if(selected[i] != ignore && !selected[i].isLocked())
				{
					Point loc = new Point(fOldLocations[i]);
					loc.x += offset.x;
					loc.y += offset.y;
					selected[i].setLocation(loc);
					selected[i].repaint();
				}
			}
		}
	}
	
	/**
	 * Restores every item except the owner to its snapshot, without checking the lock.
	 */
	private void moveAll(BaseDrawingPanel ignore)
	{
		if(selected != null && selected.length > 1)
		{
			for(int i =0;i<selected.length;i++)
			{
				if(selected[i] != ignore )
				{
					Point loc = new Point(fOldLocations[i]);
					selected[i].setLocation(loc);
					selected[i].repaint();
				}
			}
		}
	}
	
	/**
	 * Equal points mean the drag ended where it began, so there is nothing to record.
	 */
	public boolean shouldPerformCommend()
	{
		return ! fOldLocation.equals(fNewLocation);
	}
	
	public void doIt()
	{
		// Recomputed from the stored owner points, so the other items get the same offset the
		// owner ended with.
		Point offset = new Point(fNewLocation.x - fOldLocation.x,fNewLocation.y - fOldLocation.y);
		fMouseEventOwner.getOwner().setLocation(fNewLocation);
		moveAll(offset,fMouseEventOwner.getOwner());
		super.doIt();
		fMouseEventOwner.getOwner().getDrawingPanel().repaint();
	}
	
	public void undoIt()
	{
		fMouseEventOwner.getOwner().setLocation(fOldLocation);
		moveAll(fMouseEventOwner.getOwner());
		super.undoIt();
		fMouseEventOwner.getOwner().getDrawingPanel().repaint();
	}
	
	public void redoIt()
	{
		Point offset = new Point(fNewLocation.x - fOldLocation.x,fNewLocation.y - fOldLocation.y);
		fMouseEventOwner.getOwner().setLocation(fNewLocation);
		moveAll(offset,fMouseEventOwner.getOwner());
		super.redoIt();
		fMouseEventOwner.getOwner().getDrawingPanel().repaint();
	}
}
