/*
 * Runs EnhanceImageCommand with the flag false on every book image that reports an enhancement. It
 * is the counterpart of EnhanceAllImages, which passes true. Unlike that action, it skips the
 * locked and owned checks and has no emptiness check.
 */
package com.bridevik.photobook.command.action;

import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.commands.EnhanceImageCommand;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.util.UIContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public class EnhanceRemoveAllImages extends AbstractAction 
{
	public EnhanceRemoveAllImages()
	{
	}
	
	public EnhanceRemoveAllImages(String name)
	{
		super(name);
	}

	public EnhanceRemoveAllImages(String name, Icon icon)
	{
		super(name, icon);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		EditorPage panel = UIContext.getInstance().getBookEditor().getCurrentPage();
		
		List imgList = UIContext.getInstance().getBookEditor().getBookImages();
		// The book's image count is the upper bound on matches, so it is used as the initial
		// capacity.
		Vector newList = new Vector(imgList.size());
		
		Iterator it = imgList.iterator();
		while(it.hasNext())
		{
			BaseImage image = (BaseImage)it.next();
			if(image.hasImageEnhancment())
			{
				newList.add(image);
			}
		}
		
		// The matches are copied by index into a typed array, because the command takes
		// BaseImage[].
		BaseImage[] image = new BaseImage[newList.size()];
		for(int i = 0; i < newList.size(); i++)
		{
			image[i] = (BaseImage)newList.get(i);
		}
		
		Component[] parent = new Component[]{panel};
			
		// With no enhanced images this still builds and runs the command, with a zero-length
		// array.
		EnhanceImageCommand command = new EnhanceImageCommand(UIContext.getInstance().getMainWindow(),
			image,
			parent,
			false,
			(String)getValue(Action.NAME));
			
		command.doIt();
	}
}
