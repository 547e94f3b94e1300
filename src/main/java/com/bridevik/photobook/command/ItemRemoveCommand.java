/*
 * Deletes the selected items of the current page and supports undo by remembering where each one
 * sat. doIt takes the selection, records each item's index in the page, removes them all,
 * refreshes the book images panel and registers itself with the main window. With nothing
 * selected, it shows a warning dialog built from message strings instead. Undo re-adds the items
 * in ascending index order, and redo removes them again.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class ItemRemoveCommand extends SimpleCommand {
	private static final long serialVersionUID = 1L;
	
	private MainWindow window;
	private EditorPage panel;
	private Vector components;
	private HashMap savedComponents;
	
	public ItemRemoveCommand(String label) {
		super(label);
	}
	
	public ItemRemoveCommand(ItemRemoveCommand command) {
		super(command);
		window = command.window;
		panel = command.panel;
		components = command.components;
		savedComponents = command.savedComponents;
	}
	
	public void actionPerformed(ActionEvent e) {
		doIt();
	}
	
	public void doIt() {
		window = (MainWindow) UIContext.getInstance().getMainWindow();
		panel = UIContext.getInstance().getPageContainer().getCurrentPage();
		components = panel.getSelectedItems(true);
		if ((components != null) & (!components.isEmpty())) {
			logStart();
			logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
			removeComponents();
			window.registerCommand(this);
			logEnd();
		} else {
			// The dialog text joins two message strings on Environment.NEWLINE.
			StringBuffer sb = new StringBuffer();
			sb.append(Messages.getString("DELETE_NO_SELECTION"));
			sb.append(Environment.NEWLINE);
			sb.append(Messages.getString("DELETE_SELECT"));
			SwingTools.showMessageDialog(window, sb.toString(), Messages.getString("DELETE_NOTHING"), 3, Environment.getWarningIcon());
		}
	}
	
	/**
	 * All indices are recorded in a first pass before any removal, so each one is the item's
	 * position in the page as it stood before the delete.
	 */
	private void removeComponents() {
		savedComponents = new HashMap();
		Iterator i = components.iterator();
		while (i.hasNext()) {
			EditorPage component = (EditorPage) i.next();
			savedComponents.put(component, panel.getComponentIndex(component));
		}
		i = components.iterator();
		while (i.hasNext()) {
			EditorPage component = (EditorPage) i.next();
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
			// A TreeMap keyed by saved index yields the items in ascending index order. For items
			// saved at 1 and 3, the item from 1 is added first, so lower positions are refilled
			// before higher ones.
			TreeMap ordered = new TreeMap();
			Iterator i = savedComponents.keySet().iterator();
			while (i.hasNext()) {
				EditorPage component = (EditorPage) i.next();
				ordered.put(savedComponents.get(component), component);
			}
			i = ordered.values().iterator();
			while (i.hasNext()) {
				EditorPage component = (EditorPage) i.next();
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
		// Redo records fresh indices from the page as it now stands, then removes the items again.
		removeComponents();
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
		return new ItemRemoveCommand(this);
	}
	
}
