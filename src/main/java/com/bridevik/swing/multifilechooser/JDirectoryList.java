/*
 * Shows a directory's files as a wrapping grid of thumbnail cells and keeps its own list of chosen
 * image files, separate from the JList selection model. Each cell is drawn by a SelctionImage
 * inside a JSlidePanel, and SelctionImage.intrepertClick turns a click inside a cell into a
 * selection toggle or a rotation. A "DirectorySelected" property change clears the model and lists
 * the new directory on a background thread; loadGeneration makes results from an older load get
 * dropped. Sorting reorders both the model and the chosen-file list so they follow the same order.
 */
package com.bridevik.swing.multifilechooser;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJList;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.swing.asynchImageLoader.ImageUpdater;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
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
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

public class JDirectoryList extends SafeJList implements   PropertyChangeListener, ImageUpdater {
	/**
	 * Property name fired after every single-click action and after selectAll or deselectAll; the
	 * new value is the clicked file, or the first model entry.
	 */
	public static final String	kNewFileSelected	= "newFileSelected";
	/**
	 * Chosen files in selection order; fileSelected adds only supported image files, and
	 * rotateFile swaps an entry for its RotatedFile so it still matches the model entry.
	 */
	ArrayList<File> 				selectedFileList	= new ArrayList<File>(200);
	File 				dir					= null;
	DefaultListModel	fListModel;
	/**
	 * Null means Arrays.sort falls back to File's natural ordering, which compares pathnames.
	 */
	Comparator			comparator			= null;
	MyFileFilter[]		filter				= { ImageTypes.GetDefaultImageFileFilter() };
	private final AsynchImageLoader cache;
	private final ImageMetadataCache metadataCache;
	private Color startColor 			= new Color(231,242,249);
	private Color endColor 				= new Color(136,191,228);
	/**
	 * Index of the hovered cell, or -1 when the pointer is over no cell.
	 */
	private int mouseOverCell = -1;
	private ProgressReporter progressReporter = null;
	/**
	 * Raised on each directory change; background tasks capture it and act only while it is
	 * unchanged.
	 */
	private volatile int loadGeneration = 0;
	
	public  JDirectoryList() {
		this(null,null);
	}

