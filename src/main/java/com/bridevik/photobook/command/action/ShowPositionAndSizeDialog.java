/*
 * Opens a position-and-size dialog aimed at the first selected item on the page container's
 * current page. When nothing is selected, no dialog is shown.
 */
package com.bridevik.photobook.command.action;

import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.dialog.PositionAndSizeDialog;
import com.bridevik.photobook.util.UIContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class ShowPositionAndSizeDialog extends AbstractAction
{
	public ShowPositionAndSizeDialog()
	{
	}

	public ShowPositionAndSizeDialog(String name)
	{
		super(name);
	}

	public ShowPositionAndSizeDialog(String name, Icon icon)
	{
		super(name, icon);
	}

	//IMPL : ActionListener
	public void actionPerformed(ActionEvent e)
	{
		EditorPage panel = null;
		panel = UIContext.getInstance().getPageContainer().getCurrentPage();
		// Both a null and an empty selection are guarded, so the dialog opens only when at least
		// one item is selected.
		Vector components = panel.getSelectedItems();
		if(components != null && !components.isEmpty())
		{
			// Only the first item is targeted. It is cast straight to Component, whereas
			// FormatSelected casts to BaseDrawingPanel and unwraps it.
			Component c = (Component)components.elementAt(0);
			
			PositionAndSizeDialog dialog = new PositionAndSizeDialog(UIContext.getInstance().getMainWindow());
			dialog.setTarget(c);
			dialog.show();

		}
	}
}
