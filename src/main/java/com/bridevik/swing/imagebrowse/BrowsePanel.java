/*
 * Shows image files as a wrapping list of thumbnails in a scroll pane, with an optional vertical
 * toolbar on the west edge. The constructor runs init, which sets the layout, builds the list and
 * its model, installs the renderer through the overridable setRenderer, and then wraps the list in
 * a scroll pane. loadImages walks a file or folder and appends each supported image to the model.
 * The shared LocalImageCache is handed to the renderer so that it can load thumbnails.
 * Drag-and-drop and key deletion are opt-in: setupDnD and enableDelete must be called after
 * construction.
 */
package com.bridevik.swing.imagebrowse;

import com.dordefen.shared.image.cache.LocalImageCache;
import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.imaging.Imaging;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/* Derived classes need to override:
 * setRenderer()
 * loadImages(File file) // load in whatever file types are relevant
 * 
 */
public class BrowsePanel extends SafeJPanel {
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Thumbnail size handed to the renderer, which adds 10 to each side for the cell, so 72x72
	 * gives 82x82 cells. A width of 0 makes the renderer size each image by its aspect ratio, and
	 * then no fixed cell size is set.
	 */
	protected Dimension screenSize = new Dimension(72, 72);
	public static final boolean kViewAsImages = true;


	protected JToolBar toolBar;
	protected JList dataList;
	protected DefaultListModel listModel;

	/**
	 * Applied when the list is built; with single selection, getSelectedValues holds at most one
	 * entry, so a drag carries one object.
	 */
	private int defaultListselectionModel = ListSelectionModel.SINGLE_SELECTION;
	protected List fActiveImageList = null;

	private Image fCheckboxMark = null;

	protected JCheckBox hideUsed = null;

	protected MyFileFilter[] filter = { ImageTypes.GetDefaultImageFileFilter() };

	/**
	 * Passed to the renderer in setRenderer and exposed through getCache so callers use the same
	 * cache.
	 */
	protected final LocalImageCache cache = new LocalImageCache(getClass().getName(), 250);

	protected DragSource dragSource;
	protected DragGestureListener dgListener;
	protected DragSourceListener dsListener; // provides cursor feedback during drags

	public BrowsePanel() {
		init();
	}

