/*
 * Deletes the user page layout carried by a PageLayoutEvent and then resets the UI around it. It
 * ignores other event types and system layouts. After the DAO delete, it clears the main window's
 * undo history, clears the save mark, forgets the layouts panel's last source layout, and selects
 * and scrolls to the first list entry.
 */
package com.bridevik.photobook.command.action;

import com.bridevik.photobook.command.event.PageLayoutEvent;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class LayoutDelete extends AbstractAction
{
	public LayoutDelete()
	{
	}

	public LayoutDelete(String name)
	{
		super(name);
	}

	public LayoutDelete(String name, Icon icon)
	{
		super(name, icon);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Only a PageLayoutEvent carries a layout, so any other event is ignored.
		if(!(e instanceof PageLayoutEvent))
		{
			return;
		}
		
		PageLayoutEvent event = (PageLayoutEvent)e;
		final PageLayout layout = event.getLayout();
		// System layouts are never deleted.
		if(layout.getType() == PageLayout.TYPE_SYSTEM)
		{
			return;
		}
		
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				PageLayoutDAO dao = new PageLayoutDAO();
				dao.delete(layout);
			}
		};
		// run() is called directly, so the delete finishes on this thread before any of the UI
		// updates below.
		runnable.run();
		
		//update UI
		((MainWindow)UIContext.getInstance().getMainWindow()).clearUndo();
		UIContext.getInstance().getMainWindow().markForSave(false);
		
		UIContext.getInstance().getLayoutsPanel().setLastSourceLayout(null);
		// JList ignores an index at or beyond its size, so an empty list leaves the selection
		// unchanged.
		UIContext.getInstance().getLayoutsPanel().getList().setSelectedIndex(0);
		UIContext.getInstance().getLayoutsPanel().getList().ensureIndexIsVisible(0);

	}
}
