/*
 * Cuts the selected items of the current page: they are placed on the clipboard, removed from the
 * page, and the command registers itself with the main window for undo. Each removed item's index
 * in the page is kept in a map so undo can put it back. The book images list is then refreshed
 * from the editor's pictures. Redo repeats the cut using the selection captured by the first doIt.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.clipboard.ClipboardVector;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ItemCutCommand extends SimpleCommand {
	private static final long serialVersionUID = 1L;
	
	private MainWindow window;
	private EditorPage panel;
	private Vector components;
	private HashMap savedComponents;
	
	public ItemCutCommand(String label) {
		super(label);
	}
	
	public ItemCutCommand(ItemCutCommand command) {
		super(command);
		window = command.window;
		panel = command.panel;
		components = command.components;
		savedComponents = command.savedComponents;
	}
	
	public void actionPerformed(ActionEvent e) {
		if (isEnabled()) {
			doIt();
		}
	}
	
	public void doIt() {
		window = (MainWindow) UIContext.getInstance().getMainWindow();
		panel = UIContext.getInstance().getPageContainer().getCurrentPage();
		components = panel.getSelectedItems(false);
		if ((components != null) & (!components.isEmpty())) {
			logStart();
			logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
			cutComponents();
			window.registerCommand(this);
			logEnd();
		}
	}
	
	private void cutComponents() {
		savedComponents = new HashMap();
		ClipboardVector cv = new ClipboardVector();
		cv.setData(components);
		PhotoBookApp.getClipboard().setContents(cv, PhotoBookApp.getApplication());
		Iterator i = components.iterator();
		while (i.hasNext()) {
			// Each index is read just before that item is removed, so it already reflects the
			// removal of the items ahead of it in the selection.
			EditorPage component = (EditorPage) i.next();
			savedComponents.put(component, panel.getComponentIndex(component));
			panel.removeComponent(component);
		}
		panel.repaint();
		UIContext.getInstance().getBookImagesPanel().addActiveList(UIContext.getInstance().getBookEditor().getBookPictures(true));
	}
	
	public boolean canUndo() {
		return true;
	}
	
	public void undoIt() {
		if (!savedComponents.isEmpty()) {
			logUndo();
			logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
			// Walks the selection last to first, the reverse of the removal order. Each item
			// therefore returns at the index recorded for the page as it was at that moment.
			for (int j = components.size() - 1; j >= 0; j--) {
				EditorPage component = (EditorPage) components.get(j);
				panel.addComponent(component, ((Integer)savedComponents.get(component)).intValue());
			}
		}
		panel.repaint();
		panel.fireUndoEvent();
		UIContext.getInstance().getBookImagesPanel().addActiveList(UIContext.getInstance().getBookEditor().getBookPictures(true));
	}
	
	public void redoIt() {
		logRedo();
		logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
		// Redo cuts again, which replaces the saved index map and puts the same items back on the
		// clipboard.
		cutComponents();
		panel.fireUndoEvent();
	}
	
	public void commit() {
		super.commit();
		window = null;
		panel = null;
		components = null;
		savedComponents = null;
	}
	
	public SimpleCommand copy() {
		return new ItemCutCommand(this);
	}
	
}
