/*
 * Event carrying a book item, its selectable source and a state of UNDEFINED, DESELECTED or
 * SELECTED; constructors without a state leave it UNDEFINED, and constructors without an item
 * leave it null.
 */
package com.bridevik.photobook.ui.event;

import java.util.EventObject;

public class BookItemEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	public static int UNDEFINED = -1;
	public static int DESELECTED = 0;
	public static int SELECTED = 1;

	private Object item;

	private int state = UNDEFINED;

	public BookItemEvent(BookItemSelectable object)
	{
		super(object);
	}

	public BookItemEvent(BookItemSelectable object, Object item)
	{
		super(object);
		this.item = item;
	}

	public BookItemEvent(BookItemSelectable object, Object item, int state)
	{
		super(object);
		this.item = item;
		this.state = state;
	}

	public Object getItem()
	{
		return item;
	}

	public int getState()
	{
		return state;
	}

}
