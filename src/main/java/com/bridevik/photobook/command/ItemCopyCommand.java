/*
 * Copies the items selected on the current page to the application clipboard, wrapped in a
 * ClipboardVector with the application as owner. Nothing on the page changes, so canUndo is false,
 * undo and redo do nothing, and doIt does not register the command with the main window.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.clipboard.ClipboardVector;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class ItemCopyCommand extends SimpleCommand {
	private static final long serialVersionUID = 1L;
	
	private MainWindow window;
	private EditorPage panel;
	
	public ItemCopyCommand(String label) {
		super(label);
	}
	
	public ItemCopyCommand(ItemCopyCommand command) {
		super(command);
		window = command.window;
		panel = command.panel;
	}
	
	public void actionPerformed(ActionEvent e) {
		// While the action is disabled, incoming events are ignored.
		if (isEnabled()) {
			doIt();
		}
	}
	
	public void doIt() {
		window = (MainWindow) UIContext.getInstance().getMainWindow();
		panel = UIContext.getInstance().getPageContainer().getCurrentPage();
		Vector components = panel.getSelectedItems(false);
		// A null or empty selection copies nothing and leaves the clipboard as it was.
		if ((components != null) && (!components.isEmpty())) {
			logStart();
			logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
			ClipboardVector cv = new ClipboardVector();
			cv.setData(components);
			PhotoBookApp.getClipboard().setContents(cv, PhotoBookApp.getApplication());
			logEnd();
		}
	}
	
	public boolean canUndo() {
		return false;
	}
	
	public void undoIt() {
	}
	
	public void redoIt() {
	}
	
	public void commit() {
		super.commit();
		window = null;
		panel = null;
	}
	
	public SimpleCommand copy() {
		return new ItemCopyCommand(this);
	}
	
}
