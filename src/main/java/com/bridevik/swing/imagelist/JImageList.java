/*
 * A Swing list of image files laid out as a wrapping grid of thumbnails, with click-to-rotate,
 * keyboard deletion, hover tracking and drag-and-drop reordering. Files enter through loadImages,
 * which wraps each in a RotatedFile, and every later change goes through the shared
 * DefaultListModel; content changes are announced as an "updateList" property event carrying a
 * snapshot of the model. Dragging out exports the selection as a file list while ListDndFeedback
 * draws the dragged thumbnails over the window. Dropping back removes the items, reinserts them
 * before the target cell and switches the order to manual. Sorting rewrites the model in place
 * with the comparator chosen by setComparator(int).
 */
package com.bridevik.swing.imagelist;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.ImageMetadata;
import com.bridevik.imaging.Imaging;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * This is the backbone of the object. At the heart of this is a JList which
 * contains the DefaultListModel.
 */
public class JImageList extends JList implements PropertyChangeListener {
	/**
	 * Sort order codes; any value other than the first two selects no comparator and leaves the
	 * model order as it is.
	 */
	public static final int kortByFileName = 0;
	public static final int kDortByDateOld2new = 1;
	public static final int kSortManual = 2;
    /**
     * Property names understood by propertyChange; kSortOrderChanged is also fired by this list
     * when its order changes.
     */
    public static final String kRemoveImages = "removeImages";
	public static final String kThumbSizeChanged = "thumbSizeChanged";
	public static final String kSortOrderChanged = "sortOrderChanged";
	public static final int kDefaultSortOrder = kortByFileName;

	private final AsynchImageLoader cache;
	private final ImageMetadataCache metadataCache;
	private Comparator comparator = null;
	final DefaultListModel fListModel;
	final JList list = this;

	int sortingOrder = kSortManual;
	/**
	 * Selection captured just before each mouse event is processed, so that a drag can restore a
	 * multi-selection that the press collapsed.
	 */
	int[] lastSelection;
	private ListDataListener listDataListener=null;
	/**
	 * Index of the cell under the mouse, or -1 when the pointer is over no cell.
	 */
	private int curentMouseOver = -1;

	public JImageList(List fileList, int sortOrder, PropertyChangeListener changeListner) {
		this(null, null, fileList, sortOrder, changeListner);
	}

