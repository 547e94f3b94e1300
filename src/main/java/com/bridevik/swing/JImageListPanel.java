/*
 * Shows a set of image files as a scrollable grid or strip of 72x72 thumbnails. The user fills it
 * through chooser buttons or drag and drop, and callers through addList and addFile. addList runs
 * each file through addFile on a worker thread into the full model, then on the event thread
 * rebuilds a second model that leaves out files of the active list; the Hide Used checkbox
 * switches the JList between the two models. Thumbnails load through one AsynchImageLoader and
 * ImageMetadataCache, and each rendered cell asks for a repaint of its row when its loader reports
 * back. With zoom view enabled, hovering opens a floating enlarged thumbnail after a delay, and a
 * drag exports the selected files as a file list.
 */
package com.bridevik.swing;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.Messages;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.swing.glassPanes.HelpMessageGlassPane;
import com.bridevik.swing.multifilechooser.JFileTree;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;

/**
 * Owns two list models over the same files, plus a display panel that holds either the scroll pane
 * or the optional empty message; isListDisplayed records which one it currently holds, and
 * addList, addFile with update, deleteSelected and clearFileList switch between them.
 */
public class JImageListPanel extends javax.swing.JPanel {
	
	public static final long serialVersionUID = 290348234953L;
	
	/**
	 * Fixed size of every thumbnail cell; MyImageView reports it as minimum, preferred and maximum
	 * size, and the constructor derives the cache capacity from it.
	 */
	public final static Dimension screenSize = new Dimension(72, 72);
	
	/**
	 * Size of the floating zoom thumbnail, twice the cell size (144x144 by default); it is static,
	 * so setZoomViewSize on any panel changes it for zoom windows later created by every panel.
	 */
	public static Dimension zoomViewSize = new Dimension(screenSize.width*2, screenSize.height*2);

	/**
	 * Always true, so the renderer draws any File value as a thumbnail and falls back to an
	 * Untitled label only for null or non-File values.
	 */
	public static final boolean kViewAsImages = true;
	/**
	 * When true, cells get a one-pixel black line border on a black background and thumbnails a
	 * white frame; otherwise a one-pixel inset on the list background and no frame colour.
	 */
	protected boolean kFilmStripeView = false;
	
	/**
	 * Set by setToolbarOrientation (true when the toolbar is vertical) and passed to the floating
	 * thumbnail when it is created or moved to a new index.
	 */
	protected boolean horizontalList = false;
	/**
	 * A JList used to display the image files.
	 */
	protected JList fDataList;

	/**
	 * A list containing the image files.
	 */
	DefaultListModel fListModel;

	/**
	 * A list containing the unused image files only
	 */
	DefaultListModel fOnlyNonUsedListModel;

	/**
	 * The toolbar holding the add buttons; added to the panel's layout
	 * when browsing is enabled.
	 */
	protected JToolBar toolBar;

	/**
	 * Holds the optional toolbar at NORTH or WEST and the display panel in the centre.
	 */
	private JPanel topPanel;

	/**
	 * a toolbar button used to display file chooser for adding a picture
	 */
	protected JButton addImage;

	/**
	 * a toolbar button used to display file chooser for adding several pictures
	 */
	protected JButton addImages;

	/**
	 *  a toolbar button used to display file chooser for adding a folder
	 */
	protected JButton addFolder;

	/**
	 * a scroll region in which a fDataList is placed
	 */
	protected JScrollPane scrollingList;

	/**
	 * a JPanel that will contain either a message or scrollingList.
	 */
	protected JPanel display;

	/**
	 * what message to show when the space is empty
	 */
	protected JLabel message = null;

	/**
	 * Whether the fDataList or the message is displayed at a moment
	 */
	protected boolean isListDisplayed;

	/**
	 * Owner component for the chooser and confirmation dialogs; starts as this panel and can be
	 * replaced through setParentFrame.
	 */
	private Component parent;

	/**
	 * Should this panel automatically rotate images that display rotation information?
	 */
	protected boolean autoRotate = false;
	
	/**
	 * A collection of filters to be applied to the file chooser
	 */
	MyFileFilter[] filter = new MyFileFilter[] { ImageTypes.GetDefaultImageFileFilter() };

	/**
	 * Both caches get the capacity computed in the constructor; the loader is also handed to every
	 * MyImageView, the multi-file chooser and the floating thumbnail, so all thumbnails of this
	 * panel share one loader.
	 */
	private final AsynchImageLoader cache;
	private final ImageMetadataCache metadataCache;

	/**
	 * a list of files that are "used" - they are left out of fOnlyNonUsedListModel
	 */
	List fActiveImageList = null;

	/**
	 * A mark to be displayed in the corner of the used files in the list.
	 * Stays null (default) if the attempt
	 * to set it has failed
	 */
	private Image fCheckboxMark = null;

	/**
	 * A checkbox that enables/disables the listing of the files
	 * contained in fActiveImageList
	 */
	protected JCheckBox hideUsed = null;

	/**
	 * addFile rejects files for which BridevikUtils.owns reports ownership relative to this
	 * folder.
	 */
	protected File dataDir = BridevikUtils.getAppRootFolder();

	/**
	 * Kept in a field so the floating thumbnail can start drags with the same gesture listener as
	 * the list.
	 */
	DragGestureListener dgListener;

	/**
	 * The shorter constructors all end in the eight-argument one; their defaults are an empty
	 * Vector, no check mark, no browse buttons, HORIZONTAL_WRAP layout, default button styling, no
	 * empty message and no zoom view.
	 */
	public JImageListPanel() {
		this(new Vector(), null, false);
	}

	public JImageListPanel(String checkBoxMark) {
		this(new Vector(), checkBoxMark, false);
	}

	public JImageListPanel(String checkBoxMark, boolean enableBrowse) {
		this(new Vector(), checkBoxMark, enableBrowse);
	}

	public JImageListPanel(List fileList) {
		this(fileList, null, false);
	}

