/*
 * Printing variant of the print/export command: it ignores the output type and always supplies a
 * printer print manager.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.output.PrintManager;
import com.bridevik.photobook.output.PrinterPrintManager;

public class BookPrintCommand extends BookPrintingExportingCommand
{
	public BookPrintCommand (String label)
	{
		super (label);
	}
	
	@Override
	protected PrintManager getPrintManager (int outputType) {
		return new PrinterPrintManager();
	}
}
