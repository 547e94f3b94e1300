/*
 * Moves the selected items of the current page as one group so that their combined bounding box is
 * centred on the page horizontally, vertically or both. doIt collects the selection, records each
 * item's old location in a map keyed by component while shifting it, and registers itself with the
 * main window for undo. undoIt puts every recorded item back, and redoIt reruns the same shift
 * from the items' current positions.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ItemAlignToPageCommand extends SimpleCommand {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The alignment field defaults to 0, so a command whose alignment was never set centres on
	 * both axes.
	 */
	public static final int CENTER = 0;
	public static final int HORIZONTAL_CENTER = 1;
	public static final int VERTICAL_CENTER = 2;
	
	private int alignment;
	private MainWindow window;
	private EditorPage panel;
	private Vector components;
	private HashMap savedComponents;
	
	public ItemAlignToPageCommand(String label) {
		super(label);
	}
	
	public ItemAlignToPageCommand(ItemAlignToPageCommand command) {
		super(command);
		alignment = command.alignment;
		window = command.window;
		panel = command.panel;
		components = command.components;
		savedComponents = command.savedComponents;
	}
	
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}
	
	public void actionPerformed(ActionEvent e) {
		doIt();
	}
	
	public void doIt() {
		window = (MainWindow) UIContext.getInstance().getMainWindow();
		panel = UIContext.getInstance().getPageContainer().getCurrentPage();
		components = panel.getSelectedItems();
		if ((components != null) & (!components.isEmpty())) {
			savedComponents = new HashMap();
			logStart();
			align();
			window.registerCommand(this);
			logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
			logEnd();
		}
	}
	
	/**
	 * Works in two passes: the first unions every item's bounds, and the second shifts each item
	 * by the same offset. Component.getBounds returns a fresh Rectangle, so growing it with add
	 * leaves the first item's bounds untouched.
	 */
	private void align() {
		double xShift, yShift;
		Rectangle itemBoundaries = null;
		Iterator i = components.iterator();
		while (i.hasNext()) {
			Component c = (Component) i.next();
			Rectangle bounds = c.getBounds();
			if (itemBoundaries == null) {
				itemBoundaries = bounds;
			} else {
				itemBoundaries.add(bounds);
			}
		}
		i = components.iterator();
		while (i.hasNext()) {
			Component c = (Component) i.next();
			// For a page width of 800 and a group at x 100 with width 200, the shift is (800 -
			// 200) / 2 - 100 = 200. The group moves to x 300, leaving 300 free on each side.
			// intValue drops any fraction toward zero.
			xShift = (((alignment == CENTER) | (alignment == HORIZONTAL_CENTER)) ? ((panel.getWidth() - itemBoundaries.getWidth()) / 2 - itemBoundaries.getX()) : 0);
			yShift = (((alignment == CENTER) | (alignment == VERTICAL_CENTER)) ? ((panel.getHeight() - itemBoundaries.getHeight()) / 2 - itemBoundaries.getY()) : 0);
			// Undo restores this pre-move location. A redo overwrites the entry for the same
			// component key.
			savedComponents.put(c, c.getLocation());
			c.setLocation(new Point(c.getX() + new Double(xShift).intValue(), c.getY() + new Double(yShift).intValue()));
		}
	}
	
	public boolean canUndo() {
		return true;
	}
	
	public void undoIt() {
		if (savedComponents != null) {
			logUndo();
			logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
			Iterator i = savedComponents.keySet().iterator();
			while (i.hasNext()) {
				Component c = (Component) i.next();
				c.setLocation((Point)savedComponents.get(c));
			}
		}
	}
	
	public void redoIt() {
		logRedo();
		logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
		align();
	}
	
	public void commit() {
		super.commit();
		window = null;
		panel = null;
		components = null;
		savedComponents = null;
	}
	
	public SimpleCommand copy() {
		return new ItemAlignToPageCommand(this);
	}
	
}
