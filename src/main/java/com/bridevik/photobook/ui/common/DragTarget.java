package com.bridevik.photobook.ui.common;

import java.awt.Point;

import javax.swing.border.Border;

/**
 * A component of the book editor that items can be dropped on.
 */
public interface DragTarget {
	public DragTarget getTarget();

	/**
	 * Tells whether o may be dropped here; accept takes it at point p.
	 */
	public boolean accepts(Object o);

	public void accept(Object o, Point p);

	public Border getBorder();

	public void setBorder(Border border);
}
