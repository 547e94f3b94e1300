/*
 * Drags an image inside its frame as an undoable mouse command, and can also shift a set of
 * mirrored images by the same amount. Each mouseFeedback call turns the pointer movement into a
 * delta through the owner's transform and translates the starting rectangle. It then limits the
 * rectangle so the bounding box stays covered and so every mirror can follow, and applies it live.
 * doIt, undoIt and redoIt set a stored rectangle and shift the mirrors by its difference from the
 * current one.
 */
package com.bridevik.framework.uipanel.commands;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.MouseEventOwner;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

public class CropDragCommand extends MouseCommand
{
	Rectangle				fOldLocation;
	Rectangle				fNewLocation;
	BaseImage				imagePanel;
	Rectangle				boundingBox;
	BaseImage[]			mirroredImages = null;
		
	boolean					isCover;
	
	public CropDragCommand(CommandHandler fundoManager,MouseEventOwner editor)
	{
		this(fundoManager, editor,null);
	}
	
	/**
	 * CropDragCommand 
	 * @param fundoManager
	 * @param editor
	 * @param mirrored
	 */
	
	public CropDragCommand(CommandHandler fundoManager,MouseEventOwner editor,BaseImage[] mirrored)
	{
		super(fundoManager,editor);
		imagePanel = (BaseImage) editor.getOwner().getItsComponent();
		fOldLocation = imagePanel.getImageLocation();
		// A copy, so the in-drag rectangle and the undo state never share one object.
		fNewLocation = new Rectangle(fOldLocation);
		boundingBox = imagePanel.getImageBoundingBox();
		isCover = imagePanel.isBackgroundCover(); 
		setUndoNotifier(fMouseEventOwner.getOwner().getDrawingPanel());
		mirroredImages = mirrored;
		fCommandName = Messages.getString("CropDragCommand.MoveImage"); //$NON-NLS-1$
	}

	public void commit()
	{
		super.commit();
		fOldLocation = null;
		fNewLocation = null;
		imagePanel = null;
		boundingBox = null;
		mirroredImages = null;
	}

	public void mouseFeedback(Point mouse)
	{
		BaseDrawingPanel owner = fMouseEventOwner.getOwner();
		owner.repaint();

		Point localMouse =  fMouseEventOwner.globalToLocal(mouse);
		Point curentMouse = mouse;
		Point firstMouse = fMouseEventOwner.globalToLocal(fMouseEventOwner.getFirstMouse());
		
		AffineTransform transform = owner.getTransform();
		// Inverting a non-invertible transform throws; the exception is only logged and the drag
		// goes on.
		try
		{
			if(transform != null)
			{
				curentMouse = fMouseEventOwner.globalToLocal(curentMouse);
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
				// Both points are mapped the same way, so their difference is taken in transformed
				// space; the results are stored back into the integer points.
				transform.transform(localMouse,localMouse);
				transform.transform(firstMouse,firstMouse);
			}
		} 
		catch(Exception e)
		{
			Debug.debug(e);
		}

		Point loc = fMouseEventOwner.getOriginalOwner().getLocation();
		loc.x += localMouse.x - firstMouse.x;
		loc.y += localMouse.y - firstMouse.y;
		
		Rectangle target = new Rectangle(fOldLocation);
		// The delta is always measured from the rectangle at drag start, not from the previous
		// feedback call; for example, a first point of (10,10) and a current point of (25,4) move
		// it by (15,-6).
		target.translate(localMouse.x - firstMouse.x,localMouse.y - firstMouse.y);
		if(isCover)
		{
			fNewLocation = target;
			fNewLocation = adjustLocation(target);
			fNewLocation = adjustForMirrors(fNewLocation);
		}
		else
		{
			fNewLocation = adjustLocation(target);
			fNewLocation = adjustForMirrors(fNewLocation);
		}
		Point p = getCurentDelta(imagePanel.getImageLocation(),fNewLocation);
		imagePanel.setImageLocation(fNewLocation);
		moveMirrors(p.x,p.y);
		owner.getDrawingPanel().repaint();
	}
	
