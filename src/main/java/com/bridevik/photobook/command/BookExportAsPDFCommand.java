/*
 * Overrides the superclass's print-manager hook so that this command's manager is a PDF export
 * manager.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.output.PDFExportManager;
import com.bridevik.photobook.output.PrintManager;

public class BookExportAsPDFCommand extends BookPrintingExportingCommand
{
	public BookExportAsPDFCommand (String name)
	{
		super (name);
	}
	
	/**
	 * The outputType argument is ignored, and each call returns a new manager.
	 */
	protected PrintManager getPrintManager (int outputType)
	{
		return new PDFExportManager (); 
	}
}
