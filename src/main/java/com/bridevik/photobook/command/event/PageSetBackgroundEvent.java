/*
 * Carries a PageBackground from an EditorPage as an ActionEvent, with flags for whether it spans a
 * spread and whether it is an overlay.
 */
package com.bridevik.photobook.command.event;

import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.editor.book.EditorPage;

import java.awt.event.ActionEvent;

public class PageSetBackgroundEvent extends ActionEvent
{
	private static final long serialVersionUID = 1L;
	private PageBackground background;
	private boolean isSpread;
	private boolean isOverlay;
   
	public PageSetBackgroundEvent(EditorPage source, PageBackground background, boolean isSpread, boolean isOverlay)
	{
		// This event uses the "PageLayout" command string, the same one PageLayoutEvent uses, so
		// telling the two apart means checking the event class rather than the command.
		super(source, 0, "PageLayout");

		this.background = background;
		this.isSpread = isSpread;
		this.isOverlay = isOverlay;
   }

	public PageBackground getBackground()
   {
      return background;
   }
	
	public boolean isSpread()
	{
		return this.isSpread;
	}

	public boolean isOverlay()
	{
		return this.isOverlay;
	}
}