	public JImageList(AsynchImageLoader loader, 
			ImageMetadataCache metadata,
			List fileList, int sortOrder,
			PropertyChangeListener changeListner) {
		// Private caches are created when none are shared; the same pair is handed to the
		// renderer, the click handling and the drag feedback.
		cache = (loader == null) ? new AsynchImageLoader(50) : loader;
		metadataCache = (metadata == null) ? new ImageMetadataCache("medadata"): metadata;

		fListModel = new DefaultListModel();
		sortingOrder = sortOrder;

		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setLayoutOrientation(JList.HORIZONTAL_WRAP);
		setVisibleRowCount(-1);

		// Files are loaded before the comparator is set so that the initial sort applies to them;
		// changeListner is registered only later, so it receives no events from this first sort.
		loadImages(fileList);
		setComparator(sortOrder);
		setCellRenderer(new ImageListCellRenderer(cache,metadataCache));
		// Each cell is the thumbnail size plus 20 pixels of padding in both directions.
		setFixedCellHeight(ImagePanle.getScreenSize().height + 20);
		setFixedCellWidth(ImagePanle.getScreenSize().width + 20);

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// This calls the overridden locationToIndex, so a click over empty space yields
				// -1, getCellBounds returns null and the handler does nothing.
				int cell = locationToIndex(e.getPoint());
				Rectangle cellRect = list.getCellBounds(cell, cell);
				if(cellRect != null){
					// A throwaway panel for the clicked file reports which part of the cell was
					// hit; the mouse point is first made relative to the cell's top-left corner.
					ImagePanle imageView = new ImagePanle( list,cache, metadataCache);
					File f = (File)fListModel.elementAt(cell) ;
					imageView.updateComponent(f, cell,false,false);
					Point mouse  = e.getPoint();
					mouse.translate(-cellRect.x, -cellRect.y);
					
					int op = imageView.intrepertClick(mouse);
					// Result 2 rotates by +90 degrees and 3 by -90; anything else leaves the file
					// untouched.
					int degree = op == 2 ? 90 : (op == 3 ? -90 : 0);
					if(0 != degree ){
						// Rotations accumulate: a file already at 90 degrees that is clicked for
						// +90 becomes 180.
						if(!(f instanceof RotatedFile)){
							f= new RotatedFile(f,degree);
						}else{
							((RotatedFile) f).setRotation(degree+((RotatedFile) f).getRotation());
						}
						// Replacing the element fires contentsChanged, which the data listener
						// turns into an updateList event.
						fListModel.setElementAt(f,cell);
						list.repaint(cellRect);
					}
					
				}
			}
		});
		
		addMouseMotionListener(new MouseMotionAdapter() {
	        public void mouseMoved(MouseEvent e) {
	        	if(list != null){
		        	int cell = locationToIndex(e.getPoint());
		        	// Repaints only when the hovered index changes, first the old cell and then
		        	// the new one; getCellBounds gives null for -1, so moving onto or off empty
		        	// space repaints a single cell.
		        	if(cell != curentMouseOver){
		        		Rectangle bounds = list.getCellBounds(curentMouseOver, curentMouseOver);
		        		if(bounds != null){
		        			list.repaint(bounds);
		        		}
		        		curentMouseOver = cell;
		        		bounds = list.getCellBounds(curentMouseOver, curentMouseOver);
		        		if(bounds != null){
		        			list.repaint(bounds);
		        		}
		        	}
	        	}
	        }
	    });

		addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE  || e.getKeyCode() == KeyEvent.VK_DELETE ) {
					deleteSelected();
				}
			}
		});
		
		if (changeListner != null)
			addPropertyChangeListener(changeListner);
		
		
		// Only contentsChanged is forwarded; insertions and removals made through add or delete
		// are announced by their callers instead.
		listDataListener = new ListDataListener(){

			public void contentsChanged(ListDataEvent e) {
				firePropertyChanged();
			}

			public void intervalAdded(ListDataEvent e) {
			}

			public void intervalRemoved(ListDataEvent e) {
			}};
		fListModel.addListDataListener(listDataListener);	
		setAutoscrolls(true);
		enableDragandDrop();

	}

	
	/**
	 * The selection is recorded before JList's own handling, because pressing on an already
	 * selected item replaces a multi-selection with that one item.
	 */
	protected void processMouseEvent(MouseEvent e) {
		lastSelection = getSelectedIndices();
		super.processMouseEvent(e);
	}

	public void enableDragandDrop() {
		setDragSource();
		setDropTarget();
	}

	/**
	 * Linear search; a null or empty array never contains the value.
	 */
	private boolean selectionContains(int[] indices, int val) {
		boolean result = false;

		if (indices != null && indices.length > 0) {
			for (int i = 0; i < indices.length && !result; i++) {
				result = indices[i] == val;
			}
		}
		return result;
	}

	/**
	 * Restores the pre-press selection when any currently selected index was part of it. Example:
	 * with {1,3,5} selected, a press on 3 reduces the selection to {3}; 3 is in the saved set, so
	 * {1,3,5} is dragged. A press on 4 leaves {4}.
	 */
	private Object[] dragGetSelectedValues() {
		if (lastSelection != null && lastSelection.length > 0) {
			int[] curent = getSelectedIndices();
			boolean found = false;

			for (int i = 0; i < curent.length && !found; i++) {
				found = selectionContains(lastSelection, curent[i]);
			}

			if (found) {
				setSelectedIndices(lastSelection);
			}
		}

		return getSelectedValues();
	}

	protected void setDragSource() {
		final java.awt.dnd.DragSource dragSource = java.awt.dnd.DragSource.getDefaultDragSource();
		final java.awt.dnd.DragSourceListener dsListener = new java.awt.dnd.DragSourceListener() {
			public void dragDropEnd(java.awt.dnd.DragSourceDropEvent dsde) {
                ListDndFeedback.endFeedback();
			}

			public void dragEnter(java.awt.dnd.DragSourceDragEvent dsde) {
				dsde.getDragSourceContext().setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void dragExit(java.awt.dnd.DragSourceEvent dse) {
			}

			// The screen location is converted to list coordinates, and a rectangle grown by one
			// thumbnail size in each direction is scrolled into view, so dragging near an edge
			// reveals the neighbouring cells.
			public void dragOver(java.awt.dnd.DragSourceDragEvent dsde) {
				dsde.getDragSourceContext().setCursor(new Cursor(Cursor.HAND_CURSOR));
				Point pt = new Point(dsde.getLocation());
				SwingUtilities.convertPointFromScreen(pt, list);

				Dimension screenSize = ImagePanle.getScreenSize();
				Rectangle r = new Rectangle();
				r.setLocation(pt);
				r.grow(screenSize.width, screenSize.height);

				JImageList.this.scrollRectToVisible(r);
				list.repaint();
			}

			public void dropActionChanged(java.awt.dnd.DragSourceDragEvent dsde) {
				dsde.getDragSourceContext().setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		};

		// Copies the selection into a Vector and exports it as a Java file list; getTransferData
		// returns that list whatever flavor is asked for.
		java.awt.dnd.DragGestureListener dgListener = new java.awt.dnd.DragGestureListener() {
			public void dragGestureRecognized(java.awt.dnd.DragGestureEvent dge) {
				Object[] values = dragGetSelectedValues();

				final List fileList = new Vector();
				for (int i = 0; i < values.length; i++) {
					fileList.add(values[i]);
				}

				final java.awt.dnd.DragSourceListener localdsListener = dsListener;

				dragSource.startDrag(dge, java.awt.dnd.DragSource.DefaultCopyDrop,
					new Transferable() {
						 public Object getTransferData(DataFlavor flavor) {
							 return fileList;
						 }

						 public DataFlavor[] getTransferDataFlavors() {
							 DataFlavor[] flavors = null;
							 try {
								 flavors = new DataFlavor[1];
								 flavors[0] = DataFlavor.javaFileListFlavor;
							 } catch (Exception e) {
							 }
							 return flavors;
						 }

						 public boolean isDataFlavorSupported(DataFlavor flavor) {
							 boolean result = false;
							 DataFlavor[] flavours = getTransferDataFlavors();

							 if (flavours != null && flavours.length > 0) {
								 result = flavor.equals(flavours[0]);
							 }

							 return result;
						 }
					 }, localdsListener);
			}
		};

		dragSource.createDefaultDragGestureRecognizer(list,
			DnDConstants.ACTION_COPY, dgListener);
	}

	protected void setDropTarget() {
		new DropTarget(this, DnDConstants.ACTION_COPY,
			new java.awt.dnd.DropTargetListener() {
				Window frame;

				public void dragEnter(java.awt.dnd.DropTargetDragEvent evt) {
				}

				private List getDragObject(java.awt.dnd.DropTargetDragEvent event) {
					List result = new ArrayList();

					java.awt.datatransfer.Transferable trans = event.getTransferable();

					try {
						if (trans.isDataFlavorSupported(java.awt.datatransfer.DataFlavor.javaFileListFlavor)) {
							Object list = trans.getTransferData(java.awt.datatransfer.DataFlavor.javaFileListFlavor);

							if (list instanceof List && ((List) list).size() > 0) {
								result = (List)list;
							} else if (list instanceof File) {
								result.add(list);
							}
						}
					} catch (Exception e) {
						com.dordefen.shared.util.Debug.debug(e);
					}

					return result;
				}

				// With feedback enabled and none running, this tries to start the floating
				// thumbnails at the window positions of the dragged cells; otherwise it moves them
				// and places the insertion bar.
				public void dragOver(java.awt.dnd.DropTargetDragEvent evt) {
					evt.acceptDrag(DnDConstants.ACTION_COPY);

					if(isShowVisualFeedback() && !ListDndFeedback.hasFeedback()){
						frame = getFrame();
						Object[] values = dragGetSelectedValues();
						Point [] locs = new Point[values.length];

						for(int i=0; i<locs.length; i++) {
							int index = fListModel.indexOf(values[i]);
							locs[i] = list.getCellBounds(index,index).getLocation();
							locs[i] = SwingUtilities.convertPoint(list, locs[i], frame);
						}
						
						if(values != null && values.length > 0){
							Point curentMouse = SwingUtilities.convertPoint(list, evt.getLocation(), frame);
							ListDndFeedback.startFeedback(frame,cache, metadataCache, curentMouse, values, locs);
						}
					}else{
						// Inside the list the bar is 2 pixels wide and sits 7 pixels left of the
						// cell the drop would go before; past the last cell it sits 2 pixels right
						// of that cell.
						int insertionPoint = getDropBeforImdex(evt.getLocation());  
						Rectangle r = null;
						if(insertionPoint>=0 && insertionPoint<=fListModel.getSize()-1){
							r = list.getCellBounds(insertionPoint, insertionPoint);
							if(r==null){
								int i = 0;
							}
							r.setBounds(r.x - 7, r.y - 6, 2, r.height + 8);
						}else{
							r = list.getCellBounds(fListModel.getSize(),fListModel.getSize()-1);
							if(r == null){
								r = new Rectangle();
							}
							r.setBounds(r.x + r.width + 2, r.y - 2, 2, r.height + 4);
						}
						r = SwingUtilities.convertRectangle(list, r,getFrame());
						
						Point curentMouse = SwingUtilities.convertPoint(list, evt.getLocation(), frame);
						// Does nothing when no feedback was started, for example when visual
						// feedback is switched off.
						ListDndFeedback.showFeedbackk( curentMouse,r);
					}
				}

				public void dragExit(java.awt.dnd.DropTargetEvent evt) {
				}

				public void dropActionChanged(java.awt.dnd.DropTargetDragEvent evt) {
				}

				public void drop(java.awt.dnd.DropTargetDropEvent evt) {
					ListDndFeedback.endFeedback();
					dropAction(evt);
				}
			}
		);
	}

	/**
	 * Accepts the drop as a copy, wraps a single transferred object into a list and inserts at the
	 * drop point; any failure is logged and not rethrown.
	 */
	private void dropAction(java.awt.dnd.DropTargetDropEvent evt) {
		try {
			evt.acceptDrop(DnDConstants.ACTION_COPY);

			java.awt.datatransfer.Transferable trans = evt.getTransferable();
			Object obj = trans.getTransferData(java.awt.datatransfer.DataFlavor.javaFileListFlavor);
			List dropList;
			if(obj instanceof List){
				dropList =(List) obj;
			}else{
				dropList = new ArrayList();
				dropList.add(obj);
			}
				addDroped(dropList, evt.getLocation());

			evt.dropComplete(true);
		} catch (Throwable e) {
			com.dordefen.shared.util.Debug.debug(this.getClass().getName() + " drop",e);
		}
	}

	/**
	 * Moves or inserts the dropped items before the cell under location. Example: in [A,B,C,D], B
	 * is dropped on D's left half, so obj is D; deleting B gives [A,C,D], D is now at index 2, and
	 * B is inserted there, giving [A,C,B,D]. When there is no target element, the items are
	 * appended.
	 */
	public void addDroped(List dropList, java.awt.Point location) {
		int cell = getDropBeforImdex(location);
		Object obj = null;
		
		if(cell >= 0 && cell <fListModel.size()){
			obj = fListModel.getElementAt(cell);
		}
		
		//dont add it to the same object in the list
		for (int i = 0; i < dropList.size(); i++) {
			if(dropList.get(i).equals(obj))
				return;
		}
		
		// Removing first turns a drag within this list into a move; the target index is looked up
		// after removal because it may have shifted.
		delete(dropList.toArray());
		add(dropList.toArray(),obj != null ?fListModel.indexOf(obj) : -1);
		int oldSortorder = sortingOrder;
		// A hand-placed order is no longer sorted, so the mode becomes manual; with no comparator,
		// sort() leaves the order alone.
		setComparator(kSortManual);
		firePropertyChange(kSortOrderChanged, oldSortorder,sortingOrder);
		firePropertyChanged();
		repaint();
	}

	/**
	 * Finds the cell containing pt and returns its index for the left half and the next index for
	 * the right half. Example: cell 2 spans x 100 to 220 with its centre at 160, so x 150 gives 2
	 * and x 170 gives 3; the right half of the last cell gives the list size. A point in no cell
	 * gives -1.
	 */
	public int getDropBeforImdex(Point pt){
		for (int i = 0; i < fListModel.size(); i++) {			
			if(getCellBounds(i, i).contains(pt)){
				Rectangle r = getCellBounds(i, i);
				int result = (r.x + (r.width/2))>pt.x ? i : i+1;
				if(result > fListModel.size())
					result = -1;
				return result;
			}
		}	
		return -1;
	}
	
    /**
     * A negative at appends; otherwise the items go to at, at+1 and so on, keeping their given
     * order.
     */
    public void add(Object[] items, int at) {
        for(int i=0; i<items.length; i++) {
        	if(at < 0 ){
        		fListModel.addElement(items[i]);
        	}else{
        		fListModel.add(at+i, items[i]);	
        	}
        }    
        
    }

    /**
     * Each item removes its first equal element; items that are not in the model are ignored.
     */
    public void delete(Object[] items) {
		for(int i=0; i<items.length; i++) {
			fListModel.removeElement(items[i]);
		}
	}

    /**
     * Removal events are not forwarded by the data listener, so the update is fired here.
     */
    public void deleteSelected() {
        Object[] selected = getSelectedValues();
  		delete(selected);
  		repaint();
  		firePropertyChanged();
    }
    private void suspendDataListner(){
    	fListModel.removeListDataListener(listDataListener);
    }
    private void resumeDataListner(){
    	fListModel.addListDataListener(listDataListener);
    }
    /**
     * Model elements must be File instances to be copied into the array. Writing each slot back
     * fires contentsChanged, so the data listener is detached during the rewrite and a single
     * updateList event is fired afterwards; the old value -1 differs from every valid sort code.
     */
    private void sort() {
		if (comparator != null) {
			suspendDataListner();
			File[] objects = new File[fListModel.size()];
			fListModel.copyInto(objects);
			Arrays.sort(objects, comparator);
			for (int i = 0; i < fListModel.size(); i++) {
				fListModel.set(i, objects[i]);
			}
			resumeDataListner();
			firePropertyChanged();
			firePropertyChange(kSortOrderChanged, -1,  sortingOrder);
		}
	}

    
	/**
	 * Entry point for commands from other components: a new sort code, a new thumbnail size as a
	 * Double, or a List of files to remove.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equalsIgnoreCase(kSortOrderChanged)) {
			setComparator(((Integer)evt.getNewValue()).intValue());
		} else if (evt.getPropertyName().equalsIgnoreCase(kThumbSizeChanged)) {
			ImagePanle.setScreenSize((Double)evt.getNewValue());
			// Setting a different value first makes the change to -1 take effect, so cell sizes
			// are recomputed from the renderer at the new thumbnail size.
			setFixedCellWidth(32);
			setFixedCellHeight(32);
			setFixedCellWidth(-1);
			setFixedCellHeight(-1);
		}else if (evt.getPropertyName().equalsIgnoreCase(kRemoveImages)) {
			List list =  (List)evt.getNewValue();
			delete(list.toArray());
			repaint();
			firePropertyChanged();
		}
	}

	
    /**
     * Sends a snapshot of the model as the new value of updateList; because the old value is null,
     * the event is always delivered.
     */
    public void firePropertyChanged(){
	    int size = fListModel.getSize();
	    Vector v = new Vector(size);
	    for (int i = 0; i < size; i++)
	      v.add(fListModel.get(i));

	  	firePropertyChange("updateList", null,v);

    }
  
    
	public int getCurrentMouseOverCell() {
		return curentMouseOver;
	}
 
	
    /**
     * Keeps only existing files of supported image types and wraps each in a RotatedFile, keeping
     * an existing rotation or taking it from the metadata cache. Every element of fileList must be
     * a File.
     */
    public void loadImages(List fileList) {
		for (int i = 0; i < fileList.size(); i++) {
			Object o = (File)fileList.get(i);

			if (((File)o).exists() && Imaging.isSupportedImageType((File)o)) {
				File newFile =  (File)o;
				int rotattion = newFile instanceof  RotatedFile ? ((RotatedFile) newFile).getRotation() : metadataCache.getRotation(newFile);
				newFile =new RotatedFile(newFile,rotattion);
				fListModel.addElement(newFile);
			}
		}

		setModel(fListModel);
	}

    /**
     * Returns a copy of the model; changing it does not change the list.
     */
    public Vector getList() {
    	Vector result = new Vector();
		for (int i = 0; i < fListModel.size(); i++) {
			result.add( fListModel.get(i));
		}
		return result;
    }

    /**
     * Unlike JList's version, which picks the nearest cell, this returns -1 for points outside
     * every cell.
     */
    public int locationToIndex(Point pt){
		for (int i = 0; i < fListModel.size(); i++) {			
			if(getCellBounds(i, i).contains(pt)){
					return i;
			}
		}	
		return -1;
    }
	/**
	 * Case-sensitive comparison of file names only, not of paths.
	 */
	private Comparator nameComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((File)o1).getName().compareTo(((File)o2).getName());
		}
	};

	/**
	 * Two regular files compare by the date ImageMetadata picks for them; otherwise o1 sorts first
	 * only when it is a regular file.
	 */
	private Comparator dateComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			if ( ((File)o1).isFile() && ((File)o2).isFile()){
				Date d1 = ImageMetadata.getBestDate(((File)o1));
				Date d2 = ImageMetadata.getBestDate(((File)o2));
				return d1.compareTo(d2);
			}
		
			return ((File)o1).isFile() ?  -1 : 1;
		}
	};

	public Comparator getComparator() {
		return comparator;
	}

	/**
	 * Stores the code, picks the matching comparator and sorts at once.
	 */
	public void setComparator(int comparatorIndex) {
		sortingOrder = comparatorIndex;
		if (comparatorIndex == kortByFileName) {
			setComparator(nameComparator);
		} else if (comparatorIndex == kDortByDateOld2new) {
			setComparator(dateComparator);
		} else {
			setComparator(null);
		}
		sort();
	}

	public void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}
	
	/**
	 * Nearest enclosing Window, or null while the list is not inside one.
	 */
	private Window getFrame(){
		Container c = getParent();
		
		while(c != null){
			if(c instanceof  Window){
				return  (Window)c;
			}
			c = c.getParent();
		}
		return null;
	}

	private boolean showVisualFeedback = true;
	public boolean isShowVisualFeedback() {
		return showVisualFeedback;
	}

	public void setShowVisualFeedback(boolean showVisualFeedback) {
		this.showVisualFeedback = showVisualFeedback;
	}

}
