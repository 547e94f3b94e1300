/*
 * Enhances, as a single batch, every book image that passes a filter. The current page is taken
 * from the book editor, and the full image list is filtered into a working list. Each kept image
 * goes into one EnhanceImageCommand, which runs with the enhance flag true and the current page as
 * its parent component.
 */
package com.bridevik.photobook.command.action;

import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.commands.EnhanceImageCommand;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public class EnhanceAllImages extends AbstractAction 
{
	public EnhanceAllImages()
	{
	}
	
	public EnhanceAllImages(String name)
	{
		super(name);
	}

	public EnhanceAllImages(String name, Icon icon)
	{
		super(name, icon);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		EditorPage panel = UIContext.getInstance().getBookEditor().getCurrentPage();
		
		List imgList = UIContext.getInstance().getBookEditor().getBookImages();
		
		ArrayList imageList = new ArrayList(imgList.size());
		for(int i = 0; i < imgList.size(); i++)
		{
			BaseImage bi = (BaseImage)imgList.get(i);
			// An image is kept only when it is unlocked and owns returns false both for its path
			// alone and for its path checked against the user data root directory.
			if(!bi.isImageLocked() && 
				!BridevikUtils.owns(bi.getImagePath()) && 
				!BridevikUtils.owns(bi.getImagePath(), new File(ContentDef.getUserDataRoot())))
			{
				imageList.add(bi);
			}
		}
		
		// When the filter keeps nothing, no command is built, so the action does nothing.
		if(imageList.size() > 0)
		{
			BaseImage[] image = new BaseImage[imageList.size()];
			imageList.toArray(image);
			
			Component[] parent = new Component[]{panel};
			
			// The true flag is what separates this from EnhanceRemoveAllImages, which passes
			// false. The action's own NAME value is passed as the command's label string.
			EnhanceImageCommand command = new EnhanceImageCommand(UIContext.getInstance().getMainWindow(),
				image,
				parent,
				true,
				(String)getValue(Action.NAME));
			
			command.doIt();
		}
	}
}