	private Point getCurentDelta(Rectangle current,Rectangle newLoc)
	{
		return new Point(newLoc.x - current.x,newLoc.y - current.y);
	}
	
	// keeps the dragged image covering its bounding box
	private Rectangle adjustLocation(Rectangle dragRect) 
	{
		Rectangle result = dragRect;
		if(! dragRect.contains(boundingBox)) 
		{
			result = new Rectangle(dragRect);
			// With a box of (0,0,100,100), a 200x150 rectangle at (15,-6) gets x 0 because its
			// left edge moved inside the box. An 80-wide rectangle at x -10 ends at 70, so x
			// becomes min(0, 20) = 0.
			if(dragRect.x > boundingBox.x)  
				result.x = boundingBox.x;
			else if (dragRect.x + dragRect.width < boundingBox.x + boundingBox.width)  
				result.x = Math.min(boundingBox.x,boundingBox.x + boundingBox.width -dragRect.width);
			if(dragRect.y > boundingBox.y)  
				result.y = boundingBox.y;
			else if (dragRect.y + dragRect.height < boundingBox.y + boundingBox.height)  
				result.y = Math.min(boundingBox.y,boundingBox.y + boundingBox.height -dragRect.height);
		}
		return result;
	}
	
	private Rectangle adjustForMirrors(Rectangle newRect)
	{
		Rectangle result = newRect;
		if(mirroredImages != null)
		{
			Point p = getCurentDelta(imagePanel.getImageLocation(),newRect);
			for(int i=0;i<mirroredImages.length;i++)
				p = mirroredImages[i].canMoveImage(p);
			result = imagePanel.getImageLocation();
			result.x += p.x;
			result.y += p.y;
			// Neither x nor y may end to the right of, or below, the bounding box's origin.
			result.x = Math.min(result.x,imagePanel.getImageBoundingBox().x);
			result.y = Math.min(result.y,imagePanel.getImageBoundingBox().y);
		}
		return result;
	}
	
	private void moveMirrors(int x,int y)
	{
		if(mirroredImages != null)
			for(int i=0;i<mirroredImages.length;i++)
				mirroredImages[i].moveImage(x,y);
	}
	private void notifyMirrors()
	{
		if(mirroredImages != null)
			for(int i=0;i<mirroredImages.length;i++)
				mirroredImages[i].notifyChange();
	}
	
	public void doIt()
	{
		// Nothing is moved or recorded when the drag ended where it began.
		if(!fNewLocation.equals(fOldLocation))
		{
			// After mouseFeedback the image normally already sits at fNewLocation, so this delta
			// is zero and the mirrors are not shifted twice.
			Point p = getCurentDelta(imagePanel.getImageLocation(),fNewLocation);
			imagePanel.setImageLocation(fNewLocation);
			moveMirrors(p.x,p.y);
			super.doIt();
			imagePanel.notifyChange();
			fMouseEventOwner.getOwner().getDrawingPanel().repaint();
			notifyMirrors();
		}
	}
	
	public void undoIt()
	{
		// The mirrors shift by the same difference the image moves back, so they stay in step with
		// it.
		Point p = getCurentDelta(imagePanel.getImageLocation(),fOldLocation);
		imagePanel.setImageLocation(fOldLocation);
		moveMirrors(p.x,p.y);
		super.undoIt();
		imagePanel.notifyChange();
		fMouseEventOwner.getOwner().getDrawingPanel().repaint();
		notifyMirrors();
	}
	
	public void redoIt()
	{
		Point p = getCurentDelta(imagePanel.getImageLocation(),fNewLocation);
		imagePanel.setImageLocation(fNewLocation);
		moveMirrors(p.x,p.y);
		super.redoIt();
		imagePanel.notifyChange();
		fMouseEventOwner.getOwner().getDrawingPanel().repaint();
		notifyMirrors();
	}
}
