/*
 * Works like LayoutEdit, except that the copy is unconditional. Every layout, user or system,
 * opens in the editor as the result of copy(), with a null name and the user type. The event's
 * layout is still recorded as the panel's last source layout before copying.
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

public class LayoutEditCopy extends AbstractAction
{
	public LayoutEditCopy()
	{
	}

	public LayoutEditCopy(String name)
	{
		super(name);
	}

	public LayoutEditCopy(String name, Icon icon)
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

		// This is recorded before the copy, so the panel keeps the event's layout and not the
		// copy.
		UIContext.getInstance().getLayoutsPanel().setLastSourceLayout(layout);
		
		// The copy happens for every layout type. Clearing the name leaves the copy unnamed.
		layout = layout.copy();
		layout.setName(null);
		layout.setType(PageLayout.TYPE_USER);
		
		// The mode switch is skipped when the layout editor mode is already active.
		if(!(ModeController.getInstance().getCurrentMode() instanceof LayoutEditorMode))
		{
			ModeController.getInstance().switchTo(LayoutEditorMode.class.getName());
		}
		
		LayoutEditor editor = UIContext.getInstance().getLayoutEditor();
		
		editor.loadLayout(layout);
		editor.displayEditor();
		editor.showPage();
	}
}
