/*
 * Source of book item events that registers listeners and reports its current selection.
 */
package com.bridevik.photobook.ui.event;

import java.util.Vector;

public interface BookItemSelectable
{
	public void addBookItemListener(BookItemListener l);

	public void removeBookItemListener(BookItemListener l);

	public Vector getSelectedObjects();
}