	public  JDirectoryList(AsynchImageLoader c, ImageMetadataCache mdc) {
		setOpaque(true);
		Color [] colros = PrivateLabelManager.getDesktopColor();
		startColor = colros[0];
		endColor = colros[1];
		// Cache capacity shrinks as thumbnails grow, with a floor of 100; e.g. a 200x150 size
		// gives 50000000/150000 = 333 entries.
		final int cacheSize = Math.max(100,50000000/(SelctionImage.screenSize.width*SelctionImage.screenSize.height*5));
		cache = c==null? new AsynchImageLoader(cacheSize):c;
		metadataCache = mdc==null?new ImageMetadataCache(this.getClass().getName(), cacheSize):mdc;
		fListModel = new DefaultListModel();
		setModel(fListModel);
		setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// With HORIZONTAL_WRAP, -1 lets each row hold as many cells as the list width allows.
		setVisibleRowCount(-1);
		final JList list = this;
		setFixedListCellSize();
		// A new view is built for each call; the check state comes from selectedFileList, while
		// the JList isSelected flag only goes to the slide panel.
		setCellRenderer(new ListCellRenderer() {
	        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	        	if (value!=null && (value instanceof File)) {
	        		boolean fileSelected = isFileSelected((File)value);
	        		SelctionImage imageView = new SelctionImage(list,cache,metadataCache);
		            imageView.updateComponent((File)value,index,fileSelected,index==getMouseOverCell());
	        		JSlidePanel slide = new JSlidePanel(imageView,isSelected);
	        		return SwingTools.wrapWithInset(slide,3); 
	        	} else {
	        		return JFactory.newJLabel(Messages.getString("Untitled"));
	        	}
	        }
	    });
		addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
            	thisMouseClicked(e); 
            }
            public void mouseExited(MouseEvent e) {
            	setMouseOverCell(-1);
            }
        });
		
		addMouseMotionListener(new MouseMotionListener () {
            public void mouseDragged(MouseEvent e) {
            }
            public void mouseMoved(MouseEvent e) {
				// locationToIndex returns the nearest cell even for a point in empty space, so the
				// bounds test clears the hover there.
				int index = locationToIndex(new Point(e.getX(), e.getY()));
				if(index >= 0) {
	                Rectangle r = getCellBounds(index, index);
	                setMouseOverCell(r.contains(new Point(e.getX(), e.getY()))?index:-1);
				}
            }
        });
	}
	
	private int getMouseOverCell(){return mouseOverCell;}
    
	/**
	 * Each cell is the SelctionImage.screenSize area plus 16 pixels in each direction.
	 */
	public void setFixedListCellSize() {
		setFixedCellHeight (SelctionImage.screenSize.height   + 16);
		setFixedCellWidth (SelctionImage.screenSize.width   + 16);
	}
	
	private void setMouseOverCell(int cell) {
		if (cell!=mouseOverCell) {
			int oldCell = mouseOverCell;
			mouseOverCell = cell;
			// The old index is bounds-checked because the model may have shrunk since it was
			// hovered, e.g. after a directory change.
			if (oldCell!=-1 && oldCell<getModel().getSize()) {
				repaint(getCellBounds(oldCell, oldCell));
			}
			if (mouseOverCell!=-1) {
				repaint(getCellBounds(mouseOverCell, mouseOverCell));
			}
		}
	}

	public static JDirectoryList factoryMethod() {
		return factoryMethod(null,null);
	}
	public static JDirectoryList factoryMethod(AsynchImageLoader c, ImageMetadataCache mdc) {
		JDirectoryList dirList = new JDirectoryList(c,mdc);
		
		return dirList;
	}
	
	File oldSelected = null;

	public static final int kSortByDateOld2New = 0;
	public static final int kDortByatenew2old = 1;
	public static final int kortByFileName =2;
	
	/**
	 * A double-click on a directory fires "DirectorySelected"; every other click, including a
	 * double-click on a file, is passed to SelctionImage.intrepertClick, and kNewFileSelected
	 * fires whatever action code comes back.
	 */
	public void thisMouseClicked(MouseEvent e) {
		int index   = locationToIndex(e.getPoint());
		if (index<0) {
			return;
		}
		Object obj    = getModel().getElementAt(index);
		if (obj!=null && obj instanceof File) {
			File   selected = (File)obj;
			if (selected!=null) {
				if (e.getClickCount()==2  && selected.isDirectory()) {
					firePropertyChange("DirectorySelected", oldSelected, selected);
					oldSelected = selected;
				} else {
					Debug.brief_pause();
					getCellBounds(index, index);
					
					Point mouse = e.getPoint();
					Rectangle cell = getCellBounds(index, index);
					// Makes the point cell-relative: a click at (250,40) in a cell starting at
					// x=216, y=0 becomes (34,40).
					mouse.translate(-cell.x, -cell.y);

					int action = SelctionImage.intrepertClick(this, index, mouse,(File)fListModel.get(index),cache,metadataCache);
					
					// 1: toggle selection, 2: rotate clockwise, 3: rotate counter-clockwise
					if (action==1) {
						if (isFileSelected(selected)) {
							fileDeSelected(selected);
						} else {
		           			fileSelected(selected);
						}
					} else if (action == 3) {
						rotateFile(index ,-90);
					} else if (action == 2) {
						rotateFile(index ,90);
					}
           			firePropertyChange(kNewFileSelected, oldSelected, selected);
           			oldSelected = selected;
           		  	repaint(getCellBounds(index, index));
				}
			}
		}
	}
	
	/**
	 * A RotatedFile adds to its rotation, so +90 then -90 gives 0; a plain File is wrapped, and
	 * its slot in selectedFileList is replaced so contains() still finds the model entry.
	 */
	private void rotateFile(int index, int rotation) {
		File file = (File)fListModel.get(index);
		if (file instanceof RotatedFile) {
			((RotatedFile)file).setRotation(rotation+((RotatedFile)file).getRotation());
		} else {
			int selIntex = selectedFileList.indexOf(file);
			file = new RotatedFile(file, rotation);
			if (selIntex>=0) {
				selectedFileList.set(selIntex, file);
			}			
		}
		fListModel.set(index, file);
		repaint(getCellBounds(index,index));
	}
	
	/**
	 * The gradient is filled first so the cells drawn by super.paintComponent appear on top; the
	 * previous Paint is restored so that drawing is not affected.
	 */
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		Paint oldPaint = g2.getPaint();
		GradientPaint paint = new  GradientPaint(0f,0f,startColor,
				getWidth(),getHeight(),endColor);
		g2.setPaint(paint);
		g2.fill(new Rectangle2D.Double(0,0,getWidth(),getHeight()));
		g2.setPaint(oldPaint);
				
		super.paintComponent(g);
	}
	
	/**
	 * Works on a copy of the model; fileSelected descends into directory entries and adds every
	 * supported image beneath them.
	 */
	public void selectAll() {
		Object[] files = new Object[fListModel.size()];
		fListModel.copyInto(files);
		for (int i=0;i<files.length;i++) {
			fileSelected((File)files[i]);
		}
		if (files.length>0) {
			firePropertyChange(kNewFileSelected, oldSelected, files[0]);
			repaint();
		}
	}

	public void deselectAll() {
		Object[] files = new Object[fListModel.size()];
		fListModel.copyInto(files);
		for (int i=0;i<files.length;i++) {
			fileDeSelected((File)files[i]);
		}
		if (files.length>0) {
			firePropertyChange(kNewFileSelected, oldSelected, files[0]);
		}
		// Unlike selectAll, this repaints even when the model is empty.
		repaint();
	}

	/**
	 * A directory counts as selected when any file under it, at any depth, is selected. listFiles
	 * may return null for unreadable directories, and such a directory counts as not selected.
	 */
	synchronized private boolean isFileSelected(File file) {
		boolean result = false;
		// isFile is false both for directories and for paths that do not exist; a missing path has
		// a null listFiles result and so counts as not selected.
		if (file.isFile()) {
			result = selectedFileList.contains(file);
		} else {
			File [] list = file.listFiles();
			for (int i=0; list!=null && i<list.length&& !result; i++) {
				result = isFileSelected(list[i]);
			}
		}
		return result;
	}
	
	synchronized private void fileSelected(File file) {
		if (file.isFile()) {
			// The isFileSelected check keeps the list free of duplicates, which lets
			// fileDeSelected remove a file with one remove call.
			if ( !isFileSelected(file)&&ImageTypes.SuportedImageFile(file)) {
				selectedFileList.add(file);
			}
		}  else {
			File [] list = file.listFiles();
			for (int i=0; list!=null && i<list.length; i++) {
				fileSelected(list[i]);
			}
		}
	}
	
	/**
	 * Directories are walked to the bottom, so deselecting a folder removes every file beneath it.
	 */
	synchronized private void fileDeSelected(File file) {
		if (file.isFile()) {
			selectedFileList.remove(file);
		}  else {
			File [] list = file.listFiles();
			for (int i=0; list!=null && i<list.length; i++) {
				fileDeSelected(list[i]);
			}
		}
	}
	
	private void getImageFileList(Vector list, File file) {
		if (file.isDirectory()) {
			File[]  files = file.listFiles();
			for (int i=0;i<files.length; i++) {
				getImageFileList(list,files[i]);
			}
		} else { 
			if (ImageTypes.SuportedImageFile(file)) {
				list.add(file);
			}
		}
	}
	
	/**
	 * A directory change stops pending thumbnail loads, clears the model, and lists the directory on
	 * a background thread. Each shown file is added to the model and repainted on the event thread.
	 */
	public synchronized void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equalsIgnoreCase("DirectorySelected")) {
			if (progressReporter!=null) {
				progressReporter.setMessage(Messages.getString("BaseImage.Loading"));
			}
			
			stopAllUploads();
			final File dir = (File)evt.getNewValue();
			fListModel.removeAllElements();
			// Any add or sort task still queued from an earlier load now sees a different
			// generation and does nothing.
			final int generation = ++loadGeneration;
			Thread thread = new Thread( new Runnable() {
				public void run() {
					File[] files = dir.listFiles();
					// An unreadable or vanished directory is treated as empty, so the final task
					// still runs and finishes the progress reporter.
					if (files==null) {
						files = new File[0];
					}
					for (int i=0;i<files.length; i++ ) {
						if (SelctionImage.validToShow(files[i])) {
							final File shown = files[i];
							// Each file is added on the event thread because DefaultListModel is a
							// Swing model.
							SwingTools.safeInvokeLater(new Runnable(){ public void run(){
								if (generation==loadGeneration) {
									fListModel.addElement(shown);
									repaint();
								}
							}});
						}
					}
					// Queued after every add, so sorting sees the full listing; the progress
					// reporter finishes even when the load is stale.
					SwingTools.safeInvokeLater(new Runnable(){ public void run(){
						if (generation==loadGeneration) {
							sortList();
							invalidate();
							repaint();
						}
						if (progressReporter!=null) {
							progressReporter.finish();
						}
					}});
				}
			});
			thread.setPriority(Thread.MAX_PRIORITY);
			thread.start();
		} 
	}
	
	public  void aboutToClose() {
		stopAllUploads();
	}
	
	private void stopAllUploads() {
		cache.stopPendingUploads();
	}
	
	/**
	 * The info value must be an Integer cell index; only that cell's bounds are repainted.
	 */
	public void itemUpdater(Object info) {
		int i = ((Integer)info).intValue();
		Rectangle rect = getCellBounds(i,i);
		repaint(rect);
	}
	
	/**
	 * Passing null restores natural File ordering.
	 */
	public void setSortingOrder(Comparator c) {
		comparator = c;
		sortList();
		repaint();
	}
	
	private Comparator nameComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((File)o1).getName().compareTo(((File)o2).getName());
		}
	};
	
	private Comparator dateComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			if (((File)o1).isFile() && ((File)o2).isFile()) {
				Date d1 = metadataCache.getBestDate((File)o1);
				Date d2 = metadataCache.getBestDate((File)o2);
				return d1.compareTo(d2);
			}  else return ((File)o1).isFile()?-1:1;
		}
	};
	
	/**
	 * Selected files in the model are removed and re-added in comparator order, while selected
	 * files outside the model stay in front: selection [c, x, a] with model a,b,c becomes [x, a,
	 * c].
	 */
	private void sortList() {
		File[] files = new File[fListModel.getSize()];
		fListModel.copyInto(files);
		ArrayList selected  = new ArrayList(100);
		Arrays.sort(files,comparator);
		fListModel.removeAllElements();
		for (int i=0;i<files.length; i++) {
			fListModel.addElement(files[i]);
			if (files[i].isFile() && isFileSelected(files[i])) {
				selected.add(files[i]);
				fileDeSelected(files[i]);
			}
		}
		if (selected.size()>0) {
			Object [] sFiles = selected.toArray();
			Arrays.sort(sFiles,comparator);
			for (int i=0;i<sFiles.length; i++) {
				fileSelected((File)sFiles[i]);
			}
		}
	}


	/**
	 * Returns the live list, so changes by the caller change this component's selection.
	 */
	public List getSelectedFiles() {
		return selectedFileList;
	}

	/**
	 * Adopts the given list itself, so later changes through either reference are shared.
	 */
	public void setSelectedFiles(ArrayList list) {
		selectedFileList = list;
	}

	public void setProgressReporter(ProgressReporter progressReporter) {
		this.progressReporter = progressReporter;
	}

}