	public JImageListPanel(List fileList, String checkBoxMark, boolean enableBrowse) {
		this(fileList, checkBoxMark, enableBrowse, true, JList.HORIZONTAL_WRAP);
	}

	public JImageListPanel(List fileList, String checkBoxMark,
			boolean enableBrowse, boolean allowHideUsed, int wrapType) {
		this(fileList, checkBoxMark, enableBrowse, allowHideUsed, wrapType,
				true, null);
	}

	public JImageListPanel(List fileList, String checkBoxMark,
			boolean enableBrowse, boolean allowHideUsed, int wrapType,
			boolean defaultButtons, JLabel message) {
		this(fileList, checkBoxMark, enableBrowse, allowHideUsed, wrapType,
				defaultButtons, message, false);
	}
	
	/**
	 * Construct a JImageListPanel.
	 * 
	 * @param fileList
	 *            is a list of files to be added to fListModel. The new files
	 *            are added to the end of the list.
	 * @param checkBoxMark
	 *            is a String representing the file name of an image to be
	 *            used as the check mark placed in the right bottom corner. The
	 *            parameter is ignored if it is null or cannot be loaded.
	 * @param enableBrowse
	 *            should we display the toolbuttons that launch the file
	 *            browser?
	 * @param allowHideUsed
	 *            should we display the Hide Used checkbox?
	 * @param wrapType
	 *            how should we display our pictures? values are: vertical =
	 *            JList.VERTICAL horizontal = JList.HORIZONTAL_WRAP horizontal +
	 *            vertical = JList.VERTICAL_WRAP
	 * @param defaultButtons
	 *            default options if false, the buttons won't have
	 *            setMargin () nor a button background
	 * @param message
	 *            what to show if we are empty
	 * @param supportZoomView
	 *            should a large thumbnail follow the mouse over the list?
	 */
	public JImageListPanel(final List fileList, final String checkBoxMark,
			boolean enableBrowse, boolean allowHideUsed, int wrapType,
			boolean defaultButtons, JLabel message, boolean supportZoomView) {
		// Dialogs are owned by the panel itself until setParentFrame is called.
		parent = this;
		this.message = message;
		// Capacity scales inversely with the cell area, with a floor of 100 entries: for 72x72
		// cells it is 50000000 / (72*72*5) = 50000000 / 25920 = 1929 entries.
		int cacheSize = Math.max(100, 50000000/(screenSize.width*screenSize.height*5));
		cache = new AsynchImageLoader(cacheSize);
		metadataCache = new ImageMetadataCache(getClass().getName(), cacheSize);
		// A missing or unloadable check mark leaves fCheckboxMark null, which paintOver treats as
		// drawing no mark.
		try {
			if (checkBoxMark != null)
				fCheckboxMark = this.getToolkit().getImage(checkBoxMark);
		} catch (Exception e) {
		}

		this.setMinimumSize(new Dimension(screenSize.width, screenSize.height));
		this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		this.setLayout(new BorderLayout());

		fListModel = new DefaultListModel();
		fOnlyNonUsedListModel = new DefaultListModel();
		
		// The initial files are queued before the JList exists; addList adds them on a worker
		// thread, and the swap from message to list happens later on the event thread.
		addList(fileList);

		fDataList = JFactory.newJList();
		fDataList.setModel(fListModel);
		
		fDataList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	
		// wrapType goes straight to the JList; a visible row count of -1 lets the viewport width
		// (HORIZONTAL_WRAP) or height (VERTICAL_WRAP) decide where cells wrap.
		fDataList.setLayoutOrientation(wrapType);
		fDataList.setVisibleRowCount(-1);
		
		// The renderer builds a fresh MyImageView for each cell it paints; that view loads through
		// the shared caches and, as its own LoaderNotifier, repaints its cell when notified.
		fDataList.setCellRenderer(new ListCellRenderer() {
			// Wraps the thumbnail so the selection colour shows as a thin frame around it:
			// selected cells get the list's selection background, others black in film strip view
			// or the list background otherwise.
			private JComponent prepareImage(JList list, JComponent jc, boolean isSelected) {
				JComponent result;
				if (kFilmStripeView) {
					result = SwingTools.wrapWithBorder(jc, BorderFactory.createLineBorder(Color.black, 1));
					result.setBackground(isSelected ? list.getSelectionBackground() : Color.black);
				} else {
					result = SwingTools.wrapWithInset(jc, 1);
					result.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
				} 
				return result;
			}
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				if (kViewAsImages && null != value && value instanceof File) {
					MyImageView imageView = new MyImageView(fDataList, index, (File)value, cache, metadataCache);
					JComponent c = prepareImage(list, imageView, isSelected);
					return c;
				} else {
					return JFactory.newJLabel(Messages.getString("Untitled"));
				}
			}
		});
		// With no prototype value, the list asks the renderer for each cell's size, which
		// MyImageView fixes at screenSize plus its wrapper.
		fDataList.setPrototypeCellValue(null);