	/**
	 * Depth-first over whatever order listFiles gives; a null listing (I/O error) ends that branch
	 * quietly. The model is not cleared first, so repeated calls accumulate entries and may add
	 * the same file twice; use resetList to start over.
	 */
	public void loadImages(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null)
				return;
			for (int i = 0; i < files.length; i++)
				loadImages(files[i]);
		} else if (Imaging.isSupportedImageType(file)) {
			listModel.addElement(file);
		}
	}

	public LocalImageCache getCache() {
		return cache;
	}

	/**
	 * Order matters: the layout must exist before add, and setList must create dataList before
	 * setRenderer attaches to it. The toolbar is built here but stays hidden until showToolBar.
	 */
	public void init() {
		formatAppearance();
		setList();
		setRenderer();
		JScrollPane scrollingList = new JScrollPane(dataList);
		// Both the scroll pane and its viewport are made non-opaque so the panel's background
		// shows around the thumbnails.
		scrollingList.setOpaque(false);
		scrollingList.getViewport().setOpaque(false);
		// No constraint is given, so BorderLayout puts the list in the centre.
		add(scrollingList);

		// Set up toolbar
		toolBar = new JToolBar(SwingConstants.VERTICAL);
		toolBar.setFloatable(false);
	}

	public void setLayoutOrientation(int orienjtation) {
		dataList.setLayoutOrientation(orienjtation);
	}

	public void setSelectionMode(int selectionMode) {
		dataList.setSelectionMode(selectionMode);
	}

	private void formatAppearance() {
		setMinimumSize(new Dimension(72, 72));
		setBorder(BorderFactory.createEmptyBorder());
		setLayout(new BorderLayout());
	}

	private void setList() {
		listModel = new DefaultListModel<File>();
		dataList = new JList<File>();
		dataList.setModel(listModel);
		dataList.setSelectionMode(defaultListselectionModel);
		// VERTICAL_WRAP with a visible row count of -1 fills as many rows as the viewport height
		// allows, then starts a new column.
		dataList.setLayoutOrientation(JList.VERTICAL_WRAP);
		dataList.setVisibleRowCount(-1);
		dataList.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				thisMouseClicked(e);
			}

		});
	}

	public void thisMouseClicked(MouseEvent e) {
		if (e.getClickCount() > 1) {
			Container window = getTopLevelAncestor();
			if (window != null && window instanceof JFrame) {
				Point p = e.getPoint();
				p.translate(16, -16);
				SwingUtilities.convertPointToScreen(p, this);
			}
		}
	}

	public void resetList() {
		listModel.clear();
	}

	/**
	 * Runs from the BrowsePanel constructor, so an override here sees only this class's fields,
	 * not fields set by the subclass. A fixed cell size lets JList skip rendering each cell just
	 * to measure it.
	 */
	protected void setRenderer() {
		ImageListCellRenderer renderer = new ImageListCellRenderer();
		renderer.setCache(cache);
		renderer.setScreenSize(screenSize);
		dataList.setCellRenderer(renderer);
		Dimension cellSize = renderer.getScreenSize();
		if (cellSize.width > 0) {
			dataList.setFixedCellHeight(cellSize.height);
			dataList.setFixedCellWidth(cellSize.width);
		}
	}

	/**
	 * Only swaps the renderer; the fixed cell size set earlier stays in place.
	 */
	public void setRenderer(ListCellRenderer renderer) {
		dataList.setCellRenderer(renderer);
	}

	public void setSelectionModel(int model) {
		dataList.setSelectionMode(model);
	}

	/**
	 * dsListener must be created before a gesture is recognised, because DGestureListener passes
	 * it to startDrag. Only copy drags are recognised.
	 */
	public void setupDnD() {
		dragSource = DragSource.getDefaultDragSource();
		dgListener = new DGestureListener();
		dsListener = new DSourceListener();
		dragSource.createDefaultDragGestureRecognizer(dataList, DnDConstants.ACTION_COPY, dgListener);
	}

	/**
	 * Each call adds one more listener; deletion fires when Backspace or Delete is released.
	 */
	public void enableDelete() {
		dataList.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE) {
					deleteSelected();
				}
			}
		});
	}

	/**
	 * removeElement drops the first equal entry, so each selected value removes one occurrence.
	 */
	public void deleteSelected() {
		Object[] selected = dataList.getSelectedValues();
		for (int i = 0; i < selected.length; i++)
			listModel.removeElement(selected[i]);
	}

	public void setFileFilter(MyFileFilter[] newFilter) {
		filter = newFilter;
	}

	/**
	 * Sets a hand cursor whenever the drag enters or moves over a target; every other callback
	 * does nothing.
	 */
	class DSourceListener implements DragSourceListener {

		public void dragDropEnd(DragSourceDropEvent dsde) {
		}

		public void dragEnter(DragSourceDragEvent dsde) {
			dsde.getDragSourceContext().setCursor(new Cursor(Cursor.HAND_CURSOR));
		}

		public void dragExit(DragSourceEvent dse) {
		}

		public void dragOver(DragSourceDragEvent dsde) {
			dsde.getDragSourceContext().setCursor(new Cursor(Cursor.HAND_CURSOR));
		}

		// this callback only gets called *if* a drag is in progress at the
		// time that a modifier key is hit that casues it to be transformed
		// to/from a move
		public void dropActionChanged(DragSourceDragEvent dsde) {
		}
	}

	class DGestureListener implements DragGestureListener {
		public void dragGestureRecognized(DragGestureEvent e) {

			Transferable transferable = new TransferableList();
			dragSource.startDrag(e, DragSource.DefaultCopyDrop, transferable, dsListener);

		}
	}

	/**
	 * Offers a single JVM-local object-reference flavor, so the drop only works within the same
	 * JVM. The data is the first selected entry, read when getTransferData is called: a File here,
	 * or a ClipArt in the clip-art panel.
	 */
	class TransferableList implements Transferable {

		public DataFlavor[] getTransferDataFlavors() {
			DataFlavor flavor[] = null;
			try {
				flavor = new DataFlavor[1];
				flavor[0] = new DataFlavor("application/x-java-jvm-local-objectref");
			} catch (Exception e) {
			}
			return flavor;
		}

		/**
		 * Accepts only a flavor equal to the one offered above.
		 */
		public boolean isDataFlavorSupported(DataFlavor dataFlavor) {
			boolean result = false;
			DataFlavor[] flavours = getTransferDataFlavors();
			if (flavours != null && flavours.length > 0) {
				result = dataFlavor.equals(flavours[0]);
			}
			return result;
		}

		public Object getTransferData(DataFlavor dataFlavor) throws UnsupportedFlavorException, IOException {

			Object[] values = dataList.getSelectedValues();
			Object value = values[0];
			return value;
		}
	}
	

	public JList getList() {
		return dataList ;
	}
	public void setList(JList dataList) { 
		this.dataList = dataList ;
	}
	public DefaultListModel getData() {
		return listModel;
	}

	/**
	 * The list is pointed at the new model before the field is updated; after that, loadImages,
	 * deleteSelected and getFiles all work on the new model.
	 */
	public void setData(DefaultListModel listModel) {
		dataList.setModel(listModel);
		this.listModel = listModel;
	}
	
	/**
	 * Returns a copy in model order, so later changes to the model do not show up in it.
	 */
	public Vector getFiles() {
		Vector v = new Vector() ;
		Enumeration e = listModel.elements() ;
		while (e.hasMoreElements()) 
			v.add(e.nextElement()) ;
		return v ;
	}

	// tool bar accessor methods
	public JToolBar getToolBar() {
		return toolBar;
	}

	public void showToolBar() {
		add(toolBar, BorderLayout.WEST);
		revalidate();
	}

	/**
	 * Buttons are appended to the toolbar in vector order.
	 */
	public void addButtons(Vector<AbstractButton> buttons) {
		for (AbstractButton button : buttons)
			toolBar.add(button);
	}

	public void addButton(AbstractButton button) {
		toolBar.add(button);
	}

}
