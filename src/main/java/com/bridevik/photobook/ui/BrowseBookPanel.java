/*
 * Shows a book's pages as a strip of fixed-size thumbnails and lets the user reorder them by drag
 * and drop within the same list. The panel is both drag source and drop target: a drag packs the
 * selected index into a string, and the drop parses it back and hands old and new index to the
 * page move command. Selection follows outside "PAGE_SELECTION" property changes. Cell size comes
 * from SizeCalculator and is kept in a static field that other code reads through getDimension.
 */
package com.bridevik.photobook.ui;

import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.event.PageMoveEvent;
import com.bridevik.photobook.ui.common.BookBrowseListCellRenderer;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.swing.glassPanes.HelpMessageGlassPane;
import com.bridevik.swing.imagebrowse.BrowsePanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class BrowseBookPanel extends BrowsePanel implements PropertyChangeListener, DragSourceListener, DragGestureListener, DropTargetListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Only its height (72) is used, as the input to SizeCalculator.calcSizeByHeight.
	 */
	private Dimension defaultDimension = new Dimension(72, 72);

	/**
	 * Static, so it holds whatever size the last displayBook call on any instance computed;
	 * getDimension returns it.
	 */
	private static Dimension dimension = new Dimension(72, 72);

	private DropTarget dropTarget = null;

	private boolean dragging = false;

	/**
	 * List index under the pointer during a drag over this list, or -1 after the drag leaves it.
	 */
	private int overIndex = -1;

	private BookBrowseListCellRenderer  renderer;

	private boolean activationComplete = false;

	public BrowseBookPanel() {
		super();

		setOpaque(false);
		getList().setOpaque(false);

		// Gestures on the list start a move drag handled by dragGestureRecognized, and drops on
		// the list come back to this object's DropTargetListener methods.
		dragSource = DragSource.getDefaultDragSource();
		dragSource.createDefaultDragGestureRecognizer(getList(), DnDConstants.ACTION_MOVE, this);
		dropTarget = new DropTarget(getList(), this);
	}

	public boolean isActive() {
		return activationComplete;
	}

	public void loadBook(DefaultListModel pages) {
		setData(pages);
		displayBook();
	}

	public void displayBook() {
		// Recomputed on every display, so a change in SizeCalculator's scaling takes effect the
		// next time a book is displayed.
		dimension = SizeCalculator.getInstance().calcSizeByHeight(defaultDimension.height);

		renderer = new BookBrowseListCellRenderer();

		renderer.setIconBorder();
		renderer.setDimension(dimension);

		setRenderer(renderer);
		// Fixed cell sizes from a prototype component spare the list from measuring every page to
		// lay out the strip.
		Dimension size = BookBrowseListCellRenderer.getPrototypeComponent(dimension);
		getList().setFixedCellHeight(size.height);
		getList().setFixedCellWidth(size.width);

	}

	public void setSelectedPage(int pageNumber) {
		// A pageNumber of 1000 maps to the last index, so with 12 pages it selects index 11; any
		// other value is used as the index itself.
		int selection = pageNumber == 1000 ? getList().getModel().getSize() - 1 : pageNumber;
		// When the page is already selected nothing happens, so the list does not clear and
		// reselect it.
		if (getList().getSelectedIndex() != selection) {
			getList().clearSelection();
			getList().setSelectedIndex(selection);
			getList().ensureIndexIsVisible(selection);
		}
	}

	public void ensurePageIsVisible(int pageNumber) {
		int selection = pageNumber == 1000 ? getList().getModel().getSize() - 1 : pageNumber;
		getList().ensureIndexIsVisible(selection);
	}

	public int getFirstVisiblePage() {
		return getList().getFirstVisibleIndex();
	}

	public int getLastVisiblePage() {
		return getList().getLastVisibleIndex();
	}

	public void propertyChange(PropertyChangeEvent event) {
		// Other property names are ignored; the new value must be an Integer page number.
		if (event.getPropertyName() == "PAGE_SELECTION") { //$NON-NLS-1$
			setSelectedPage(((Integer) event.getNewValue()).intValue());
		}
	}

	public void dragGestureRecognized(DragGestureEvent event) {
		// The payload is the selected index as text, for example "3", which drop parses back with
		// Integer.parseInt.
		String selection = String.valueOf(getList().getSelectedIndex());
		Transferable transferable = new StringSelection(selection);
		dragging = true;
		dragSource.startDrag(event, DragSource.DefaultMoveDrop, transferable, this);
	}

	// --- DropTargetListener Implementation
	public void dragEnter(DropTargetDragEvent event) {
	}

	public void dragOver(DropTargetDragEvent event) {
		// JList.locationToIndex gives the nearest cell, so hovering past the end of the pages
		// still yields the last index.
		overIndex = getList().locationToIndex(event.getLocation());
		getList().ensureIndexIsVisible(overIndex);
		scrollIfNeeded(event.getLocation());
		// Moving the selection under the pointer marks where the dragged page will land.
		getList().setSelectedIndex(overIndex);
	}

	private void scrollIfNeeded(Point location) {
		// Only the first and last visible cells have scroll hot spots; for other cells nothing
		// scrolls.
		if (overIndex != getList().getLastVisibleIndex() && overIndex != getList().getFirstVisibleIndex()) {
			return;
		}

		Rectangle cell = getList().getCellBounds(overIndex, overIndex);

		if (overIndex == getList().getLastVisibleIndex()) {
			// A 2-pixel strip along the right edge: for a cell at x 0 with width 80 it covers x 78
			// to 80, and hovering there reveals the next page.
			Rectangle hotspot = new Rectangle(cell.x + cell.width - 2, cell.y, 2, cell.height);
			if (hotspot.contains(location)) {
				getList().ensureIndexIsVisible(overIndex + 1);
			}
		} else {
			if (overIndex == getList().getFirstVisibleIndex()) {
				// The matching 2-pixel strip on the left edge reveals the previous page.
				Rectangle hotspot = new Rectangle(cell.x, cell.y, 2, cell.height);
				if (hotspot.contains(location)) {
					getList().ensureIndexIsVisible(overIndex - 1);
				}
			}
		}
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	public void drop(DropTargetDropEvent event) {
		Transferable t;
		Object obj;

		try {
			t = event.getTransferable();
			// Only string payloads are accepted; anything else leaves the drop unaccepted and
			// incomplete.
			obj = t.getTransferData(DataFlavor.stringFlavor);
			if (obj != null && obj instanceof String) {
				event.acceptDrop(DnDConstants.ACTION_MOVE);

				int oldIndex = Integer.parseInt((String) obj);
				int newIndex = getList().locationToIndex(event.getLocation());

				// Dropping a page on its own position sends no move event.
				if (oldIndex != newIndex) {
					PageMoveEvent e = new PageMoveEvent(UIContext.getInstance().getBookEditor(), oldIndex, newIndex);
					CommandContext.getInstance().getPageMoveCommand().actionPerformed(e);
				}

				getList().setValueIsAdjusting(false);
				event.dropComplete(true);
			}
		} catch (Exception e) {
			PhotoBookApp.getLogger().error("Error in drop in BrowseBookPanel", e); //$NON-NLS-1$
		}

		// Cleared here as well as in dragDropEnd.
		dragging = false;
	}

	public void dragExit(DropTargetEvent dte) {
		overIndex = -1;
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
		dragging = false;
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public static Dimension getDimension() {
		return dimension;
	}

	@Override
	public void thisMouseClicked(MouseEvent e) {
		Container window = getTopLevelAncestor();
		if (window != null && window instanceof JFrame) {
			String msg = Messages.getString("HELP_CLICK_PAGELIST"); //$NON-NLS-1$

			Point p = e.getPoint();
			// Offsetting the point by 16 right and 8 down places the help text beside the pointer
			// rather than under it.
			p.translate(16, 8);

			SwingUtilities.convertPointToScreen(p, this);
			// Shown only when the panel sits in a JFrame; inside any other window a click shows
			// nothing.
			HelpMessageGlassPane.showHelpMessage((JFrame) window, p, msg, 2000);
		}
	}
}
