/*
 * Carries a PageLayout and a mouse point from an EditorPage as an ActionEvent with command
 * "PageLayout" and id 0.
 */
package com.bridevik.photobook.command.event;

import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.book.EditorPage;

import java.awt.Point;
import java.awt.event.ActionEvent;

public class PageLayoutEvent extends ActionEvent
{
	private static final long serialVersionUID = 1L;
	private PageLayout layout;
	private Point mouse;
   
	public PageLayoutEvent(EditorPage source, PageLayout layout, Point mouse)
	{
		super(source, 0, "PageLayout");

		this.layout = layout;
		this.mouse = mouse;
   }

	/**
	 * Without a mouse position the point is set to the origin (0,0), so getMouse returns a
	 * non-null point for events built here.
	 */
	public PageLayoutEvent(EditorPage source, PageLayout layout)
   {
		this(source, layout, new Point(0,0));
	}

	public PageLayout getLayout()
   {
      return layout;
   }
	
	public Point getMouse()
	{
		return mouse;
	}

}
