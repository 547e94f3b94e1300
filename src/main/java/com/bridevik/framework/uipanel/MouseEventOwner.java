/*
 * Holds the state of one mouse gesture on a BaseDrawingPanel: the panel being changed, a clone and
 * bounds copy taken when the gesture began, the listeners handling it, the first and previous
 * mouse points and a drag type. Its AffineTransform converts points between local and global
 * coordinates both ways.
 */
package com.bridevik.framework.uipanel;

import com.dordefen.shared.util.Debug;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;

/**
 * 
 *	Container for a MouseMotionListener and MouseListener combo
 */
public class MouseEventOwner{

	BaseDrawingPanel fOwner;
	BaseDrawingPanel fOriginalOwner;
	MouseMotionListener fMouseMotionListener;
	MouseListener fMouseListener;
	MouseEvent fOriginalEvent;
	Point fFirstMouse;
	Point fPrevMouse;
	Rectangle fOriginalLocation;
	AffineTransform fItsMapper; 
	int fDragType;

	public MouseEventOwner(BaseDrawingPanel owner){
		this(owner, null, null, null, new Point(0,0), null);
	}

	public MouseEventOwner(
		BaseDrawingPanel owner,
		MouseMotionListener mouseMotionListener,
		MouseListener mouseListener,
		MouseEvent e,
		Point firstMouse,
		AffineTransform mapper) {
		fOwner = owner;
		// The clone keeps the panel's state from before the gesture available through
		// getOriginalOwner while fOwner changes.
		fOriginalOwner = (BaseDrawingPanel) owner.clone();
		fOriginalLocation = new Rectangle(owner.getBounds());
		// Copies, so later changes to the caller's point do not move these; firstMouse must not be
		// null.
		fFirstMouse = new Point(firstMouse);
		fPrevMouse = new Point(firstMouse);
		fMouseMotionListener = mouseMotionListener;
		fMouseListener = mouseListener;
		fOriginalEvent = e;

		fItsMapper = mapper;
	}

	public BaseDrawingPanel getOwner() {
		return fOwner;
	}
	public BaseDrawingPanel getOriginalOwner() {
		return fOriginalOwner;
	}

	public MouseMotionListener getMouseMotionListener() {
		return fMouseMotionListener;
	}
	public MouseListener getMouseListener() {
		return fMouseListener;
	}
	public MouseEvent getOriginalEvent() {
		return fOriginalEvent;
	}

	public AffineTransform getTransform() {
		return fItsMapper;
	}
	/**
	 * Works on a copy and leaves the argument unchanged; with a null mapper, as the one-argument
	 * constructor sets, the exception is logged and the point comes back unmapped.
	 */
	public Point localToGlobal(Point point) {
		Point pt = new Point(point);
		try {
			fItsMapper.transform(pt, pt);
		} catch (Exception e) {
			Debug.debug(e);
		}

		return pt;
	}
	public Point globalToLocal(Point point) {
		Point pt = new Point(point);
		try {
			// A non-invertible transform throws here; the error is logged and the unmapped copy is
			// returned.
			fItsMapper.inverseTransform(pt, pt);
		} catch (Exception e) {
			Debug.debug(e);
		}

		return pt;
	}

	public Point getFirstMouse() {
		return fFirstMouse;
	}
	public Point getPrevMouse() {
		return fPrevMouse;
	}
	public void setPrevMouse(Point prevMouse) {
		fPrevMouse = new Point(prevMouse);
	}

	public int getDragType() {
		return fDragType;
	}
	public void setDragType(int dragType) {
		fDragType = dragType;
	}

	public boolean isForceProportionalScaling(){
		return fOwner.forceProportionalScaling;
	}


}
