/*
 * Pastes the items held in the application clipboard into the current page and tracks what it
 * added for undo. The clipboard contents are read as a ClipboardVector, and each element that is
 * an EditorPage is inserted at index 0 of the page. The command then registers itself with the
 * main window. As a FlavorListener, it also enables or disables itself when the clipboard content
 * changes.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.clipboard.ClipboardVector;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;

public class ItemPasteCommand extends SimpleCommand implements FlavorListener {
	private static final long serialVersionUID = 1L;
	
	private MainWindow window;
	private EditorPage panel;
	private Vector components;
	private Vector pastedComponents;
	
	public ItemPasteCommand(String label) {
		super(label);
	}
	
	public ItemPasteCommand(ItemPasteCommand command) {
		super(command);
		window = command.window;
		panel = command.panel;
		components = command.components;
		pastedComponents = command.pastedComponents;
	}
	
	public void actionPerformed(ActionEvent e) {
		if (isEnabled()) {
			doIt();
		}
	}
	
	public void doIt() {
		window = (MainWindow) UIContext.getInstance().getMainWindow();
		panel = UIContext.getInstance().getPageContainer().getCurrentPage();
		Clipboard clipboard = PhotoBookApp.getClipboard();
		components = ((ClipboardVector)clipboard.getContents(null)).getData();
		if ((components != null) && (!components.isEmpty())) {
			logStart();
			logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
			pasteItems(true);
			window.registerCommand(this);
			logEnd();
		} else {
			System.out.println("Clipboard contents empty");
		}
	}
	
	/**
	 * When shift is true, each item is moved 10 pixels right and down, so an item at (50, 50)
	 * lands at (60, 60). Redo passes false because the same objects already carry that offset.
	 * Elements that are not EditorPage are skipped and not recorded.
	 */
	private void pasteItems(boolean shift) {
		pastedComponents = new Vector();
		Iterator i = components.iterator();
		while (i.hasNext()) {
			Component c = (Component) i.next();
			if (c instanceof EditorPage) {
				JComponent jc = ((EditorPage)c).getItsComponent();
				if (jc != null) System.out.println("Component: "+jc.getClass().getName());
				if (shift) {
					Point location = c.getLocation();
					location.translate(10, 10);
					c.setLocation(location);
				}
				// Every item is inserted at index 0. pastedComponents lists exactly what was
				// added, so undo removes only those items.
				panel.addComponent((EditorPage)c, 0);
				pastedComponents.add(c);
			}
		}
		panel.repaint();
	}
	
	public boolean canUndo() {
		return true;
	}
	
	public void undoIt() {
		if ((pastedComponents != null) && (!pastedComponents.isEmpty())) {
			Iterator i = pastedComponents.iterator();
			while (i.hasNext()) {
				panel.removeComponent((EditorPage)i.next());
			}
		}
	}
	
	public void redoIt() {
		pasteItems(false);
	}
	
	public void commit() {
		super.commit();
		window = null;
		panel = null;
		components = null;
		pastedComponents = null;
	}
	
	public SimpleCommand copy() {
		return new ItemPasteCommand(this);
	}
	
	public void flavorsChanged(FlavorEvent e) {
		// The command is enabled exactly when the clipboard holds contents and the ClipboardVector
		// reports itself non-empty.
		if ((PhotoBookApp.getClipboard().getContents(null) != null) && (!((ClipboardVector)PhotoBookApp.getClipboard().getContents(null)).isEmpty())) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}
	
}
