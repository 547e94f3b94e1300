package com.bridevik.photobook.ui.dialog;

import com.bridevik.photobook.Messages;

/**
 * Builds the texts shared by the dialogs that report a book in an invalid state.
 */
public class DialogHelper
{
	/**
	 * Both texts come from the message bundle under fixed keys.
	 */
	public static String makeReportInstructionsOddPageCount()
	{
		return Messages.getString("ODD_PAGE_COUNT_INSTRUCTIONS");
	}

	public static String makeReportReasonOddPageCount()
	{
		return Messages.getString("ODD_PAGE_COUNT_REASON");
	}
}
