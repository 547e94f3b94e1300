/*
 * Callback receiving a BookItemEvent whenever a book item's state changes.
 */
package com.bridevik.photobook.ui.event;

import java.util.EventListener;

public interface BookItemListener extends EventListener
{
	public void itemStateChanged(BookItemEvent e);

}
