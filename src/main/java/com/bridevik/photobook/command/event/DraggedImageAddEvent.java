/*
 * Carries a dropped image file and its drop point from an EditorPage as an ActionEvent with id 0.
 * The caller supplies the action command, and ADD_PICTURE and LAYOUT_PICTURE are the two values
 * defined here.
 */
package com.bridevik.photobook.command.event;

import com.bridevik.photobook.editor.book.EditorPage;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;

public class DraggedImageAddEvent extends ActionEvent
{
	private static final long serialVersionUID = 1L;
	private File image = null;
	private Point location = null;
   
	// ACTION COMMAND TYPES
	public static final String ADD_PICTURE = "addPicture";
	public static final String LAYOUT_PICTURE = "layoutPicture";
	
	/**
	 * The command string is not checked against the two constants, so any value passes through
	 * unchanged.
	 */
	public DraggedImageAddEvent(EditorPage source, File image, String actionCommand, Point location)
	{
		super(source, 0, actionCommand);

		this.image = image;
		this.location = location;
   }

	public File getImage()
   {
      return image;
   }
	
	public Point getLocation()
	{
		return location;
	}
	
}