		// Backspace and Delete remove the selected files from the full model on key release.
		fDataList.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode () == KeyEvent.VK_BACK_SPACE || e.getKeyCode () == KeyEvent.VK_DELETE) {
					deleteSelected ();
				}
			}
		});
		fDataList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				thisMouseClicked(e);
			}

			public void mouseEntered(MouseEvent e) {
				thisMouseEntered(e);
			}

			public void mouseExited(MouseEvent e) {
				thisMouseExited(e);
			}
		});
		// Hover zoom depends on this motion listener alone; without supportZoomView no floating
		// thumbnail is ever shown.
		if (supportZoomView) {
			fDataList.addMouseMotionListener(new MouseMotionAdapter() {
								public void mouseMoved(MouseEvent e) {
									thisMouseMoved(e);
				}				
			});
		}

		// make the JPanel that we are listeneing to react to mouse events even
		// when we dragg the clip the fDataList in it
		firePropertyChange("mouseClicked", 0, 1);

		// a panel with button and text
		topPanel = JFactory.newJPanel();
		topPanel.setLayout(new BorderLayout(0, 0));

		// enableBrowse - show/hide the add buttons
		if (enableBrowse) {
			this.addImage = JFactory.newJButton(Messages
					.getString("JImageListPanel.AddPicture"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addImageButtonActionPerformed(e);
				}
			});

			this.addImage = JFactory.newJButton(Messages
					.getString("JImageListPanel.AddPicture"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JImageListPanel.this.addImageButtonActionPerformed(e);
				}
			});

			// Rollover styling always applies; the one-pixel margin and light grey background only
			// when defaultButtons is true.
			Porting.getPorting().setToolbarButtonsRollOver(this.addImage);
			if (defaultButtons) {
				addImage.setMargin(new Insets(1, 1, 1, 1));
				Porting.getPorting().setButtonBackground(this.addImage, new Color(240, 240, 240));
			}

			this.addImages = JFactory.newJButton(Messages
					.getString("JImageListPanel.AddPictures"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addImagesButtonActionPerformed(e);
				}
			});

			Porting.getPorting().setToolbarButtonsRollOver(this.addImages);
			if (defaultButtons) {
				addImages.setMargin(new Insets(1, 1, 1, 1));
				Porting.getPorting().setButtonBackground(this.addImages, new Color(240, 240, 240));
			}

			this.addFolder = JFactory.newJButton(Messages
					.getString("JImageListPanel.AddFolder"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addFolderButtonActionPerformed(e);
				}
			});

			Porting.getPorting().setToolbarButtonsRollOver(this.addFolder);
			if (defaultButtons) {
				addFolder.setMargin(new Insets(1, 1, 1, 1));
				Porting.getPorting().setButtonBackground(this.addFolder,
						new Color(240, 240, 240));
			}
			// allowHideUsed - show/hide the hide used files checkbox
			hideUsed = JFactory.newJCheckBox(Messages
					.getString("JImageListPanel.HideUsedFiles"));
			hideUsed.setSelected(false);
			// The checkbox's action swaps the JList model; configureButtons later drives the same
			// listener from a toggle button.
			hideUsed.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					hideUsedFilesActionPerformed(e);
				}
			});
			hideUsed.setHorizontalAlignment(SwingConstants.CENTER);

			// Only horizontal wrapping keeps the toolbar's own layout; other layouts use a leading
			// FlowLayout with one-pixel gaps.
			boolean isHorizontalWrap = wrapType == JList.HORIZONTAL_WRAP;

			toolBar = JFactory.newJToolBar();
			if (!isHorizontalWrap)
				toolBar.setLayout (new FlowLayout (FlowLayout.LEADING, 1, 1));
			toolBar.setFloatable(false);
			toolBar.setRollover(true);
			toolBar.add(this.addImage);
			toolBar.add(this.addImages);
			toolBar.add(this.addFolder);

			// The checkbox exists whenever browsing is enabled, but it is placed on the toolbar
			// only if allowHideUsed is true.
			if (allowHideUsed)
				toolBar.add(hideUsed);

			topPanel.add(toolBar, BorderLayout.NORTH);
		}

		// fDataList is a list containing icons. Each icon will be loaded
		// from a File held in the list model
		scrollingList = new JScrollPane(fDataList);
		// Horizontal wrapping scrolls vertically, so its vertical bar is always shown and the
		// horizontal one only when needed; other layouts do the reverse.
		if (wrapType == JList.HORIZONTAL_WRAP) {
			scrollingList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollingList.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		} else {
			scrollingList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			scrollingList.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		}

		// Create a JPanel, that either holds a message, or a scrolling list
		display = JFactory.newJPanel();
		display.setLayout(new BorderLayout());
		// fileList is dereferenced here only when a message was supplied; the message is shown
		// only if the initial list is empty, and the scroll pane is swapped in later when files
		// arrive.
		if (message != null && fileList.isEmpty()) {
			display.add(message, BorderLayout.CENTER);
			isListDisplayed = false;
		} else {
			display.add(scrollingList, BorderLayout.CENTER);
			isListDisplayed = true;
		}

		topPanel.add(display);

		this.add(topPanel);
		// Drops onto the list are accepted: dragOver accepts both copy and move, and dropAction
		// expands folders and adds the files.
		new DropTarget(fDataList, DnDConstants.ACTION_COPY,
				new DropTargetListener() {
			public void dragEnter(DropTargetDragEvent evt) {
			}

			public void dragOver(DropTargetDragEvent evt) {
				evt.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
			}

			public void dragExit(DropTargetEvent evt) {
			}

			public void dropActionChanged(DropTargetDragEvent evt) {
			}

			public void drop(DropTargetDropEvent evt) {
				dropAction(evt);
			}
		});

		// The drag source listener only keeps a hand cursor while a drag from this list is under
		// way.
		DragSource dragSource = DragSource.getDefaultDragSource();
		DragSourceListener dsListener = new DragSourceListener() {
			public void dragDropEnd(DragSourceDropEvent dsde) {
			}

			public void dragEnter(DragSourceDragEvent dsde) {
				dsde.getDragSourceContext().setCursor(new Cursor(
						Cursor.HAND_CURSOR));
			}

			public void dragExit(DragSourceEvent dse) {
			}

			public void dragOver(DragSourceDragEvent dsde) {
				dsde.getDragSourceContext().setCursor(new Cursor(
						Cursor.HAND_CURSOR));
			}

			public void dropActionChanged(DragSourceDragEvent dsde) {
				dsde.getDragSourceContext().setCursor(new Cursor(
						Cursor.HAND_CURSOR));
			}
		};

		// A drag gesture first closes any floating thumbnail (selecting its image), then exports a
		// snapshot of the selected values as a Java file list.
		dgListener = new DragGestureListener() {
			public void dragGestureRecognized(DragGestureEvent dge) {
				drageStarting();
				Object[] values = fDataList.getSelectedValues();
				final List fileList = new Vector();
				for (int i = 0; i < values.length; i++) {
					fileList.add(values[i]);
				}
				final DragSourceListener localdsListener = dsListener;
				final DragSource localDragSource = dragSource;
				// The transferable offers only javaFileListFlavor and returns the same Vector
				// whatever flavor is requested.
				Transferable transferable = new Transferable() {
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
						DataFlavor flavours[] = getTransferDataFlavors();
						if (flavours != null && flavours.length > 0) {
							result = flavor.equals(flavours[0]);
						}
						return result;
					}
				};

				localDragSource.startDrag(dge, DragSource.DefaultCopyDrop,
						transferable, localdsListener);
			}
		};

		// Registers the gesture recognizer on the list with copy as the only source action.
		dragSource.createDefaultDragGestureRecognizer(fDataList,
				DnDConstants.ACTION_COPY, dgListener);
		this.invalidate();
		this.repaint();

		
		// Given the user 10 sec and see if he needs help
		Timer timer = new Timer(10000, new ActionListener() {
			public void actionPerformed(ActionEvent evt) { offerHelp(); }	
		});
		// Single-shot, so offerHelp runs once ten seconds after construction; this timer is a
		// local variable, not the timer field that drageStarting and showLargeThumbnail manage.
		timer.setRepeats(false);
		timer.start();
	}

	/**
	 * Shows help only when the model currently displayed is empty and the panel sits in a JFrame.
	 * The message is placed at the panel's location moved 16 pixels right and 16 up, so (10,40)
	 * becomes (26,24) before conversion to screen coordinates; 5000 is passed as the display time
	 * argument.
	 */
	private void offerHelp() {
		if (fDataList.getModel().getSize () == 0) {
			Container window = getTopLevelAncestor ();
			if (window != null) {
				if (window instanceof JFrame) {
					String msg = Messages.getString ("JImageListPanel.EmptyImageListDetected");
					Point p = getLocation ();
					p.translate (16, -16);
					SwingUtilities.convertPointToScreen (p, this);
					HelpMessageGlassPane.showHelpMessage ((JFrame) window, p, msg, 5000);
				}
			}
		}
	}

	/**
	 * Whether added images are rotated according to their rotation information
	 * 
	 * @param val
	 */
	public void setAutoRotate(boolean val) {
		// Affects only files added afterwards; files already in the model keep their current
		// wrapping.
		autoRotate = val;
	}

	public final AsynchImageLoader getImageCache() {
		return cache;
	}
	
	public final ImageMetadataCache getMetadataCache() {
		return metadataCache;
	}
	
	/**
	 * Restyles the three add buttons as icon-only buttons with icons from resourceFolder, and
	 * appends a hide-used toggle and a clear-all button to the toolbar. The toolbar, the add
	 * buttons and hideUsed exist only when the panel was built with enableBrowse true. A missing
	 * icon file yields an ImageIcon without an image rather than an exception.
	 */
	public void configureButtons(final File resourceFolder) {
		Insets margins = new Insets(1, 1, 1, 1);

		JButton addImage = this.getAddImage();
		// The setMargin call on the next line overwrites this one, so the button ends up with
		// one-pixel margins like the others.
		addImage.setMargin (Porting.getPorting().getToolbarButtonsInsets());
		addImage.setMargin(margins);
		File f = new File(resourceFolder, "folder_explore.png");
		ImageIcon icon = new ImageIcon(f.getAbsolutePath());
		addImage.setText("");
		addImage.setToolTipText(Messages.getString("JImageListPanel.ADD_IMG"));
		addImage.setIcon(icon);
		Porting.getPorting().setToolbarButtonsRollOver(addImage);
		this.setAddImage(addImage);

		
		JButton addImages = this.getAddImages();
		addImages.setMargin(margins);
		f = new File(resourceFolder, "image_add.png");
		icon = new ImageIcon(f.getAbsolutePath());
		addImages.setText("");
		addImages.setToolTipText(Messages.getString("JImageListPanel.ADD_IMGS"));
		Porting.getPorting().setToolbarButtonsRollOver(addImages);
		addImages.setIcon(icon);
		this.setAddImages(addImages);

		JButton addFolder = this.getAddFolder();
		addFolder.setMargin(margins);
		f = new File(resourceFolder, "folder_image.png");
		icon = new ImageIcon(f.getAbsolutePath());
		addFolder.setText("");
		addFolder.setToolTipText(Messages.getString("JImageListPanel.ADD_FOLDER"));
		addFolder.setIcon(icon);
		Porting.getPorting().setToolbarButtonsRollOver(addFolder);
		this.setAddFolder(addFolder);

		// The toggle keeps its state in its action command, hide or show, and flips it together
		// with the tooltip and icon on each press.
		final JToggleButton hideImages = new JToggleButton();
		hideImages.setMargin(margins);
		f = new File(resourceFolder, "asterisk.png");
		final ImageIcon defaultIcon = new ImageIcon(f.getAbsolutePath());
		hideImages.setActionCommand("hide");
		final ImageIcon selectedIcon = new ImageIcon(f.getAbsolutePath());
		hideImages.setToolTipText(Messages.getString("JImageListPanel.HIDE_USED"));
		hideImages.setIcon(defaultIcon);
		Porting.getPorting().setToolbarButtonsRollOver(hideImages);
		this.getToolBar().add(hideImages);

		hideImages.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JToggleButton abstractButton =
					(JToggleButton) e.getSource();
				String command = abstractButton.getActionCommand();
				if (command.equals("hide")) {
					hideUsed.setSelected(true);
					// setSelected fires no action event, so the checkbox's first action listener
					// is called directly to switch the JList to the filtered model.
					ActionListener[] listeners = hideUsed.getActionListeners();
					listeners[0].actionPerformed(e);
					hideImages.setActionCommand("show");
					hideImages.setToolTipText(Messages.getString("JImageListPanel.SHOW_USED"));
					hideImages.setIcon(selectedIcon);
				} else if (command.equals("show")) {
					hideUsed.setSelected(false);
					ActionListener[] listeners = hideUsed.getActionListeners();
					// Same direct call, here switching the JList back to the full model.
					listeners[0].actionPerformed(e);
					hideImages.setActionCommand("hide");
					hideImages.setToolTipText(Messages.getString("JImageListPanel.HIDE_USED"));
					hideImages.setIcon(defaultIcon);
				}
			}
		});

		// The clear button asks for confirmation only when the list has files; getList waits for
		// any running load before answering.
		JButton removeImages = new JButton();
		removeImages.setMargin(margins);
		f = new File(resourceFolder, "cross.png");

		icon = new ImageIcon(f.getAbsolutePath());
		removeImages.setText("");
		removeImages.setToolTipText(Messages.getString("JImageListPanel.CLEAR"));
		removeImages.setIcon(icon);
		Porting.getPorting().setToolbarButtonsRollOver(removeImages);

		this.getToolBar().add(removeImages);

		removeImages.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!getList().isEmpty()) {
					String NEWLINE = System.getProperty("line.separator", "\n")  ;
					ImageIcon warningIcon = new ImageIcon(new File(resourceFolder, "warning.png").getPath());
					Object[] options = {Messages.getString("JImageListPanel.CLEAR_IMG"), Messages.getString("Cancel") };
					StringBuffer sb = new StringBuffer();
					sb.append(Messages.getString("JImageListPanel.CONF_MSG"));
					sb.append(NEWLINE);
					sb.append(Messages.getString("JImageListPanel.CONFIRM_OR_CANCEL"));
					int n = SwingTools.showOptionDialog(parent,
							sb.toString(), 
							Messages.getString("JImageListPanel.CONFIRM_OPERATION"),
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.QUESTION_MESSAGE,
							warningIcon,
							options, options[1]);
					// options[0] is the clear choice and options[1] cancel; anything but index 1
					// or a closed dialog (-1) counts as confirmation, which in practice is index
					// 0.
					if (n != 1 && n != JOptionPane.CLOSED_OPTION) {
						// not a cancel option
						clearFileList();
					}
				}
			}
		});
	}

	public void setParentFrame(Component parentFrame) {
		this.parent = parentFrame;
	}

	public void setBackgroundColor(Color c) {
		fDataList.setBackground(c);
	}

	public void setSelectionModel(int selectionModel) {
		// selectionModel should be one of the static fields from ListSelectionModel
		fDataList.setSelectionMode(selectionModel);
	}


	/**
	 * Opens a single-file chooser with the current filters, the first one preselected, so filter
	 * must hold at least one entry; a null result adds nothing.
	 */
	public void addImageButtonActionPerformed(ActionEvent e) {
		File f = MyJFileChooser.openFile(parent, null, Messages.getString("SelectFile"), filter, filter[0], new ImagePreview());
		if (f != null)
			addFile(f);
	}

	/**
	 * Walks folders depth first and keeps only files that ImageTypes accepts; folders for which
	 * listFiles returns null are skipped.
	 */
	private void getImageFileList(Vector list, File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null)
				for (int i = 0; i < files.length; i++)
					getImageFileList(list, files[i]);
		} else if (ImageTypes.SuportedImageFile(file))
			list.add(file);
	}

	public void addImagesButtonActionPerformed(ActionEvent e) {
		// A parent that is not a Frame is replaced by its enclosing Frame, or null when it has
		// none.
		File[] files = JMultiFileChooser.selectFiles(parent instanceof Frame ? (Frame) parent
				: (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent),
				Messages.getString("JImageListPanel.ADD_IMGS"), MyJFileChooser.getDefautDirectory(),
				-1, -1, -1, cache, metadataCache);
		// The chosen files are handed to addList as one batch, so they load on the worker thread;
		// a null or empty selection adds nothing.
		if (files != null && files.length > 0) {
			Vector list = new Vector(30, 10);
			for (int i = 0; i < files.length; i++)
				list.add (files[i]);
			addList(list);
		}
	}

	public void addFolderButtonActionPerformed(ActionEvent e) {
		// Holding Ctrl while pressing the folder button opens the multi-file chooser instead.
		if ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0)
			addImagesButtonActionPerformed(e);
		else {
			File f = MyJFileChooser.selectFolder(
					parent, null, Messages.getString("SelectFolder"),
					Messages.getString("JImageListPanel.LoadFolder"), new ImagePreview(),
					JFileChooser.DIRECTORIES_ONLY, false);
			// Folders that JFileTree.driveAccsesRestricted reports are ignored; a plain file
			// returned by the chooser is replaced by its parent folder.
			if (f != null && !JFileTree.driveAccsesRestricted(f)) {
				if (!f.isDirectory())
					f = f.getParentFile();
				Vector list = new Vector(30, 10);
				getImageFileList(list, f);
				addList(list);
			}
		}
	}

	/**
	 * Switches the JList between the full model and the filtered one; the filtered model reflects
	 * fActiveImageList only as of the last stripUsed call.
	 */
	public void hideUsedFilesActionPerformed(ActionEvent e) {
		if (hideUsed != null && hideUsed.isSelected())
			fDataList.setModel(fOnlyNonUsedListModel);
		else
			fDataList.setModel(fListModel);
	}

	/**
	 * Unlike getImageFileList, this collects every regular file under the dropped folders
	 * regardless of type; addFile(Object, boolean) rejects unsupported types later.
	 */
	private void addFile(Vector dropList, File f) {
		if (f.isFile())
			dropList.add(f);
		else if (f.isDirectory()) {
			File[] fileList = f.listFiles();
			if (fileList != null)
				for (int i = 0; i < fileList.length; i++)
					addFile(dropList, fileList[i]);
		}
	}

	/**
	 * Accepts the drop as a copy and reads the data as a file list; whether one or several items
	 * were dropped, each File is expanded through addFile(Vector, File).
	 */
	public void dropAction(DropTargetDropEvent evt) {
		Vector dropList = new Vector(10);

		try {
			evt.acceptDrop(DnDConstants.ACTION_COPY);

			Transferable trans = evt.getTransferable();

			Object obj =
				trans
				.isDataFlavorSupported(new DataFlavor(
						"application/x-java-jvm-local-objectref")) ? trans
								.getTransferData(DataFlavor.javaFileListFlavor) : trans
								.getTransferData(DataFlavor.javaFileListFlavor);

								// Data that is not a List leaves dropComplete uncalled and adds
								// nothing.
								if (obj instanceof java.util.List) {
									if (((java.util.List) obj).size () == 1) {
										obj = ((java.util.List) obj).get (0);
										if (obj instanceof File)
											addFile(dropList, (File) obj);
									}
									else if (((java.util.List) obj).size () > 1) {
										int s = ((java.util.List) obj).size () ;
										for (int i = 0; i < s; ++i) {
											Object f = ((java.util.List) obj).get (i);
											if (f instanceof File)
												addFile(dropList, (File) f);
										}
									}
									evt.dropComplete(true);
								}
		} catch (Throwable e) {
			// Any failure, including an unsupported flavor, is only logged; files gathered before
			// it are still added below.
			Debug.debug(getClass().getName() + " drop", e);
		}
		// addList ignores an empty Vector, so a drop that yields no files changes nothing.
		addList(dropList);
	}

	/**
	 * Thumbnail component used by the renderer; it remembers its list and row so a finished load
	 * repaints just that cell, and it overlays the check mark on files of the active list.
	 */
	private class MyImageView extends AsynchImageView implements LoaderNotifier {
		JList fList;

		int listIndex;

		public MyImageView(JList listModel, int index, File file, AsynchImageLoader loader, ImageMetadataCache metadata) {
			super(loader, metadata, null);
			// The view acts as its own LoaderNotifier, so updateImage below is its callback.
			this.loaderNotifier = this;
			fList = listModel;
			listIndex = index;
			this.setFile (file);
			setFrameColor(kFilmStripeView ? Color.white : null);
		}
		
		public Dimension getMinimumSize() {
			return screenSize;
		}

		public Dimension getMaximumSize() {
			return screenSize;
		}

		public Dimension getPreferredSize() {
			return screenSize;
		}

		/**
		 * The repaint is posted to the event thread and limited to this view's row; a stale index,
		 * for which getCellBounds returns null, ends in the empty catch.
		 */
		public void updateImage(final int status, final String msg, final File file) {
			if (file != null && fList != null)
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							Rectangle r = fList.getCellBounds(listIndex, listIndex);
							fList.repaint(r);
						} catch (Exception e) {
						}
					}
				});
		}

		/**
		 * Places the check mark's bottom-right corner on the bottom-right corner of the fitted
		 * image rectangle. For a 16x16 mark and a fitted rectangle at (0,9) sized 72x54, it is
		 * drawn at (56,47).
		 */
		protected void paintOver(
				Graphics g,
				BufferedImage image) {
			if (null != fCheckboxMark
					&& null != fActiveImageList
					&& fActiveImageList.contains(getFile())) {
				Dimension checkBox_d =
					new Dimension(fCheckboxMark.getWidth(null), fCheckboxMark.getHeight(null));
				Dimension image_d = new Dimension(image.getWidth(), image.getHeight());
				Rectangle image_r = MyGeometry.fit(image_d, new Rectangle(getSize()), false);

				g.drawImage(
						fCheckboxMark,
						image_r.x + image_r.width - checkBox_d.width,
						image_r.y + image_r.height - checkBox_d.height,
						checkBox_d.width,
						checkBox_d.height,
						null);
			}
		}
	} 


	/**
	 * Adds a file only if it exists, is a supported image type, is not already in the full model
	 * and neither BridevikUtils.owns check reports it. o must be a non-null File, or the casts and
	 * calls throw. With update false the caller, as addList does, must refresh the filtered model
	 * and the display itself.
	 */
	public void addFile(Object o, boolean update) {
		if (((File) o).exists()
				&& Imaging.isSupportedImageType((File) o)
				&& !fListModel.contains(o) && !BridevikUtils.owns((File) o)
				&& !BridevikUtils.owns((File) o, dataDir)) {
			File newFile = (File) o;
			
			// With autoRotate on, the file is wrapped in a RotatedFile, taking the rotation from
			// an existing RotatedFile or else from the metadata cache; the duplicate check above
			// runs on the unwrapped file.
			if (autoRotate) {
				int rotattion = (newFile instanceof RotatedFile) ? ((RotatedFile)newFile).getRotation() : metadataCache.getRotation(newFile);
				newFile = new RotatedFile(newFile, rotattion);
			}	
			fListModel.addElement(newFile);

			// With update true, the filtered model is rebuilt, the message is swapped for the list
			// if needed, and a repaint is posted to the event thread.
			if (update) {
				stripUsed();
				if (!isListDisplayed && message != null) {
					display.remove(message);
					display.add(scrollingList);
					isListDisplayed = true;
				}
				final JImageListPanel ip = this;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						ip.invalidate();
						ip.repaint();
					}
				});
			}
		}
	}

	public void addFile(Object o) {
		addFile(o, true);
	}

	/**
	 * The given list becomes the set of used files, held by reference, and its files are also
	 * added; the filtered model is rebuilt when that load finishes.
	 */
	public void addActiveList(List fileList) {
		fActiveImageList = fileList;
		addList (fileList);
	}

	/**
	 * Only clears the reference; the filtered model keeps its content until the next stripUsed.
	 */
	public void resetActiveList() {
		fActiveImageList = null;
	}

	/**
	 * Progress hooks called by addList and empty here: initProgress on the calling thread with the
	 * item count, reportProgress and stopProgress on the event thread.
	 */
	protected void initProgress (int max) {
	}

	protected void reportProgress (int i) {
	}

	protected void stopProgress () {
	}

	/**
	 * The worker started by the latest addList; cleared by the worker itself when it finishes, or
	 * by a caller that joined it.
	 */
	Thread loadingThread = null;
	
	/**
	 * Loads a batch of files on a new worker thread and returns that thread so callers can join
	 * it. A load already running is joined first, which blocks the caller, even the event thread,
	 * until it ends. For a null or empty collection nothing starts, and the current value of
	 * loadingThread, possibly null, is returned.
	 */
	public Thread addList(final Collection fileList) {
		if (fileList != null && fileList.size () > 0) {
			initProgress (fileList.size ());

			final JImageListPanel ip = this;
			
			// Do we have a loading thread running?
			// If so wait for it to complete.
			if (loadingThread != null && loadingThread.isAlive ()) {
				try {
					loadingThread.join ();
					loadingThread = null;
				} catch (Exception e) {
				}
			}
			
			loadingThread = new Thread (new Runnable () {
				public void run () {
					// Each item goes through addFile without update; instead of a refresh per
					// item, one stripUsed and display swap run at the end.
					Iterator i = fileList.iterator ();
					int index = 0;
					while (i.hasNext ()) {
						Object o = i.next ();
						addFile (o, false);
						// index counts processed items from 0, so for three files reportProgress
						// receives 0, 1 and 2.
						final int updateIndex = index++;
						// we need to make sure we are on the same thread as
						// the JProgressBar is running at, therefore calling reportProgress
						// on the event thread
						SwingUtilities.invokeLater (new Runnable () {
							public void run () {
								reportProgress (updateIndex);
							}
						});
					}
					// Queued after every reportProgress task, so stopProgress and the final layout
					// run after the last progress update.
					SwingUtilities.invokeLater (new Runnable () {
						public void run () {
							stripUsed ();
							stopProgress ();
							if (!isListDisplayed && message != null) {
								display.remove (message);
								display.add (scrollingList);
								isListDisplayed = true;
							}
							ip.invalidate ();
							ip.validate ();
							ip.repaint ();
						}
					});
					
					// The field may be cleared before the queued event-thread task runs, so a
					// caller that joins only waits for the model additions, not for that task.
					loadingThread = null;
				}
			});
			loadingThread.start ();
		}
		return loadingThread;
	}
	
	/**
	 * Rebuilds the filtered model from scratch: it keeps each file of the full model not in
	 * fActiveImageList, or all of them when there is no active list. Example: a full model A, B, C
	 * with active list B gives A, C.
	 */
	private void stripUsed() {
		fOnlyNonUsedListModel.removeAllElements();
		for (int i = 0; i < fListModel.size(); i++) {
			Object obj = fListModel.elementAt(i);
			if (fActiveImageList == null
					|| fActiveImageList != null
					&& !fActiveImageList.contains(obj))
				fOnlyNonUsedListModel.addElement(obj);
		}
	}

	/**
	 * Waits for any running load, then returns a new Vector copy of the full model, so later
	 * changes to the result do not affect the panel.
	 */
	public Vector getList () {
		if (loadingThread != null && loadingThread.isAlive ()) {
			try {
				loadingThread.join ();
				loadingThread = null;
			} catch (Exception e) {
			}
		}
		Vector result = new Vector ();
		for (int i = 0; i < fListModel.size (); ++i) {
			result.add (fListModel.get (i));
		}
		return result;
	}
	
	public boolean hasSelection() {
		return (fDataList.getSelectedIndex() > -1);
	}

	public void deselect() {
		fDataList.clearSelection();
	}

	/**
	 * Removes the selected values from the full model by equality; the filtered model is not
	 * rebuilt here. When this empties the full model and a message exists, the message replaces
	 * the list.
	 */
	public void deleteSelected() {
		Object[] selected = fDataList.getSelectedValues();
		for (int i = 0; i < selected.length; i++)
			fListModel.removeElement(selected[i]);
		if (fListModel.isEmpty() && isListDisplayed && message != null) {
			display.remove(scrollingList);
			display.add(message);
			isListDisplayed = false;
			invalidate();
			repaint();
		}
	}	
	
	/**
	 * Empties both models, stops the loader's pending work and drops the active list, then shows
	 * the message if one exists.
	 */
	public void clearFileList() {
		fListModel.removeAllElements();
		fOnlyNonUsedListModel.removeAllElements();
		cache.stopPendingUploads();
		resetActiveList();
		if (isListDisplayed && message != null) {
			display.remove(scrollingList);
			display.add(message);
			isListDisplayed = false;
			invalidate();
			repaint();
		}
	}

	public void setFileFilter(MyFileFilter[] newFilter) {
		filter = newFilter;
	}

	/**
	 * A double click shows a help message 16 pixels right of and above the click point. Every
	 * click then fires a mouseClicked property change from 0 to 1, which always notifies listeners
	 * because the values differ.
	 */
	public void thisMouseClicked(MouseEvent e) {
		if (e.getClickCount() > 1) {
			Container window = getTopLevelAncestor();
			if (window != null) {
				if (window instanceof JFrame) {
					String msg = Messages.getString("JImageListPanel.DoubleClickDetected");
					Point p = e.getPoint();
					p.translate(16, -16);
					SwingUtilities.convertPointToScreen(p, this);
					HelpMessageGlassPane.showHelpMessage((JFrame) window, p, msg);
				}
			}
		}

		// make the JPanel that we are listeneing to react to mouse events even
		// when we
		// drag the clip the fDataList in it
		firePropertyChange("mouseClicked", 0, 1);
	}

	/**
	 * Tracks whether the mouse is over the list, so a delayed zoom timer that fires after the
	 * mouse left shows nothing.
	 */
	private boolean mouseInside = false;

	private void setMouseInside(boolean status) {
		mouseInside = status;
	}

	private boolean isMouseInside() {
		return mouseInside;
	}

	public void thisMouseEntered(MouseEvent e) {
		setMouseInside(true);
	}

	public void thisMouseExited(MouseEvent e) {
		setMouseInside(false);
	}

	public void thisMouseDragged(MouseEvent e) {
	}

	/**
	 * locationToIndex returns the nearest cell even for points outside every cell, so the point is
	 * checked against that cell's bounds first. Index-1 for the first cell and index+1 for the
	 * last have no bounds, so ensureIndexIsVisible skips them.
	 */
	public void thisMouseMoved(MouseEvent e) {
		int index = fDataList.locationToIndex(new Point(e.getX(), e.getY()));
		Rectangle r = fDataList.getCellBounds(index, index);
		int ensureQty = 1;
		if (r != null && r.contains(new Point(e.getX(), e.getY()))) {
			// Keep the neighbouring cells scrolled into view before
			// showing the floating thumbnail.
			fDataList.ensureIndexIsVisible(index+ensureQty);
			fDataList.ensureIndexIsVisible(index-ensureQty);
			showLargeThumbnail(index);
			
		}
	}
	
	/**
	 * Current zoom window; getFloatingThumbnail treats it as absent unless it is both valid and
	 * visible.
	 */
	FloatingThumbnail floatingImage = null;
	
	/**
	 * Hides the previous window before replacing it, so replacing never leaves the old one
	 * showing.
	 */
	public void setFloatingThumbnail(FloatingThumbnail fi) {
		if (floatingImage != null)
			floatingImage.hideLargeThumbnail();
		floatingImage = fi;		
	}
	
	/**
	 * Returns the window only when it exists, is valid and is visible; a hidden window counts as
	 * none, so the next hover creates a new one.
	 */
	public FloatingThumbnail getFloatingThumbnail () {
		return floatingImage != null && (floatingImage == null || floatingImage.isValid() && floatingImage.isVisible()) ? floatingImage : null;
	}
	
	/**
	 * -1 when no zoom window is showing.
	 */
	private int getFloatingImageIndex() {
		return getFloatingThumbnail() == null ? -1 : getFloatingThumbnail().getFloatingImageIndex();
	}		

	/**
	 * Updates the static size used for new windows and resizes the visible one, if any.
	 */
	public void setZoomViewSize(Dimension size) {
		zoomViewSize = size;
		if (getFloatingThumbnail() != null)
			getFloatingThumbnail().setZoomViewSize(size);
	}
	
	/**
	 * Called at the start of a drag: cancels a pending zoom timer and, if a zoom window is
	 * showing, selects its image in the list and then hides it.
	 */
	private void drageStarting() {
		if (timer != null) {
			timer.stop ();
			timer = null;
		}
		if (getFloatingThumbnail() != null) {
			fDataList.setSelectedIndex (getFloatingImageIndex ());
			hideLargeThumbnail ();
		}
	}	
	
	/**
	 * Creates a zoom window only if none is showing, the index is valid and the panel lives in a
	 * JFrame, then points the window at the index.
	 */
	private void showNewLargeThumbnail(int index) {
		if (getFloatingThumbnail() == null && index > -1) {
				Container window = getTopLevelAncestor ();
				if (window != null) {
					if (window instanceof JFrame)
						setFloatingThumbnail(new FloatingThumbnail((JFrame) window, zoomViewSize, fDataList, dgListener, horizontalList, cache, metadataCache));
				} 
		}
		updateLargeThumbnail(index);
	}

	/**
	 * Moves the visible window only when the index differs from the one shown, so repeated motion
	 * over one cell does nothing.
	 */
	private void updateLargeThumbnail(int index) {
		if (getFloatingThumbnail() != null && getFloatingImageIndex() != index && index > -1)
			getFloatingThumbnail().setFloatingImageIndex(index, horizontalList, this);			
	}

	/**
	 * Hover delay timer; replaced on each new hover and cancelled when a drag starts.
	 */
	Timer timer = null;
	
	/**
	 * With no window showing, a new one appears at once when FloatingThumbnail.freshInvalidation()
	 * is true, otherwise after 500 ms if the mouse is still over the list; each further move
	 * restarts the delay with the latest index. Example: hovering cell 2 then cell 5 within 500 ms
	 * cancels the first timer and shows only cell 5. With a window showing, it follows the mouse
	 * immediately.
	 */
	private void showLargeThumbnail(final int index) {
		if (getFloatingThumbnail() == null && index > -1) {
			if (timer != null)
				timer.stop ();
			if (FloatingThumbnail.freshInvalidation())
				showNewLargeThumbnail (index);
			else {
				timer = new Timer (500, new ActionListener () {
					public void actionPerformed (ActionEvent evt) {
						if (isMouseInside())
							showNewLargeThumbnail(index);
					}
				});
				timer.setRepeats (false);
				timer.start ();
			}
		} else
			updateLargeThumbnail(index);
	}

	private void hideLargeThumbnail() {
		if (getFloatingThumbnail() != null)
			getFloatingThumbnail().setVisible(false);
	}

	/**
	 * Moves the toolbar to the top when horizontal or to the left when vertical, and records the
	 * choice in horizontalList; nothing happens without a toolbar or when the orientation is
	 * unchanged.
	 */
	protected void setToolbarOrientation(int orientation) {
		if (toolBar != null && toolBar.getOrientation () != orientation) {
			topPanel.remove (toolBar);
			toolBar.setOrientation (orientation);
			if (orientation == JToolBar.HORIZONTAL) {
				horizontalList = false;
				topPanel.add(toolBar, BorderLayout.NORTH);
			}
			else if (orientation == JToolBar.VERTICAL) {
				horizontalList = true;
				topPanel.add(toolBar, BorderLayout.WEST);
			}
		}
	}

	
	/**
	 * Accessors used by configureButtons; the setters only replace the field and do not put the
	 * button on the toolbar.
	 */
	protected JButton getAddImage() {
		return addImage;
	}

	protected void setAddImage(JButton addImage) {
		this.addImage = addImage;
	}

	protected JButton getAddImages() {
		return addImages;
	}

	protected void setAddImages(JButton addImages) {
		this.addImages = addImages;
	}

	protected JButton getAddFolder() {
		return addFolder;
	}

	protected void setAddFolder(JButton addFolder) {
		this.addFolder = addFolder;
	}

	protected JToolBar getToolBar() {
		return toolBar;
	}

	protected void setToolBar(JToolBar toolBar) {
		this.toolBar = toolBar;
	}
}
