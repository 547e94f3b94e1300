/*
 * Reacts to the first selected item on the page container's current page by calling that item's
 * own click handler with a null event. Images get handleDoubleClick, text gets handleSingleClick,
 * and other component types are ignored.
 */
package com.bridevik.photobook.command.action;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.BaseText;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.util.UIContext;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class FormatSelected extends AbstractAction 
{
	public FormatSelected()
	{
	}
	
	public FormatSelected(String name)
	{
		super(name);
	}

	public FormatSelected(String name, Icon icon)
	{
		super(name, icon);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		EditorPage panel = null;
		panel = UIContext.getInstance().getPageContainer().getCurrentPage();
		if(!panel.getSelectedItems().isEmpty())
		{
			// Only element 0 is used. Each selected item is cast to BaseDrawingPanel, and
			// getItsComponent returns the wrapped component that is tested below.
			BaseDrawingPanel p = (BaseDrawingPanel)panel.getSelectedItems().elementAt(0);
			Component c = p.getItsComponent();
			if(c instanceof BaseImage)
			{
				((BaseImage)c).handleDoubleClick(null);
			}
			else if(c instanceof BaseText)
			{
				((BaseText)c).handleSingleClick(null);
			}
		}
	}
}
