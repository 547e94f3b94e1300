/*
 * Revalidates the book through the book editor, then reports the result. An invalid book opens the
 * validator's report. A valid one gets an information dialog with the localized no-problem message
 * and report title.
 */
package com.bridevik.photobook.command.action;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

public class ValidateBook extends AbstractAction
{
	public ValidateBook()
	{
	}

	public ValidateBook(String name)
	{
		super(name);
	}

	public ValidateBook(String name, Icon icon)
	{
		super(name, icon);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		BookEditor editor = UIContext.getInstance().getBookEditor();
		
		// Revalidation runs before the validity check, so isBookValid is read after a fresh
		// validation pass.
		editor.revalidateBook();
		
		if(!editor.getValidator().isBookValid())
		{
			editor.getValidator().showReport();
		}
		else
		{
			// The main window owns the dialog, and both of its strings come from Messages.
			SwingTools.showMessageDialog(UIContext.getInstance().getMainWindow(), 
				Messages.getString("VALIDATOR_NO_PROBLEM_MSG"), 
				Messages.getString("VALIDATOR_REPORT_TITLE"), 
				JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
