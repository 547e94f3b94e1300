/*
 * Opens the layout editor on the layout carried by a PageLayoutEvent. The event's layout is first
 * recorded as the layouts panel's last source layout. A system layout is not loaded itself: the
 * editor instead gets the result of copy(), with its name cleared and its type set to user. The
 * mode switches to LayoutEditorMode only when needed, then loadLayout, displayEditor and showPage
 * run in that order.
 */
package com.bridevik.photobook.command.action;

import com.bridevik.photobook.command.event.PageLayoutEvent;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.layout.LayoutEditor;
import com.bridevik.photobook.ui.mode.LayoutEditorMode;
import com.bridevik.photobook.ui.mode.ModeController;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class LayoutEdit extends AbstractAction
{
	public LayoutEdit()
	{
	}

	public LayoutEdit(String name)
	{
		super(name);
	}

	public LayoutEdit(String name, Icon icon)
	{
		super(name, icon);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(!(e instanceof PageLayoutEvent))
		{
			return;
		}
		
		PageLayoutEvent event = (PageLayoutEvent)e;
		PageLayout layout = event.getLayout();
		
		// This is set before any copy, so the panel remembers the event's layout and not the copy.
		UIContext.getInstance().getLayoutsPanel().setLastSourceLayout(layout);
		
		// User layouts skip this branch and are loaded as received.
		if(layout.getType() == PageLayout.TYPE_SYSTEM)
		{
			layout = layout.copy();
			layout.setName(null);
			layout.setType(PageLayout.TYPE_USER);
		}
		
		// The mode is switched by class name only when it is not already active.
		if(!(ModeController.getInstance().getCurrentMode() instanceof LayoutEditorMode))
		{
			ModeController.getInstance().switchTo(LayoutEditorMode.class.getName());
		}
		
		LayoutEditor editor = UIContext.getInstance().getLayoutEditor();
		
		// loadLayout comes first, so the later display and showPage calls act on this layout.
		editor.loadLayout(layout);
		editor.displayEditor();
		editor.showPage();
	}
}
