/*
 * Overrides the superclass's print-manager hook so that this command's manager is a JPEG export
 * manager.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.output.JPEGExportManager;
import com.bridevik.photobook.output.PrintManager;

public class BookExportAsJPEGCommand extends BookPrintingExportingCommand
{
	public BookExportAsJPEGCommand (String name)
	{
		super (name);
	}
	
	/**
	 * The outputType argument is ignored, and each call returns a new manager.
	 */
	protected PrintManager getPrintManager (int outputType)
	{
		return new JPEGExportManager (); 
	}
}
