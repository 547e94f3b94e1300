/*
 * Edits one photobook page or spread as a Swing drawing panel. loadPage turns a Page into a
 * background, an optional overlay, picture frames and captions, and extractPage builds a fresh
 * Page back from the current items. Each picture or caption sits inside a nested EditorPage made
 * by createNewDrawingPanel, and the top panel keeps its pictures and captions vectors in step with
 * those child panels. Internal edits run with the command handler detached by
 * stopInternalCommandRecording and reattached by startInternalCommandRecording. Most changes end
 * with fireStateChanged and fireValidationEvent. Drag and drop finds the deepest nested panel
 * under the cursor and marks it with a marquee border until the drop or exit.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingItem;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.BaseText;
import com.bridevik.framework.uipanel.ClipboardProvider;
import com.bridevik.framework.uipanel.DataContainer;
import com.bridevik.framework.uipanel.DropShadow;
import com.bridevik.framework.uipanel.Grid;
import com.bridevik.framework.uipanel.MouseEventOwner;
import com.bridevik.framework.uipanel.SupportsUICommands;
import com.bridevik.framework.uipanel.commands.CropDragCommand;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.printControlers.PDFPrinting;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.border.system.MarqueeBorder;
import com.bridevik.photobook.command.CaptionAddCommand;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.PictureAddCommand;
import com.bridevik.photobook.command.event.PageLayoutEvent;
import com.bridevik.photobook.command.event.TemplateApplyEvent;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.menu.MenuFactory;
import com.bridevik.photobook.output.PrintableBook;
import com.bridevik.photobook.ui.BrowseBookPanel;
import com.bridevik.photobook.ui.CursorToolBar;
import com.bridevik.photobook.ui.StatusBar;
import com.bridevik.photobook.ui.common.BookTemplateHandler;
import com.bridevik.photobook.ui.common.DragTarget;
import com.bridevik.photobook.ui.common.Thumbnailable;
import com.bridevik.photobook.ui.event.BookItemEvent;
import com.bridevik.photobook.ui.event.BookItemListener;
import com.bridevik.photobook.ui.event.BookItemSelectable;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureDataContainer;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.ImageUtil;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.photobook.validation.PageValidationEvent;
import com.bridevik.photobook.validation.ValidationListener;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Plays two roles: the page panel itself, and, through createNewDrawingPanel, the wrapper around
 * each picture or caption. That is why selected items and child panels are cast to EditorPage
 * throughout.
 */
public class EditorPage extends BaseDrawingPanel implements ComponentListener, ContainerListener, Thumbnailable, DragTarget, BookItemSelectable {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Set by loadPage. completeDrop, fireUndoEvent, extractPage and the left/right page tests read
	 * its number.
	 */
	protected Page page = null;
	/**
	 * Holds the PictureImage items registered through addPicture, in insertion order.
	 * layoutPictureHolders pairs them with layout holders by that position.
	 */
	private Vector<PictureImage> pictures = new Vector<PictureImage>();
	/**
	 * Holds the CaptionText items registered through addCaption. layoutCaptions pairs them
	 * positionally in the same way.
	 */
	private Vector captions = new Vector();

	/**
	 * setPictureBackground routes an image into one of these two fields by its isOverlay flag. The
	 * overlay is dropped whenever any background is set again.
	 */
	private PictureImage backgroundImage = null;
	private PictureImage overlayImage = null;

	private boolean isSpread = false;
	private boolean isCover = false;
	/**
	 * Starts locked, so accepts rejects PageLayout drops until setAttributesFromPage or
	 * setLayoutLocked clears it.
	 */
	private boolean isLayoutLocked = true;
	/**
	 * Gates file drops in accepts and is also reported by isBackgroundMovable. Its negation is
	 * passed to lockSizeAndPosition whenever a background is set.
	 */
	private boolean isBackgroundRemovable = true;

	/**
	 * Read only by hideNonPrintableArea, where it enables the white non-printable frame on
	 * non-cover pages.
	 */
	private boolean canHandlePageLayout = false;
	private BookTemplateHandler bookTemplateHandler = null;

	/**
	 * Set true when pictures or captions are created or added, and false when the page is cleared
	 * or its last item is removed. The pageHasLayout() method does not read it; it counts editable
	 * pictures instead.
	 */
	protected boolean pageHasLayout = false;

	private Vector changeListeners = new Vector();

	private ValidationListener validationListener = null;

	/**
	 * Keeps the handler that stopInternalCommandRecording detached. The flag makes repeated stop
	 * calls harmless, because a second stop cannot overwrite the saved handler with null.
	 */
	private CommandHandler internalCommandHandler = null;
	private boolean commandRecordingStopped = false;

	/**
	 * Starts true and is set again by every fireStateChanged. Only setHasChanged clears it.
	 */
	private boolean hasChanged = true;

	private DropTarget dropTarget;
	/**
	 * The marquee comes from UIContext in setDropTarget. dragTarget is the target currently
	 * showing it, and savedBorder is that target's previous border, which hideMarquee puts back.
	 */
	private MarqueeBorder dragTargetBorder;
	private Border savedBorder;
	private DragTarget dragTarget;
	private DragTarget selectedTarget;
	private JComponent pageElementAtMouse;

	private Vector bookItemListeners = new Vector();
	private StatusBar status;
	
	/**
	 * Snapshot of child components, filled by copy() and re-added by restore().
	 */
	private Vector internalComponents;

	/**
	 * Constructor for a top page panel. Only this constructor sets status, which the mouse and
	 * component handlers use. The panel registers itself as a container listener and unregisters
	 * itself as its own mouse and mouse-motion listener.
	 */
	public EditorPage(JFrame parentFrame, Rectangle bounds, boolean sizeFixed,
			boolean eventHandler, int bleedExtra) {
		super(parentFrame, bounds, sizeFixed, eventHandler, bleedExtra);
		setBackground(Color.WHITE);
		setOpaque(false);
		setForceProportionalScaling(true);
		allowMultipleSelection(true);
		this.status = UIContext.getInstance().getStatusBar();
		addContainerListener(this);
		removeMouseListener(this);
		removeMouseMotionListener(this);
	}

	/**
	 * Constructor for the nested panel that wraps one picture or caption component. It gets a
	 * Grid, and like the page panel it keeps proportional scaling and multiple selection on.
	 */
	public EditorPage(Rectangle r, JComponent component) {
		super(r, component);
		setGrid(new Grid());
		setForceProportionalScaling(true);
		allowMultipleSelection(true);
		removeMouseListener(this);
		removeMouseMotionListener(this);
	}

	/**
	 * Works only after setDropTarget has created dropTarget. That method leaves the target
	 * inactive until this is called.
	 */
	public void enableDnD() {
		dropTarget.setActive(true);
	}

	public void disableDnD() {
		dropTarget.setActive(false);
	}

	@Override
	public DropTarget getDropTarget() {
		return dropTarget;
	}

	public void dragEnter(DropTargetDragEvent evt) {
		handleDragEnter(evt);
	}

	public void dragOver(DropTargetDragEvent evt) {
		handleDragOver(evt);
	}

	public void dragExit(DropTargetEvent evt) {
		handleDragExit(evt);
	}

	public void dropActionChanged(DropTargetDragEvent evt) {
		hideMarquee();
	}

	/**
	 * The copy action is accepted before anything else. The payload is then checked again against
	 * the marked target, whose own getTarget decides the real receiver. After the drop, the item
	 * panel that received it is selected in place of the previous selection.
	 */
	public void drop(DropTargetDropEvent evt) {
		evt.acceptDrop(DnDConstants.ACTION_COPY);
		if (dragTarget != null) {
			if (dragTarget.accepts(getDropObject(evt))) {
				selectedTarget = dragTarget.getTarget();
				hideMarquee();
				if (selectedTarget != null) {
					selectedTarget.accept(getDropObject(evt), evt.getLocation());
				}

				deselectItems();
				if (selectedTarget instanceof BaseDrawingItem) {
					BaseDrawingPanel p = ((BaseDrawingItem)selectedTarget).getContaingPanel();
					if (p != null) {
						p.setSelect(true);
					}
				}

				completeDrop(evt);
			}
		}
	}

	/**
	 * Installs the listener the DropTarget actually uses. Unlike drop() above, this listener
	 * forwards dragOver only while mouseInside, and it drops onto whatever target the last drag
	 * marked without checking accepts again. A refused drag leaves dragTarget null, so nothing
	 * receives the payload. The target starts disabled.
	 */
	@Override
	protected void setDropTarget() {
		dragTargetBorder = UIContext.getInstance().getMarquee();
		dropTarget = new DropTarget(this, DnDConstants.ACTION_COPY, new DropTargetListener() {
			public void dragEnter(DropTargetDragEvent evt) {
				handleDragEnter(evt);
			}

			public void dragOver(DropTargetDragEvent evt) {
				if (mouseInside(evt.getLocation())) {
					handleDragOver(evt);
				}
			}

			public void dragExit(DropTargetEvent evt) {
				handleDragExit(evt);
			}

			public void dropActionChanged(DropTargetDragEvent evt) {
				hideMarquee();
			}

			public void drop(DropTargetDropEvent evt) {
				if (dragTarget != null) {
					selectedTarget = dragTarget.getTarget();
				}

				hideMarquee();
				evt.acceptDrop(DnDConstants.ACTION_COPY);

				if (selectedTarget != null) {
					selectedTarget.accept(getDropObject(evt), evt.getLocation());
				}

				completeDrop(evt);
			}
		});
		disableDnD();
	}

	/**
	 * Finds the deepest panel under the cursor. If it accepts the dragged payload, the marquee
	 * moves to it. If it is this page and refuses, the marquee is cleared. A nested target that
	 * refuses leaves the earlier marquee where it was.
	 */
	private void handleDragEnter(DropTargetDragEvent evt) {
		DragTarget target = findDragTarget(evt);
		Object o = getDragObject(evt);
		if (target != null && target.accepts(o)) {
			hideMarquee();
			showMarquee(target);
		} else if (target == this) {
			hideMarquee();
		}
	}

	/**
	 * Re-evaluates only when the target under the cursor changes. Moving within one picture does
	 * no work. When the current target refused, dragTarget is null, so every dragOver runs
	 * handleDragEnter again.
	 */
	private void handleDragOver(DropTargetDragEvent evt) {
		DragTarget target = findDragTarget(evt);
		if (target != dragTarget) {
			handleDragEnter(evt);
		}
	}

	private void handleDragExit(DropTargetEvent evt) {
		hideMarquee();
	}

	/**
	 * Must follow hideMarquee, as handleDragEnter does. Otherwise savedBorder would be overwritten
	 * and the previous target would keep the marquee border.
	 */
	private void showMarquee(DragTarget target) {
		savedBorder = target.getBorder();
		target.setBorder(dragTargetBorder);
		dragTargetBorder.startMarquee();
		dragTarget = target;
	}

	/**
	 * Safe with nothing marked: the marquee stops and both fields are reset whether or not a
	 * target had it.
	 */
	private void hideMarquee() {
		dragTargetBorder.stopMarquee();
		if (dragTarget != null) {
			dragTarget.setBorder(savedBorder);
			repaint();
		}
		savedBorder = null;
		dragTarget = null;
	}

    /**
     * Prefers the JVM-local object reference flavor used for drags inside the application, then
     * falls back to the file list flavor. A non-empty list yields its first element. An empty file
     * list becomes null, but an empty local list is returned as the list itself. Any exception is
     * logged and the value gathered so far is returned.
     */
    public static Object getDragObject(DropTargetDragEvent event) {
    	Object result = null;
        Transferable trans = event.getTransferable();
        try {
			if (trans.isDataFlavorSupported(new DataFlavor("application/x-java-jvm-local-objectref"))) {
				result = trans.getTransferData(new DataFlavor("application/x-java-jvm-local-objectref"));
				if (result instanceof List && ((List)result).size() > 0) {
					result = ((List)result).get(0);
				}
			} else if (trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				result = trans.getTransferData(DataFlavor.javaFileListFlavor);
				if (result instanceof List && ((List)result).size() > 0) {
					result = ((List)result).get(0);
				} else if (!(result instanceof File)) {
					result = null;
				}
			}
		} catch (Exception e) {
			PhotoBookApp.getLogger().error("Error in PageEditPanel while getting drag object", e);
		}
        return result;
    }

	/**
	 * Same flavor order and list handling as getDragObject, applied to the transferable of a drop
	 * event.
	 */
	private Object getDropObject(DropTargetDropEvent event) {
		Object result = null;
		Transferable trans = event.getTransferable();
		try {
			if (trans.isDataFlavorSupported(new DataFlavor("application/x-java-jvm-local-objectref"))) {
				result = trans.getTransferData(new DataFlavor("application/x-java-jvm-local-objectref"));
				if (result instanceof List && ((List)result).size() > 0) {
					result = ((List)result).get(0);
				} 
			} else if (trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				result = trans.getTransferData(DataFlavor.javaFileListFlavor);
				if (result instanceof List && ((List)result).size() > 0) {
					result = ((List)result).get(0);
				} else if (!(result instanceof File)) {
				    result = null;
				}
			}
		} catch (Exception e) {
			PhotoBookApp.getLogger().error("Error in PageEditPanel while getting drop object", e);
		}
		return result;
	}

	public DragTarget getTarget() {
		return this;
	}

	/**
	 * Drops without a location. For a File that means DropImageHandler receives a null point.
	 */
	public void accept(Object obj) {
		accept(obj, null);
	}
	
	/**
	 * Rejects files in the textures thumbnail directory and file types Imaging cannot read. An
	 * encrypted file is refused only when both BridevikUtils.owns checks return true.
	 */
	private boolean supportedDropImageFile(File file) {
	    
        boolean result = true;
        
        result = !file.getParentFile().equals(ContentManager.getInstance().getTexturesThumbnailDir()) 
          && Imaging.isSupportedImageType(file);
        
        if (result) {
            if (Imaging.isEncryptedFile(file)) {
                result = !BridevikUtils.owns(file) || !BridevikUtils.owns(file, new File(ContentDef.getUserDataRoot()));
            }
        }
        
        return result;
	    
	}

	/**
	 * Dispatches on the payload type, and any other type is ignored. A File goes to
	 * DropImageHandler at the drop point, a PageLayout to the shared layout command, and a
	 * BookTemplateSummary to the template command through bookTemplateHandler. Recording stays
	 * stopped for the whole call, and the finally block restarts it even when a handler throws.
	 */
	public void accept(Object obj, Point location) {
		stopInternalCommandRecording();
		try {
			if (obj instanceof File) {
			    
			    if (supportedDropImageFile((File)obj)) {
			        DropImageHandler handler = new DropImageHandler((File)obj, this, location);
			        handler.handleDrop();
			    }
			    
			} else if (obj instanceof PageLayout) {
	            
                // A layout is always applied at the page centre, not at the drop point. For a
                // 600x400 page that is (300,200).
                Point localMouse = new Point(getSize().width / 2, getSize().height / 2);
                PageLayoutEvent e = new PageLayoutEvent(this, (PageLayout)obj, localMouse);
                CommandContext.getInstance().getPageLayoutCommand().actionPerformed(e);

            } else if(obj instanceof BookTemplateSummary) {
				
				TemplateApplyEvent e = new TemplateApplyEvent(bookTemplateHandler, (BookTemplateSummary)obj);
				CommandContext.getInstance().getTemplateApplyCommand().actionPerformed(e);
				
			}
		} catch (Exception e) {
			PhotoBookApp.getLogger().error("Error in PageEditPanel while accepting drop object", e);
		} finally {
			startInternalCommandRecording();
		}
	}

	@Override
	public void dropAction(DropTargetDropEvent evt) {
	}

	/**
	 * Finishes the transfer and clears selectedTarget. It then notifies change and validation
	 * listeners, reloads every page image, repaints, and fires PAGE_SELECTION with old value 0 and
	 * the page number as new value.
	 */
	public void completeDrop(DropTargetDropEvent evt) {
		evt.dropComplete(true);
		selectedTarget = null;
		fireStateChanged();
		fireValidationEvent();
		BaseImage.forceReload(getImages());
		getDrawingPanel().repaint();
		firePropertyChange("PAGE_SELECTION", 0, page.getNumber());
	}

	/**
	 * Files are allowed only while the background is removable and layouts only while the layout
	 * is unlocked. Templates are always allowed.
	 */
	public boolean accepts(Object o) {
		return (o instanceof File && isBackgroundRemovable)
				|| (o instanceof PageLayout && !isLayoutLocked()) || (o instanceof BookTemplateSummary);
	}

  /**
   * A null background gives an empty PictureImage. Otherwise the image is built from the container
   * made by convertBackgroundFile.
   */
  public PictureImage createPictureBackground(PageBackground bkg) {
		PictureImage result = new PictureImage();
		if (bkg != null) {
			DataContainer dc = convertBackgroundFile(bkg);
			result = new PictureImage((PictureDataContainer)dc);
		}
		return result;
	}

	/**
	 * When the drag is on the top panel of a spread page, the other spread member's background is
	 * handed to CropDragCommand as the one mirror image. The book editor finds that member from
	 * this page's number. All other cases use the base command.
	 */
	@Override
	public CropDragCommand getCropDragCommand(CommandHandler commandHandler, MouseEventOwner currentMouseEventOwner) {
		CropDragCommand result = null;
		if (currentMouseEventOwner.getOwner().isTopDrawingPanel() && isSpread) {
			EditorPage spreadMember = UIContext.getInstance().getBookEditor().getPage(UIContext.getInstance().getBookEditor().getSpreadMember(getPage().getNumber()));
			BaseImage[] mirrors = {
			        (BaseImage)spreadMember.getBackgroundImage()
			        };
			result = new CropDragCommand(commandHandler, currentMouseEventOwner, mirrors);
		} else {
			result = super.getCropDragCommand(commandHandler, currentMouseEventOwner);
		}
		return result;
	}

	/**
	 * Shifts a spread background sideways by half the spine width minus one before export. Left
	 * pages move right and right pages move left. With a spine width of 20, gutter = (20>>1)-1 =
	 * 9: a left page moves +9 and returns -9, which restoreBackgroundAfterExport applies to move
	 * it back.
	 */
	public int setBackgroundBeforeExport() {
		int offset = 0;
		if (getBackgroundImage() != null && isSpread()) {
		    int gutter = (PrintableBook.getSpineWidth(UIContext.getInstance().getBookEditor().getBook()) >> 1) - 1;
			offset = (isLeftPage()) ? gutter : -(gutter);
			BaseImage bg = (BaseImage)getBackgroundImage();
			if (bg != null) {
				bg.moveImage(offset, 0);
			}
		}
		return -offset;
	}

	/**
	 * Expects the value returned by setBackgroundBeforeExport. With 0, as returned for non-spread
	 * pages, nothing moves.
	 */
	public void restoreBackgroundAfterExport(int offset) {
		if (getBackgroundImage() != null && isSpread) {
			BaseImage bg = (BaseImage)getBackgroundImage();
			if (bg != null) {
				bg.moveImage(offset, 0);
			}
		}
	}

  @Override
  public boolean isBackgroundMovable() {
		return isBackgroundRemovable;
	}

	/**
	 * If an overlay exists, it is set after the main background.
	 */
	public void setPictureBackground(PageBackground bkg) {
		// bkg is dereferenced for its overlay, so it must be non-null here even though
		// createPictureBackground tolerates null. The overlay must be set second, because setting
		// the main background removes any existing overlay.
		setPictureBackground(createPictureBackground(bkg));
		if(bkg.getOverlay()!=null)
		{
			setPictureBackground(createPictureBackground(bkg.getOverlay()));
		}
	}

	/**
	 * Passes infoIsSet as false, so the stored size and offset are not reused. Auto-correct
	 * enhancement runs only after the image has been installed.
	 */
	public void setPictureBackground(PictureImage image) {
		setPictureBackground(image, false);
        if (Environment.getUserPreferences().getAutoCorrect()) {
            image.enhanceImage();
        }
	}

	/**
	 * Marks the image as background, spread and cover from this page's flags. On a spread, odd
	 * page numbers and page 0 become the right member: page 3 is right and page 4 is left.
	 */
	public void setPictureBackground(PictureImage image, boolean infoIsSet) {
	    image.setBackgroundImage(true);
		image.setSpreadBackground(isSpread);
		image.setCover(isCover);
		if (isSpread) {
			if ((page != null && (page.getNumber() % 2 != 0)) || (page.getNumber() == 0)) {
				image.setRightSpreadMember(true);
			} else {
				image.setRightSpreadMember(false);
			}
		}
		//Overlay background image is layed down on top of background image and 
		//it cannot be removed without removing the main background
		if(overlayImage!=null)
			removeBackgroundOverlay(false);
		// Any existing overlay is removed, without notifying, before this call. As a result, a new
		// main background loses its overlay and a new overlay replaces the old one.
		setBackgroundImage(image, infoIsSet);
		if(!image.isOverlay())
		{
			backgroundImage = image;
		}
		else
		{
			overlayImage = image;
		}
		fireStateChanged();
		fireValidationEvent();
		repaint();
	}

	/**
	 * The third argument is true only for a main background, and overlays pass false. The item is
	 * locked in size and position whenever the background is not removable.
	 */
	public void setBackgroundImage(PictureImage bgImage, boolean infoIsSet) {
		super.setBackgroundImage(bgImage, infoIsSet, !bgImage.isOverlay());
		lockSizeAndPosition(!isBackgroundRemovable);
	}

	/**
	 * Clears the main background and the overlay together. clear() passes false because it sends
	 * its own notifications afterwards.
	 */
	public void removePictureBackground(boolean notify) {
		setBackgroundImage(null);
		backgroundImage = null;
		if (overlayImage != null) {
			overlayImage = null;
		}
		if (notify) {
			fireStateChanged();
			fireValidationEvent();
		}
		repaint();
	}

	public void removePictureBackground() {
		removePictureBackground(true);
	}

	/**
	 * Removes only the overlay and leaves the main background in place.
	 */
	public void removeBackgroundOverlay(boolean notify) {
		super.removeBackgroundOverlay();
		overlayImage = null;
		if (notify) {
			fireStateChanged();
			fireValidationEvent();
		}
		repaint();
	}
	
	@Override
	public void removeBackgroundOverlay() {
		removeBackgroundOverlay(true);
	}

	public PictureImage getPictureBackground() {
		return backgroundImage;
	}
	
	/**
	 * Returns a clone so the caller can keep it while this page's background changes, or null when
	 * there is none.
	 */
	public PictureImage copyPictureBackground() {
		PictureImage result = null;
		if (backgroundImage != null) {
			result = (PictureImage)backgroundImage.clone();
		}
		return result;
	}
	
	public PictureImage copyBackgroundOverlay() {
		PictureImage result = null;
		if(overlayImage != null) {
			result = (PictureImage)overlayImage.clone();
		}
		return result;
	}

	public PictureImage getOverlayImage() {
		return overlayImage;
	}

	/**
	 * Recording is stopped while the page builds its items. Attributes are set first because
	 * setPictureBackground reads isSpread and isCover. An overlay is loaded only when the main
	 * background has an image. Any Throwable is logged, and recording is still restarted
	 * afterwards.
	 */
	public void loadPage(Page page) {
		stopInternalCommandRecording();
		if (!page.isEditingAllowed()) {
			disableEventHandling();
		}
		try {
			this.page = page;
			setAttributesFromPage();

			PageBackground background = page.getBackground();
			if (background != null && background.getImage() != null) {
				// The infoIsSet flag lets the stored size and offset be used without recalculating them
				setPictureBackground(createPictureBackground(background), background.getImageLocation() != null);
				
				if(background.getOverlay() !=null) {
		      setPictureBackground(createPictureBackground(background.getOverlay()), background.getOverlay().getImageLocation() != null);
				}
			}

			// pageHasLayout is raised only when the page brings pictures or captions. It is never
			// lowered here.
			Vector pics = page.getPictures();
			if ((pics != null) && (!pics.isEmpty())) {
				createPictures(pics);
				pageHasLayout = true;
			}

			Vector caps = page.getCaptions();
			if ((caps != null) && (!caps.isEmpty())) {
				createCaptions(caps);
				pageHasLayout = true;
			}
			deselectAll(null);
			// Internal pages load without announcing PAGE_LOADED.
			if (page.getType() != Page.INTERNAL) {
				firePropertyChange("PAGE_LOADED", 0, page.getNumber());
			}
			
		} catch (Throwable t) {
			PhotoBookApp.getLogger().error("Error occurred in loading page ", t);
		}

		startInternalCommandRecording();
	}

	/**
	 * Loads the template page, then fills its frames from the files without preserving any frame.
	 * Frames and files are matched by orientation through the sorting default.
	 */
	public void loadPage(Page tempalte, Vector pictures) {
		loadPage(tempalte);
		autoFillPictures(pictures, false);
	}

	/**
	 * isCover is assigned directly. setSpread may instead re-place an existing background when the
	 * spread flag changes.
	 */
	private void setAttributesFromPage() {
		if (page != null) {
			isCover = page.isCover();
			setSpread(page.isSpread());
			setLayoutLocked(page.isLayoutLocked());
			setBackgroundRemovable(page.isBackgroundRemovable());
		}
	}

	/**
	 * Each picture is added at its stored position and size. Its PictureImage is taken from the
	 * panel that addItem returns, and a stored image location overrides the default placement.
	 */
	private void createPictures(Vector pics) {
		Iterator iter = pics.iterator();
		while (iter.hasNext()) {
			PagePicture picture = (PagePicture) iter.next();
			DataContainer hdc = convertPagePicture(picture);
			Rectangle2D.Float imageLocation = picture.getImageLocation();
			PictureImage image = getNewPicture(addItem(
          hdc,
          new Point(picture.getX(), picture.getY()),
          new Dimension(picture.getWidth(), picture.getHeight())));
			image.setPictureBorder(picture.getBorder());
			if (imageLocation != null) {
				image.setImageLocation(imageLocation.getBounds());
			}

			// A locked layout or a locked picture locks both the item and its wrapper panel's size
			// and position.
			if (page.isLayoutLocked() || (picture.isLocked())) {
				image.setLocked(true);
        ((EditorPage)image.getParent()).lockSizeAndPosition(true);
			}
			
			image.setImageLocked(picture.isImageLocked());
			image.setBorderAllowed(picture.isBorderAllowed());
			
			// addPicture may also add a drop shadow under the auto drop shadow preference.
			if(picture.hasDropShadow()) {
			  image.setDropShadow(new DropShadow());
			}
			
			addPicture(image);
		}
	}

	/**
	 * Fills picture frames with the given image files, consuming them from the list.
	 * 
	 * @param images
	 * @param preserve only fill frames that still show the default image
	 * @param sort match images and frames by orientation
	 * @return the previous image path of each filled frame
	 */
	public HashMap autoFillPictures(List images, boolean preserve, boolean sort) {
		// Maps each filled frame to the image path it showed before. Frames and files are paired
		// in order until either runs out, so 3 frames and 5 files fill 3 frames. Each used file is
		// removed from sortedPics, which is the caller's list only when sort is false. Events fire
		// only when at least one frame existed.
		HashMap result = new HashMap();
		List sortedPics = null;
		if (sort) {
		  sortedPics = LayoutHelper.sortByOrientation(images);
		} else {
		  sortedPics = images;
		}
		Iterator i = sortedPics.iterator();
		
		// With preserve, only frames still showing the default image are filled. Otherwise every
		// frame whose image is not locked may be overwritten.
		Vector pics = preserve ? getUnusedPictureFrames() : getEditablePictures();
		if (pics != null && !pics.isEmpty()) {
		  List sortedHolders = null;
		  if (sort) {
		    sortedHolders = LayoutHelper.sortByOrientation(pics);
		  } else {
		    sortedHolders = pics;
		  }
			Iterator p = sortedHolders.iterator();
		
			while (p.hasNext() && i.hasNext()) {
				PictureImage frame = (PictureImage) p.next();
	      result.put(frame, frame.getImagePath());
	      frame.formatPicture((File) i.next());
				i.remove();
			}
			firePropertyChange("PAGE_LOADED", 0, page.getNumber());
			fireValidationEvent();
		}
		return result;
	}
	
  public HashMap autoFillPictures(List images, boolean preserve) {
    
    // Sorting pairs landscape and portrait files with matching frames through LayoutHelper.
    return autoFillPictures(images, preserve, true); //default behavior is to sort
  }

	public Vector getPagePictureFiles() {
	  return getPagePictureFiles(false);
	}
	
	/**
	 * The background path is listed only when it is not a built-in background from the content
	 * backgrounds directory. Frames still showing the default image are skipped.
	 */
	public Vector getPagePictureFiles(boolean includeBackground) {
		Vector result = new Vector();
		if (includeBackground && pageHasBackground() && !pageHasInternalBackground()) {
			result.add(getBackgroundImage().getImagePath());
		}
		Iterator p = pictures.iterator();

		while (p.hasNext()) {
			PictureImage picture = (PictureImage) p.next();
			
			if (!ImageUtil.isDefaultImage(picture)) {
			  result.add(picture.getImagePath());
			}
			
		}
		
		return result;
	}
	
  /**
   * Same filter as getPagePictureFiles with the background included, but it returns the image
   * objects rather than their paths.
   */
  public Vector getPageImages() {
    boolean includeBackground = true;
    Vector result = new Vector();
    if (includeBackground && pageHasBackground() && !pageHasInternalBackground()) {
      result.add(getBackgroundImage());
    }
    Iterator p = pictures.iterator();

    while (p.hasNext()) {
      PictureImage picture = (PictureImage) p.next();
      
      if (!ImageUtil.isDefaultImage(picture)) {
        result.add(picture);
      }
      
    }
    
    return result;
  }

	public Vector getUnusedPictureFrames() {
		Vector result = new Vector();

		Iterator p = pictures.iterator();
		while (p.hasNext()) {
			PictureImage picture = (PictureImage) p.next();
			if (ImageUtil.isDefaultImage(picture)) {
				result.add(picture);
			}
		}

		return result;
	}
	
	public int countCaptions() {
		return getCaptions().size();
	}
	
	/**
	 * Counts only pictures with a real image that are neither image-locked nor shadows.
	 */
	public int countUserPictures() {
		int result = 0;

		for (PictureImage picture : pictures) {
			if (!ImageUtil.isDefaultImage(picture)
			    && !picture.isImageLocked()
			    && !picture.isShadow()) {
				result++;
			}
		}
		
		return result;
	}

	/**
	 * A null layout falls back to clearLayout, which removes every item but keeps the main
	 * background.
	 */
	public void layoutPage(PageLayout layout) {
		if (layout != null) {
			layoutPictureHolders(layout.getPictureHolders());
			layoutCaptions(layout.getCaptionHolders());
			pageHasLayout = true;
			deselectAll(null);
			getDrawingPanel().repaint();
			fireStateChanged();
			fireValidationEvent();
		} else {
			clearLayout();
		}

	}

	/**
	 * Pairs existing pictures with holders by position. A locked picture keeps its geometry but
	 * still uses up its holder. Surplus unlocked pictures are removed with their wrapper panels,
	 * and surplus holders create new default frames. With 4 pictures (the 2nd locked) and 3
	 * holders, pictures 1 and 3 take holders 1 and 3, and picture 4 is removed.
	 */
	protected void layoutPictureHolders(Vector holders) {

		ListIterator h = holders.listIterator();

		ListIterator p = pictures.listIterator();
		while (p.hasNext()) {
			if (h.hasNext()) {
				PictureImage pic = (PictureImage) p.next();
				PictureHolder holder = (PictureHolder) h.next();
				if (!pic.isLocked())
					updatePictureLayout(holder, pic);
			} else {
				PictureImage pic = (PictureImage) p.next();
				if (!pic.isLocked()) {
					remove(getParentForDrawingItem(pic));
					p.remove();
				}
			}
		}
		while (h.hasNext()) {
			createPictureHolder((PictureHolder) h.next());
		}
	}

	/**
	 * A null or empty caption list removes every unlocked caption. Otherwise captions and holders
	 * are paired by position exactly as pictures are.
	 */
	protected void layoutCaptions(Vector caps) {
		ListIterator c = captions.listIterator();

		if (caps == null || caps.isEmpty()) {
			while (c.hasNext()) {
				CaptionText ct = (CaptionText) c.next();
				if (!ct.isLocked()) {
					remove(getParentForDrawingItem(ct));
					c.remove();
				}
			}
		} else {
			ListIterator h = caps.listIterator();
			while (c.hasNext()) {
				if (h.hasNext()) {
					CaptionText ct = (CaptionText) c.next();
					Caption holder = (Caption) h.next();
					if (!ct.isLocked())
						updateCaptionLayout(holder, ct);
				} else {
					CaptionText ct = (CaptionText) c.next();
					if (!ct.isLocked()) {
						remove(getParentForDrawingItem(ct));
						c.remove();
					}
				}
			}
			while (h.hasNext()) {
				createCaption((Caption) h.next());
			}
		}
	}

	/**
	 * Float holder values are truncated by intValue, so 10.9 becomes 10. The wrapper panel takes
	 * the bounds and rotation, then the picture is re-formatted into the new frame.
	 */
	private void updatePictureLayout(PictureHolder holder, PictureImage picture) {
		BaseDrawingPanel panel = (BaseDrawingPanel)picture.getParent();
		Rectangle r =
      new Rectangle(
          new Float(holder.getX()).intValue(),
          new Float(holder.getY()).intValue(),
          new Float(holder.getWidth()).intValue(),
          new Float(holder.getHeight()).intValue());
		picture.setHolderLocation(r);
		picture.setHolderOrientation();
		panel.setBounds(r);
		panel.setRotation(holder.getRotation());
		panel.setForceProportionalScaling(true);
		picture.formatPicture();
	}

	/**
	 * Turns proportional scaling off, as createCaption does for new captions.
	 */
	private void updateCaptionLayout(Caption caption, CaptionText text) {
		BaseDrawingPanel panel = (BaseDrawingPanel)text.getParent();
		Rectangle r = new Rectangle(caption.getBounds());
		panel.setBounds(r);
		panel.setRotation(caption.getRotationAngle());
		panel.setForceProportionalScaling(false);
	}

	/**
	 * getting selection color
	 */
	@Override
	protected Color getSelectionColor() {
		UIContext.getInstance().getBookEditor().getView();
		// Every page returns the same BookView constant.
		return BookView.kDefaultSelectionColor;
	}

	/**
	 * Picture containers become holders that carry only bounds and rotation, and their images are
	 * dropped. Caption containers are reused as caption holders, and other containers are ignored.
	 */
	public PageLayout getAsPageLayout() {
		PageLayout result = new PageLayout();
		Vector pictureHolders = new Vector();
		Vector captionHolders = new Vector();

		Iterator i = getAsTemplateObjectsList().iterator();
		while (i.hasNext()) {
			DataContainer dc = (DataContainer) i.next();
			if (dc instanceof PictureDataContainer) {
				pictureHolders.add(convertPictureToHolder((PictureDataContainer) dc));
				continue;
			}
			if (dc instanceof Caption) {
				captionHolders.add(dc);
				continue;
			}
		}

		result.setPictureHolders(pictureHolders);
		result.setCaptionHolders(captionHolders);

		return result;
	}

	/**
	 * Converts the container's integer bounds to float holder fields. Rotation is copied as is.
	 */
	private PictureHolder convertPictureToHolder(PictureDataContainer data) {
		PictureHolder result = new PictureHolder();
		Rectangle bounds = data.getBounds();
		result.setWidth(new Double(bounds.getWidth()).floatValue());
		result.setHeight(new Double(bounds.getHeight()).floatValue());
		result.setX(new Double(bounds.getX()).floatValue());
		result.setY(new Double(bounds.getY()).floatValue());
		result.setRotation(data.getRotationAngle());

		return result;
	}

	/**
	 * Adds a frame showing the holder's default image. The new picture is read back as the first
	 * selected item, not taken from addItem's return value.
	 */
	private void createPictureHolder(PictureHolder holder) {
		if (holder != null) {
			DataContainer hdc = convertDroppedPictureHolder(holder);
			stopInternalCommandRecording();
			addItem(
        hdc,
        new Point(new Float(holder.getX()).intValue(),
            new Float(holder.getY()).intValue()),
			  new Dimension(new Float(holder.getWidth()).intValue(),
            new Float(holder.getHeight()).intValue()));
			addPicture(getNewPicture());
			startInternalCommandRecording();
		}
	}

	@Override
	public List handleDuplicate() {
		// Editing actions go through CommandContext's shared commands with a null event.
		// handleDuplicate therefore returns null rather than the new items.
		CommandContext.getInstance().getDuplicateObjectCommand().actionPerformed(null);
		return null;
	}

	@Override
	public void copySelected() {
		CommandContext.getInstance().getItemCopyCommand().actionPerformed(null);
	}

	@Override
	public void performPaste() {
		CommandContext.getInstance().getItemPasteCommand().actionPerformed(null);
	}

	@Override
	public void handleDelete() {
		CommandContext.getInstance().getItemRemoveCommand().actionPerformed(null);
	}

	/**
	 * Called with recording stopped. Each duplicated wrapper's component is registered in pictures
	 * or captions, and then the new items become the selection.
	 */
	@Override
	public List duplicateSelected() {
		stopInternalCommandRecording();
		List newItems = super.duplicateSelected();
		Iterator i = newItems.iterator();
		while (i.hasNext()) {
			BaseDrawingPanel item = (BaseDrawingPanel) i.next();
			if (item.getItsComponent() instanceof PictureImage) {
				addPicture((PictureImage) item.getItsComponent());
				PhotoBookApp.getLogger().info("Picture duplicated");
			} else if (item.getItsComponent() instanceof CaptionText) {
				addCaption((CaptionText) item.getItsComponent());
				PhotoBookApp.getLogger().info("Caption duplicated");
			}
		}
		selectItems(newItems);
		startInternalCommandRecording();
		return newItems;
	}

	@Override
	public boolean hasSelection() {
		return this.getSelectedItems().size() > 0;
	}

	/**
	 * Returns the first selected item, or null when nothing is selected.
	 */
	public BaseDrawingPanel getSelectedItem() {
		BaseDrawingPanel result = null;
		Vector selected = this.getSelectedItems();
		if (selected.size() > 0) {
			result = (BaseDrawingPanel) selected.get(0);
		}
		return result;
	}

	public boolean isSelectionText() {
		return isItemTextItem(getSelectedItem());
	}

	public boolean isSelectionImage() {
		return isItemImageItem(getSelectedItem());
	}

	public boolean isItemTextItem(BaseDrawingPanel item) {
		return
      (item != null) && (item.getItsComponent() != null)
          && (item.getItsComponent() instanceof BaseText);
	}

	public boolean isItemImageItem(BaseDrawingPanel item) {
		return
      (item != null) && (item.getItsComponent() != null)
          && (item.getItsComponent() instanceof BaseImage);
	}

	@Override
	protected void addEmptyImage(Rectangle rect) {
		// Builds a picture frame for the dragged rectangle by executing PictureAddCommand
		// directly.
		PictureAddCommand command =
      new PictureAddCommand(Messages.getString("COMMAND_NAME_PICTURE_NEW"), rect);
		command.doIt();
	}

	/**
	 * Unlike createPictureHolder, this public path repaints and notifies change, book item and
	 * validation listeners.
	 */
	public void addPictureHolder(PictureHolder holder) {
		createPictureHolder(holder);
		getDrawingPanel().repaint();
		fireStateChanged();
		fireBookItemEvent();
		fireValidationEvent();
	}

	@Override
	protected void addEmptyText(Rectangle rect) {
		CaptionAddCommand command =
      new CaptionAddCommand(Messages.getString("COMMAND_NAME_CAPTION_NEW"), rect);
		command.doIt();
	}

	public void addEmptyCaption(Caption caption) {
		createCaption(caption);
		getDrawingPanel().repaint();
		fireStateChanged();
		fireBookItemEvent();
		fireValidationEvent();
	}

	/**
	 * Each selected item is cast to EditorPage, the wrapper type, and its picture or caption is
	 * unregistered before deleteSelected drops the panels. pageHasLayout is cleared once both
	 * lists are empty.
	 */
	public void removeComponent() {
		stopInternalCommandRecording();

		Vector selected = getSelectedItems();
		if ((selected != null) & (!selected.isEmpty())) {
			Iterator i = selected.iterator();
			while (i.hasNext()) {
				EditorPage panel = (EditorPage) i.next();
				Component o = panel.getItsComponent();
				if (o instanceof PictureImage) {
					removePicture((PictureImage) o);
				}
				if (o instanceof CaptionText) {
					removeCaption((CaptionText) o);
				}
			}
			if (pictures.isEmpty() && captions.isEmpty()) {
				pageHasLayout = false;
			}
			deleteSelected();
			startInternalCommandRecording();
			fireStateChanged();
			fireValidationEvent();
		}
	}

	/**
	 * Resets every frame to its default image and every caption to the default text, keeping all
	 * geometry. Only change listeners are notified.
	 */
	public void reloadPageAsTemplate() {
		Iterator i = pictures.iterator();
		while (i.hasNext()) {
			PictureImage pic = (PictureImage) i.next();
			pic.setDefaultImage();
		}

		Iterator captionIterator = captions.iterator();
		while (captionIterator.hasNext()) {
			CaptionText caption = (CaptionText) captionIterator.next();
			caption.setText(Messages.getString("DEFAULT_CAPTION_TEXT"));
		}

		fireStateChanged();
	}

	private void createCaptions(List caps) {
		if ((caps != null) && (!caps.isEmpty())) {
			Iterator h = caps.iterator();
			while (h.hasNext()) {
				Caption caption = (Caption) h.next();
				createCaption(caption);
			}
		}
	}

	/**
	 * The Caption itself serves as the data container for addItem. On a locked layout the
	 * wrapper's size and position stay locked, but the last setLocked gives the item the caption's
	 * own flag. An unlocked caption on a locked layout therefore ends with an unlocked item inside
	 * a locked wrapper.
	 */
	private void createCaption(Caption caption) {
		stopInternalCommandRecording();
		if (caption != null) {
			Rectangle r = caption.getBounds();
			BaseDrawingPanel added = addItem(caption, new Point((int) r.getX(), (int) r.getY()), new Dimension(
					(int) r.getWidth(), (int) r.getHeight()));
			CaptionText ct = (CaptionText) added.getItsComponent();
			((EditorPage)getParentForDrawingItem(ct)).setForceProportionalScaling(false);

			if (page.isLayoutLocked() || caption.isLocked()) {
				ct.setLocked(true);
				((EditorPage)ct.getParent()).lockSizeAndPosition(true);
			}
			
			ct.setLocked(caption.isLocked());
			
			addCaption(ct);
		}
		startInternalCommandRecording();
	}

	/**
	 * The image size defaults to the screen page size and is replaced by the file's size only when
	 * the file exists and can be read. Without a stored location, placeImage computes one. Any
	 * exception is printed and a partly filled container is returned.
	 */
	private DataContainer convertBackgroundFile(PageBackground bkg) {
		PictureDataContainer result = new PictureDataContainer();
		try {
			Dimension imageSize =
        new Dimension(
          SizeCalculator.getInstance().getScreenPageWidth(),
          SizeCalculator.getInstance().getScreenPageHeight());
			boolean fileExists = bkg.getImage().exists();
			if (fileExists) {
				try {
					imageSize = bkg.getImageSize();
				} catch (Exception e) {
					fileExists = false;
				}
			}
			Rectangle2D r = bkg.getImageLocation();
			if (r == null) {
				r  =  placeImage(imageSize);
			}
			result.setBounds(
	        new Rectangle(new Double(r.getX()).intValue(), 
	                      new Double(r.getY()).intValue(),
	                      new Double(r.getWidth()).intValue(), 
	                      new Double(r.getHeight()).intValue()));
			result.setImageBounds(
	        new Rectangle2D.Float(
	          (float)r.getX(), (float)r.getY(), 
	          (float)r.getWidth(), (float)r.getHeight()));
			result.setImagePath(bkg.getImage());
      if (bkg.getImage() instanceof RotatedFile) {
          result.setUserFileRotation(((RotatedFile)bkg.getImage()).getRotation());
      }
			// imageSize is always the screen page size, whatever size was read from the file.
			result.setImageSize(
	        new Dimension(SizeCalculator.getInstance().getScreenPageWidth(),
	        		  SizeCalculator.getInstance().getScreenPageHeight()));
			result.setTransparency(1.0f);
			result.setColorOps(bkg.getColorOps());
			result.setOverlay((bkg.isOverlay()));
		} catch (Exception e) {
			System.out.println(e);
		}

		return result;
	}

	private Rectangle2D.Float placeImage(Dimension imageSize) {
	  Rectangle2D.Float imageBounds = 
	    new Rectangle2D.Float(0.0f, 0.0f, 
	    					  new Double(imageSize.getWidth()).intValue(), 
                              new Double(imageSize.getHeight()).intValue());
	  // Spread pages span both halves of the spread, while single pages cover just this page plus
	  // bleed.
	  return isSpread ? placeSpreadBackgroundImage(imageBounds) : placeSimpleBackgroundImage(imageBounds);
	}

	/**
	 * Grows the page rectangle by the bleed on every side, then scales the image to fill it. With
	 * bleed b, a 500x700 page becomes (-b,-b,500+2b,700+2b).
	 */
	private Rectangle2D.Float placeSimpleBackgroundImage(Rectangle2D.Float imageBounds) {
	  Rectangle r = new Rectangle(getSize());
	  r.grow(PDFPrinting.kBleed, PDFPrinting.kBleed);
	  return SizeCalculator.getInstance().scaleRectToFillTarget(imageBounds, r);
	}

	/**
	 * The target starts one page width to the left and is twice as wide, so 500x700 becomes
	 * (-500,0,1000,700) before growing. Covers grow by cover bleed plus gutter width, and other
	 * pages by the standard bleed.
	 */
	private Rectangle2D.Float placeSpreadBackgroundImage(Rectangle2D.Float imageBounds) {
	  Rectangle r = new Rectangle(getSize());
	  r.x -= r.width;
	  r.width *= 2;
	  int growBy = isCover ? 
        SizeCalculator.getInstance().getCoverBleed() + SizeCalculator.getInstance().getGutterWidth() 
        : PDFPrinting.kBleed;
	  r.grow(growBy, growBy);
	  return SizeCalculator.getInstance().scaleRectToFillTarget(imageBounds, r);
	}

	/**
	 * Bounds sit at the origin with the holder's truncated size, because addItem supplies the
	 * position. The image is the holder's default image, shown at full frame size.
	 */
	private DataContainer convertDroppedPictureHolder(PictureHolder holder) {
		PictureDataContainer result = new PictureDataContainer();
		result.setBounds(
        new Rectangle(
          new Float(holder.getWidth()).intValue(),
          new Float(holder.getHeight()).intValue()));
		result.setImageBounds(
        new Rectangle2D.Float(0f, 0f, holder.getWidth(), holder.getHeight()));
		result.setImagePath(ImageUtil.getDefaultImage(holder));
		result.setRotationAngle(holder.getRotation());
		result.setTransparency(1.0f);

		return result;
	}

	/**
	 * Copies every stored picture attribute. Bounds sit at the origin because createPictures
	 * passes the position to addItem.
	 */
	private DataContainer convertPagePicture(PagePicture picture) {
		PictureDataContainer result = new PictureDataContainer();
		result.setBounds(new Rectangle(picture.getWidth(), picture.getHeight()));
		result.setImagePath(picture.getImage());
		result.setUserFileRotation(picture.getUserFileRotation());
		result.setImageBounds(picture.getImageLocation());
		result.setRotationAngle(picture.getRotation());
		result.setTransparency(1.0f);
		result.setBorder(picture.getBorder());
		result.setColorOps(picture.getColorOps());
		result.setShadow(picture.isShadow());
		result.setImageLocked(picture.isImageLocked());
		result.setLocked(picture.isLocked());
		result.setBorderAllowed(picture.isBorderAllowed());
		result.setHasDropShadow(picture.hasDropShadow());
		result.setLayer(picture.getLayer());
		
		return result;
	}

	public boolean canHandlePageLayout() {
		return canHandlePageLayout;
	}

	public void canHandlePageLayout(boolean canHandlePageLayout) {
		this.canHandlePageLayout = canHandlePageLayout;
	}

	public BookTemplateHandler getBookTemplateHandler() {
		return bookTemplateHandler;
	}
	
	public void setBookTemplateHandler(BookTemplateHandler bookTemplateHandler) {
		this.bookTemplateHandler = bookTemplateHandler;
	}
	/**
	 * Returns the first selected item. Vector.get(0) throws when nothing is selected.
	 */
	public EditorPage getNewComponent() {
		Vector v = this.getSelectedItems();
		return (EditorPage)v.get(0);
	}
	
	private JComponent getNewItem() {
		Vector v = this.getSelectedItems();
		BaseDrawingPanel component = (BaseDrawingPanel)v.get(0);
		return component.getItsComponent();
	}

	private PictureImage getNewPicture() {
		return (PictureImage)getNewItem();
	}

	private PictureImage getNewPicture(BaseDrawingPanel parent) {
		return (PictureImage)parent.getItsComponent();
	}

	private CaptionText getNewCaption() {
		return (CaptionText)getNewItem();
	}

	private EditorPage getNewHolder() {
		Vector v = this.getSelectedItems();
		return (EditorPage)v.get(0);
	}


	/**
	 * An item's wrapper panel is its AWT parent.
	 */
	private Component getParentForDrawingItem(Component item) {
	    return item.getParent();
	}
	
	public Page getPage() {
		return page;
	}

	public PageLayout getPageLayout() {
	    
	    // No children, or a single child while a background is set, means there is no layout, and
	    // null is returned.
	    return (getComponents().length == 0 || 
                (getComponents().length == 1 && backgroundImage != null)) ? 
	        null : getAsPageLayout();
	}

	public void addComponents(List components) {
		if (components != null) {
			Iterator i = components.iterator();
			while (i.hasNext()) {
				addComponent((EditorPage) i.next());
			}
		}
	}

	public void removeComponents(List components) {
		if (components != null) {
			Iterator i = components.iterator();
			while (i.hasNext()) {
				removeComponent((EditorPage) i.next());
			}
		}
	}

	/**
	 * Index -1 appends, as Container.add does. The added panel's component is registered by type,
	 * and pageHasLayout is raised in every case.
	 */
	public void addComponent(EditorPage component, int index) {
		stopInternalCommandRecording();

		add(component, index);
		
		JComponent c = component.getComponent();
		if (c instanceof PictureImage) {
			addPicture((PictureImage) c);
		} else if (c instanceof CaptionText) {
			addCaption((CaptionText) c);
		}

		pageHasLayout = true;
		startInternalCommandRecording();

    fireStateChanged();
		fireValidationEvent();

		repaint();
	}
	
	public void addComponent(EditorPage component) {
		addComponent(component, -1);
	}

	/**
	 * The item is unregistered before its panel is removed. pageHasLayout is then recomputed from
	 * the remaining children with the same test as getPageLayout.
	 */
	public void removeComponent(EditorPage component) {
		stopInternalCommandRecording();
		
		
		JComponent c = component.getComponent();
		if (c instanceof PictureImage) {
			removePicture((PictureImage) c);
			PhotoBookApp.getLogger().info("Picture removed");
		} else if (c instanceof CaptionText) {
			removeCaption((CaptionText) c);
			PhotoBookApp.getLogger().info("Caption removed");
		}
		
	    remove(component);
        
        if (getComponents().length == 0 || 
            (getComponents().length == 1 && backgroundImage != null)) 
        {
            pageHasLayout = false;
        }

		 startInternalCommandRecording();

         fireStateChanged();
 		 fireValidationEvent();

 		 repaint();

	}

	/**
	 * Listeners are detached from each wrapper before the lists are emptied, since the wrappers
	 * can no longer be reached afterwards. The background is removed silently, so notify alone
	 * decides whether listeners hear about it.
	 */
	public void clear(boolean notify) {
		removePictureBackground(false);

		Iterator i = pictures.iterator();
		while (i.hasNext()) {
			PictureImage pi = (PictureImage) i.next();
			pi.getParent().removeComponentListener(this);
		}
		pictures.removeAllElements();

		Iterator captionIterator = captions.iterator();
		while (captionIterator.hasNext()) {
			CaptionText ct = (CaptionText) captionIterator.next();
			ct.getParent().removeComponentListener(this);
		}
		captions.removeAllElements();

		pageHasLayout = false;

		if(internalComponents != null)
			internalComponents.removeAllElements();
		removeAll();
		repaint();

		if (notify) {
		  fireStateChanged();
		  fireValidationEvent();
		}
	}
	
	public void clear() {
	  clear(true);
	}

	/**
	 * The main background is saved before removeAll and put back through setPictureBackground.
	 * That call recalculates its placement and may enhance it again, and any overlay is not
	 * restored.
	 */
	public void clearLayout() {
    PictureImage background = getPictureBackground();

    Iterator i = pictures.iterator();
    while (i.hasNext()) {
      PictureImage pi = (PictureImage) i.next();
      pi.getParent().removeComponentListener(this);
    }
    pictures.removeAllElements();

    Iterator captionIterator = captions.iterator();
    while (captionIterator.hasNext()) {
      CaptionText ct = (CaptionText) captionIterator.next();
      ct.getParent().removeComponentListener(this);
    }
    captions.removeAllElements();

    pageHasLayout = false;

    if(internalComponents != null) {
      internalComponents.removeAllElements();
    }

    removeAll();

    //Restore the background image that was removed when the removeAll() method of the container was invoked
    if (background != null) {
      setPictureBackground(background);
    }
    getDrawingPanel().repaint();
    fireStateChanged();
    fireValidationEvent();
  }

  /**
   * Snapshot used with restore. The new panel has the same frame and size and zero bleed. It keeps
   * the child array and background, and shares the pictures and captions vectors by reference
   * rather than copying them. The page is not carried over.
   */
  public EditorPage copy() {
		EditorPage copy = new EditorPage(getJFrame(), new Rectangle(getSize()), true, true, 0);
		Component[] components = getComponents();
		copy.internalComponents = new Vector(components.length);
		for (int i = 0; i < components.length; i++) {
			copy.internalComponents.addElement(components[i]);
		}

		// The infoIsSet flag keeps the original offsets instead of recalculating them
		copy.setBackgroundImage((PictureImage) getBackgroundImage(), true);

		copy.pictures = pictures;
		copy.captions = captions;
		copy.pageHasLayout = pageHasLayout;

		return copy;
	}

	/**
	 * Re-adds the snapshot's children, which detaches them from any other AWT parent. It then
	 * adopts the snapshot's background, vectors and layout flag.
	 */
	public void restore(EditorPage panel) {
		if (panel.internalComponents != null) {
			Iterator i = panel.internalComponents.iterator();
			while (i.hasNext()) {
				add((Component) i.next());
			}
		}

		setBackgroundImage((PictureImage) panel.getBackgroundImage(), true);

		pictures = panel.pictures;
		captions = panel.captions;
		pageHasLayout = panel.pageHasLayout;

		repaint();

		fireStateChanged();
		fireValidationEvent();
	}

	@Override
	public void fireStateChanged() {
		super.fireStateChanged();
		hasChanged = true;
		
		if (!changeListeners.isEmpty()) {
			Iterator i = changeListeners.iterator();
			while (i.hasNext())
				((ChangeListener) i.next()).stateChanged(new ChangeEvent(this));
		}
	}

	JProgressBar progress = null;
	@Override
	protected void reportLoadProgress() {}

	@Override
	public void PerformUndo() {
		CommandContext.getInstance().getUndoCommand().actionPerformed(null);
	}

	/**
	 * Does nothing until a page is loaded.
	 */
	@Override
	public void fireUndoEvent() {
		if (page != null) {
			fireStateChanged();
			fireValidationEvent();
			firePropertyChange("PAGE_SELECTION", 0, page.getNumber());
		}
	}

	/**
	 * Only one validation listener exists. addValidationListener replaces it instead of adding to
	 * a list.
	 */
	public void fireValidationEvent() {
		if (validationListener != null) {
			validationListener.validationRequired(new PageValidationEvent(this));
		}
	}

	public synchronized void addChangeListener(ChangeListener listener) {
		if (listener != null) {
			changeListeners.add(listener);
		}
	}

	public synchronized void removeChangeListener(ChangeListener listener) {
		if (listener != null) {
			changeListeners.remove(listener);
		}
	}

  public void addValidationListener(ValidationListener listener) {
    validationListener = listener;
  }

  public void removeValidationListener() {
    validationListener = null;
  }

  @Override
  public BaseDrawingPanel createNewDrawingPanel(Rectangle r, JComponent component) {
    // Every item wrapper is an EditorPage, which the casts in drag targeting and removal depend
    // on.
    return new EditorPage(r, component);
  }
  
  /**
   * Covers add the cover bleed to the standard bleed.
   */
  protected int getPrintingBleed() {
    return isCover ? SizeCalculator.getInstance().getCoverBleed() + PDFPrinting.kBleed : PDFPrinting.kBleed;
  }
	
	/**
	 * Extracts page information
	 */
	public Page extractPage() {
		// Builds a new Page from the current items rather than changing the loaded one. Number,
		// type and lock flags come from the loaded page, while the spread flag comes from this
		// panel. The thumbnail is rendered at the browse panel size.
		Page copy = new Page();
		copy.setNumber(page.getNumber());
		copy.setType(page.getType());
		copy.setSpread(isSpread());
		copy.setPictures(extractPictures());
		copy.setCaptions(extractCaptions());
		copy.setBackground(extractBackground());
		copy.setEditingAllowed(page.isEditingAllowed());
		copy.setLayoutLocked(page.isLayoutLocked());
		copy.setBackgroundRemovable(page.isBackgroundRemovable());

		copy.setThumbnail(getAsBufferedImage(BrowseBookPanel.getDimension()));

		return copy;
	}

	/**
	 * Only picture containers are converted, in template list order.
	 */
	protected Vector extractPictures() {
		Vector pics = new Vector();

		Vector items = getAsTemplateObjectsList();
		ListIterator i = items.listIterator();
		while(i.hasNext()) {
			DataContainer dc = (DataContainer)i.next();
			if(dc instanceof PictureDataContainer) {
				pics.add(convertDataContainerToPicture((PictureDataContainer) dc));
			}
		}

		return pics;
	}

	/**
	 * Caption containers are put into the page as they are, not converted.
	 */
	protected Vector extractCaptions() {
		Vector caps = new Vector();

		Vector items = getAsTemplateObjectsList();
		ListIterator i = items.listIterator();
		while(i.hasNext()) {
			DataContainer dc = (DataContainer)i.next();
			if(dc instanceof Caption) {
				caps.add(dc);
			}
		}
		
		return caps;
	}

	/**
	 * Returns null without a main background. The overlay is nested inside the main background's
	 * PageBackground and marked as overlay.
	 */
	protected PageBackground extractBackground() {
		PageBackground pb = null;
		if (backgroundImage != null) {
			pb = new PageBackground();
			pb.setImage(backgroundImage.getImagePath());
      pb.setUserFileRotation(backgroundImage.getUserFileRotation());
			pb.setColorOps(backgroundImage.getColorOps());
			pb.setImageLocation(backgroundImage.getImageLocation());
			
			if(overlayImage!=null)
			{
				PageBackground overlay = new PageBackground();
				overlay.setIsOverlay(true);
				overlay.setImage(overlayImage.getImagePath());
        overlay.setUserFileRotation(overlayImage.getUserFileRotation());
				overlay.setColorOps(overlayImage.getColorOps());
				overlay.setImageLocation(overlayImage.getImageLocation());
				pb.setOverlay(overlay);
			}
		}
		
		return pb;
	}

	/**
	 * The border is copied only when set, so a null border leaves PagePicture's own default.
	 */
	private PagePicture convertDataContainerToPicture(PictureDataContainer container) {

		PagePicture pic = new PagePicture();
		pic.setHolder(new PictureHolder());
		pic.setImage(container.getImagePath());
    pic.setUserFileRotation(container.getUserFileFotation());
		pic.setImageLocation(container.getImageBounds());
		pic.setType(container.getType());
		pic.setRotation(container.getRotationAngle());
		pic.setX(container.getBounds().x);
		pic.setY(container.getBounds().y);
		pic.setWidth(container.getBounds().width);
		pic.setHeight(container.getBounds().height);
		if(container.getBorder() != null)
		  pic.setBorder(container.getBorder());
		pic.setColorOps(container.getColorOps());
		pic.setShadow(container.isShadow());
		pic.setImageLocked(container.isImageLocked());
		pic.setLocked(container.isLocked());
		pic.setBorderAllowed(container.isBorderAllowed());
		pic.setHasDropShadow(container.hasDropShadow());
		pic.setLayer(container.getLayer());

		return pic;
	}

	/**
	 * This page listens to the wrapper so componentMoved and componentResized can update the
	 * status bar. With the auto drop shadow preference on, border-allowed pictures get a shadow
	 * here, loaded ones included.
	 */
	private void addPicture(PictureImage p) {
		p.getParent().addComponentListener(this);
		
		if(Environment.getUserPreferences().getAutoDropShadow() && p.isBorderAllowed()) {
		  p.setDropShadow(new DropShadow());
		}
		pictures.add(p);
	}

	private void removePicture(PictureImage p) {
		p.getParent().removeComponentListener(this);
		pictures.remove(p);
	}

	private void addCaption(CaptionText c) {
		c.getParent().addComponentListener(this);
		captions.add(c);
	}

	private void removeCaption(CaptionText c) {
		c.getParent().removeComponentListener(this);
		captions.remove(c);
	}

	public boolean pageHasLayout() {
		// Counts editable pictures rather than reading the pageHasLayout field.
		return getEditablePictures().size() != 0;
	}

	public boolean pageHasBackground() {
		return getBackgroundImage() != null;
	}

	/**
	 * True only when the background file lies directly in the content manager's backgrounds
	 * directory.
	 */
	public boolean pageHasInternalBackground() {
		boolean result = pageHasBackground();
		if (result) {
			result = getBackgroundImage().getImagePath().getParentFile().equals(ContentManager.getInstance().getBackgroundsDir());
		}
	  return result;
	}
	
	public boolean pageHasContent() {
		return ((pictures.size() > 0) || (captions.size() > 0));
	}

	public boolean isSpread() {
		return isSpread;
	}

	public boolean isCover() {
		return isCover;
	}

	public boolean isEmpty() {
		return (getPictureBackground() == null) && (getItems().isEmpty());
	}

	public void setSpread(boolean isSpread) {
		// Acts only on a real change. The background is then re-applied so its spread flags and
		// placement update, and an overlay is removed in the process.
		if (this.isSpread != isSpread) {
			this.isSpread = isSpread;
			if (backgroundImage != null) {
				backgroundImage.setSpreadBackground(isSpread);
				if (isSpread) {
					if (isRightPage()) {
						backgroundImage.setRightSpreadMember(true);
					}
				} else {
					backgroundImage.setRightSpreadMember(false);
				}
				setPictureBackground(getPictureBackground());
				repaint();
			}
		}
	}

	/**
	 * Odd pages and page 0 are right pages. Since 0 is also even, page 0 counts as both right and
	 * left.
	 */
	public boolean isRightPage() {
		return page != null && (((page.getNumber() % 2) != 0) || (page.getNumber() == 0));
	}

	public boolean isLeftPage() {
		return page != null && (((page.getNumber() % 2) == 0) || (page.getNumber() == 1000));
	}

	@Override
	public boolean isLayoutLocked() {
		return isLayoutLocked;
	}

	public void setLayoutLocked(boolean locked) {
		isLayoutLocked = locked;
	}

	public boolean isBackgroundRemovable() {
		return isBackgroundRemovable;
	}

	public void setBackgroundRemovable(boolean isBackgroundRemovable) {
		this.isBackgroundRemovable = isBackgroundRemovable;
	}

	/**
	 * Detaches the command handler and keeps it. A second call before start changes nothing.
	 */
	public void stopInternalCommandRecording() {
		if (!commandRecordingStopped) {
			internalCommandHandler = getCommandHandler();
			setCommandHandler(null);
			commandRecordingStopped = true;
		}
	}

	public void startInternalCommandRecording() {
		if (commandRecordingStopped) {
			setCommandHandler(internalCommandHandler);
			commandRecordingStopped = false;
		}
	}

	/**
	 * Maps the drop point into this panel's coordinates by composing the parent mapping, this
	 * panel's location (unless it is the event's component) and its own transform, then inverting.
	 * Children are searched first in component order, so the deepest containing panel wins. A
	 * failed inversion is logged and the unmapped point is used.
	 */
	private EditorPage findDropTarget(DropTargetDropEvent event) {
		return findDropTarget(event, new AffineTransform());
	}

	private EditorPage findDropTarget(DropTargetDropEvent event, AffineTransform itsMapper) {
		Point localPoint = new Point(event.getLocation());
		AffineTransform localMapper = new AffineTransform(itsMapper);
		try {
			if (event.getDropTargetContext().getComponent() != this) {
				Point loc = getLocation();
				localMapper.translate(loc.x, loc.y);
			}
			if (fTransform != null) {
				localMapper.concatenate(fTransform);
			}
			localMapper.inverseTransform(localPoint, localPoint);
		} catch (Exception e) {
			PhotoBookApp.getLogger().error("Error in PageEditPanel while finding drop target", e);
		}
		if (contains(localPoint)) {
			Component[] comps = getComponents();
			for (int i = 0; i < comps.length; i++) {
				if (comps[i] instanceof EditorPage) {
					EditorPage target = ((EditorPage)comps[i]).findDropTarget(event, localMapper);
					if (target != null) {
						return target;
					}
				}
			}
			return this;
		} else
			return null;
	}

	/**
	 * Returns this page or the nested panel's item component. Each item component must therefore
	 * be a DragTarget, or the cast fails.
	 */
	private DragTarget findDragTarget(DropTargetDragEvent event) {
		DragTarget result = null;
		EditorPage target = findDragTarget(event, new AffineTransform());
		if (target == this) {
			result = this;
		} else if (target != null) {
			result = (DragTarget)target.getItsComponent();
		}
		return result;
	}

	/**
	 * Same mapping as findDropTarget, except that the location is added for every panel except the
	 * top one.
	 */
	private EditorPage findDragTarget(DropTargetDragEvent event, AffineTransform itsMapper) {
		Point localPoint = new Point(event.getLocation());
		AffineTransform localMapper = new AffineTransform(itsMapper);
		try {
			if (!isTopDrawingPanel()) {
				Point loc = getLocation();
				localMapper.translate(loc.x, loc.y);
			}
			if (fTransform != null) {
				localMapper.concatenate(fTransform);
			}
			localMapper.inverseTransform(localPoint, localPoint);
		} catch (Exception e) {
			PhotoBookApp.getLogger().error("Error in PageEditPanel while finding drag target", e);
		}
		if (contains(localPoint)) {
			Component[] comps = getComponents();
			for (int i = 0; i < comps.length; i++) {
				if (comps[i] instanceof EditorPage) {
					EditorPage target = ((EditorPage)comps[i]).findDragTarget(event, localMapper);
					if (target != null) {
						return target;
					}
				}
			}
			return this;
		} else
			return null;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Each press reports the selection to book item listeners and announces PAGE_SELECTION.
		super.mousePressed(e);
		fireBookItemEvent();
		if (page != null) {
			firePropertyChange("PAGE_SELECTION", 0, page.getNumber());
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		fireBookItemEvent();
		if (page != null) {
			firePropertyChange("PAGE_SELECTION", 0, page.getNumber());
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		Point p = e.getPoint();
		// The point is mapped back through the panel transform. A non-invertible transform leaves
		// it unmapped.
		AffineTransform t = getTransform();
		if (t != null) {
			try {
				t.inverseTransform(p, p);
			} catch (NoninvertibleTransformException nte) {	}
		}
		status.mouseEntered(p);
		// The element under the mouse is the item component or, over bare page, the background.
		// Image details appear only for real pictures, and element details for anything but the
		// background.
		pageElementAtMouse = getPageElement(e);
		if ((pageElementAtMouse instanceof PictureImage) && !((PictureImage) pageElementAtMouse).isDefaultPlaceHolder()) {
			status.displayImageInfo((PictureImage) pageElementAtMouse);
		}
		if (pageElementAtMouse != backgroundImage) {
			Point xy = pageElementAtMouse.getParent().getLocation();
			// The location is shifted by half the selection size; with a selection size of 8, the
			// point moves 4 pixels right and 4 down.
			xy.translate(getSelectionSize() >> 1, getSelectionSize() >> 1);
			status.displayElementInfo(xy, pageElementAtMouse);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		pageElementAtMouse = null;
		status.mouseExited();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);
		Point p = e.getPoint();
		AffineTransform t = getTransform();
		if (t != null) {
			try {
				t.inverseTransform(p, p);
			} catch (NoninvertibleTransformException nte) { }
		}
		JComponent pageElement = getPageElement(e);
		// Element and image details are refreshed only when the element under the mouse changes.
		// Otherwise only the position is updated.
		if (pageElement != pageElementAtMouse) {
			if ((pageElement instanceof PictureImage && pageElement != backgroundImage) || 
			    (pageElement instanceof CaptionText)) {
				Point xy = pageElement.getParent().getLocation();
				xy.translate(getSelectionSize() >> 1, getSelectionSize() >> 1);
				status.displayElementInfo(xy, pageElement);
			} else {
				status.displayElementInfo(null, null);
			}
			if ((pageElement instanceof PictureImage) && !((PictureImage) pageElement).isDefaultPlaceHolder()) {
				status.displayImageInfo((PictureImage) pageElement);
			} else {
				status.displayImageInfo(null);
			}
			pageElementAtMouse = pageElement;
		}
		status.mouseMoved(p);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		super.mouseDragged(e);
		Point p = e.getPoint();
		AffineTransform t = getTransform();
		if (t != null) {
			try {
				t.inverseTransform(p, p);
			} catch (NoninvertibleTransformException nte) { }
		}
		status.mouseDragged(p);
		Rectangle drag = getDragRect();
		int objType = -1;
		// Drag details appear only once both sides reach the selection size. Tool cursor 1 reports
		// type 0, tool cursor 2 reports type 1, and others report -1. The rectangle is inset by
		// the selection size, so (100,100,58,38) with size 8 shows (104,104,50,30).
		if (drag != null && drag.width >= getSelectionSize() && drag.height >= getSelectionSize()) {
			if (getPreferedCursorID() == 1) {
				objType = 0;
			} else if (getPreferedCursorID() == 2) {
				objType = 1;
			}
			Rectangle r = new Rectangle(drag);
			r.x += getSelectionSize() >> 1;
			r.y += getSelectionSize() >> 1;
			r.width -= getSelectionSize();
			r.height -= getSelectionSize();
			status.displayDragInfo(r, objType);
		}	else {
			status.displayDragInfo(null, objType);
		}
	}

	/**
	 * With no owner, or when the top panel owns the point, the background stands for the page.
	 */
	private JComponent getPageElement(MouseEvent e) {
		JComponent result = null;
		MouseEventOwner owner = getMouseEventOwner(e.getPoint(), e);
		if (owner != null && !owner.getOwner().isTopDrawingPanel()) {
			result = owner.getOwner().getItsComponent();
		} else {
			result = getBackgroundImage();
		}
		return result;
	}

	@Override
	protected boolean supportSpecialSelectionCommands() {
		return isActivityEnabled();
	}

	@Override
	public Image getCursorImage(int type) {
		UIContext.getInstance().getCursors();
		return CursorToolBar.getCursoeImage(type);
	}

	@Override
	public void setCursor(Cursor cursor) {
		UIContext.getInstance().getCurrentEditorView().setCursor(cursor);
	}

	@Override
	public Cursor getPreferedCursor() {
		if (isActivityEnabled()) {
			UIContext.getInstance().getCursors();
			return CursorToolBar.getSelectedToolCursor();
		} else {
			return Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		}
	}

	@Override
	public int getPreferedCursorID() {
		UIContext.getInstance().getCursors();
		return CursorToolBar.getSelectedToolCursorID();
	}

	@Override
	protected Rectangle adjustForBleed(Rectangle r) {
		// Covers get no bleed adjustment and return null.
		return isCover ? 
        null : SizeCalculator.getInstance().adjustBoundsForBleed(r);
	}

	@Override
	protected Rectangle adjustForGutter(Rectangle bounds) {
		Rectangle r = new Rectangle(bounds);
		r.width = bounds.width - (PrintableBook.getSpineWidth(UIContext.getInstance().getBookEditor().getBook()) >> 1);
		if (isRightPage()) {
			--r.width;
			r.x = bounds.x + (PrintableBook.getSpineWidth(UIContext.getInstance().getBookEditor().getBook()) >> 1);
		}
		return r;
	}

	public BufferedImage getThumbnail(Dimension d) {
		BufferedImage result = null;
		// A stored thumbnail is used once and then cleared, so later calls render the panel
		// afresh.
		if (page != null && page.getThumbnail() != null) {
			result = page.getThumbnail();
			page.setThumbnail(null);
		} else {
			result = getAsBufferedImage(d);
		}
		return result;
	}
	
  public BufferedImage getThumbnail() {
    // The default thumbnail is 72x72.
    return getThumbnail(new Dimension(72, 72));
  }
  

	public String getText() {
		// Returns an empty string until a page is loaded.
		String result = "";
		Page page  = getPage();
		if (page != null) {
			result = new Integer(page.getNumber()).toString();
		}
		return result;
	}

	public boolean hasChanged() {
		return hasChanged;
	}

	public void setHasChanged(boolean hasChanged) {
		this.hasChanged = hasChanged;
	}

	@Override
	public void setSelect(boolean val) {
		// Selection changes also reach book item listeners.
		super.setSelect(val);
		fireBookItemEvent();
	}
	
	class Clipboard implements ClipboardProvider {

    public DataContainer getPastedObject() {
      return null;
    }

    public DataContainer getDroppedObject(Object obj) {
      DataContainer result = null;
      if (obj instanceof File) {
        
      }
      return result;
    }
    public void copyObject(SupportsUICommands c) {
      
    }
	  
	}

	public void addBookItemListener(BookItemListener l) {
	  bookItemListeners.add(l);
	}
	
	public void removeBookItemListener(BookItemListener l) {
      bookItemListeners.remove(l);
	}

	public void fireBookItemEvent() {
      // The first selected item's component is reported, or the background when nothing is
      // selected; that may be null. The event is always of type SELECTED.
      Object item = getSelectedItem() != null ? 
          getSelectedItem().getItsComponent() :
          backgroundImage != null ? backgroundImage : null;
      BookItemEvent event = 
          new BookItemEvent(this, item, BookItemEvent.SELECTED);
      if ((bookItemListeners != null) && !bookItemListeners.isEmpty()) {
          Iterator i = bookItemListeners.iterator();
          while (i.hasNext()) {
              ((BookItemListener) i.next()).itemStateChanged(event);
          }
      }
  }
  
  @Override
  public void resizeSetBounds(Rectangle r, int anchor) {
    
    PictureImage image = null;
    Rectangle bounds = null;
    Rectangle imageLocation = null;
    
    if (getItsComponent() instanceof PictureImage) {
      image = (PictureImage)getItsComponent();
      bounds = image.getBounds();
      imageLocation = image.getImageLocation();
    }
    
    setBounds(r, anchor);

    if (image != null) {
      Rectangle nBounds = image.getBounds();
      
      //Calculate scaling factor
      float ratio;
      if ((bounds.width <= nBounds.width) && (bounds.height <= nBounds.height))
      ratio = Math.min((float)nBounds.height / bounds.height, (float)nBounds.width / bounds.width);
      else
      ratio = Math.max((float)nBounds.height / bounds.height, (float)nBounds.width / bounds.width);
      
      Dimension imageSize = GeometricTransforms.getRatioSize(image.getImageSzie(), new Dimension((int)(imageLocation.width*ratio), (int)(imageLocation.height*ratio)));
      Rectangle2D.Float nImageLocation = new Rectangle2D.Float(imageLocation.x * ratio, imageLocation.y * ratio, imageSize.width, imageSize.height);
      
      // The new image location is applied only if it still covers the new bounds inset by 3 pixels
      // on each side. Otherwise the old location is kept.
      nBounds.grow(-3, -3);
      if (nImageLocation.contains(nBounds)) {
        image.setImageLocation(nImageLocation.getBounds());
      }
      
    }
    
  }

  /**
   * Order is background, overlay, then pictures, and each part appears only when present.
   */
  public Vector getImages() {
    Vector result = new Vector();
    if (backgroundImage != null) {
      result.add(backgroundImage);
    }
    if(overlayImage != null) {
      result.add(overlayImage);
    }
    result.addAll(pictures);
    return result;
  }
  
  /**
   * The top panel returns its selection. A nested panel, or an empty selection, yields this panel
   * alone.
   */
  public Vector getSelectedObjects() {
    Vector result = new Vector();
    if (isTopDrawingPanel()) {
      result = getSelectedItems();
    }
    if (result.isEmpty())
      result.add(this);
    
    return result;
  }
  
  public Vector getCaptions() {
    return captions;
  }

  public Vector<PictureImage> getPictures() {
    return pictures;
  }
  

  /**
   * Excludes pictures whose image is locked, including frames that still show a default image.
   */
  public Vector<PictureImage> getEditablePictures() {
    Vector<PictureImage> result = new Vector<PictureImage>();
    for (PictureImage pic : pictures) {
      if (!pic.isImageLocked()) {
        result.add(pic);
      }
    }
    return result;
  }
  
  public Vector<File> getEditablePictureFiles() {
    Vector<File> result = new Vector<File>();
    for (PictureImage pic : pictures) {
      if (!pic.isImageLocked()) {
        result.add(pic.getImagePath());
      }
    }
    return result;
  }

  public void componentHidden(ComponentEvent arg0) {
    
  }

  /**
   * Moves and resizes of wrapper panels refresh the status bar's element details. Events about
   * this page itself are ignored.
   */
  public void componentMoved(ComponentEvent event) {
    Component component = event.getComponent();
    if ((component instanceof EditorPage) && (component != this)) {
      Point xy = component.getLocation();
      xy.translate(getSelectionSize() >> 1, getSelectionSize() >> 1);
      status.displayElementInfo(xy, ((EditorPage)component).getItsComponent());
    }
  }

  public void componentResized(ComponentEvent event) {
    Component component = event.getComponent();
    if ((component instanceof EditorPage) && (component != this)) {
      Point xy = component.getLocation();
      xy.translate(getSelectionSize() >> 1, getSelectionSize() >> 1);
      status.displayElementInfo(xy, ((EditorPage)component).getItsComponent());
    }
  }

  public void componentShown(ComponentEvent arg0) {
    
  }

  public void componentAdded(ContainerEvent e) {
    
  }

  /**
   * Clears the hover details when the removed child is the wrapper of the element under the mouse,
   * so the status bar no longer shows it.
   */
  public void componentRemoved(ContainerEvent e) {
    Component parent = e.getChild();
    if ((parent instanceof EditorPage) && (parent != this) && 
        (pageElementAtMouse != null) && (pageElementAtMouse.getParent() == parent)) {
      pageElementAtMouse = null;
      status.displayElementInfo(null, null);
      status.displayImageInfo(null);
    }
  }
  
  @Override
  protected void hideNonPrintableArea(Graphics g) {
    // The exclusive-or of the page rectangle and its inset leaves only the outer ring. A 500x700
    // page with a frame value of 10 paints a 10-pixel white band around its edge.
    if (!isCover && canHandlePageLayout) {
        Rectangle itsBounds = new Rectangle(getSize());
        int frame = PrivateLabelManager.getNonPribtableFrameValue();
        Rectangle maxPrintable = new Rectangle(itsBounds);
        maxPrintable.grow(-frame, -frame);
        Area shape = new Area(itsBounds);
        shape.exclusiveOr(new Area(maxPrintable));
        g.setColor(Color.white);
        ((Graphics2D)g).fill(shape);
    }
  }
  
  @Override
  protected void paintBorder(Graphics g) {
    // On the top panel the border is drawn within the page width minus half the spine. Right pages
    // start half a spine in.
    if (!isTopDrawingPanel()) {
      super.paintBorder(g);
    } else {
      Border			border = getBorder();
      if ( border != null )  {
        Dimension pageSize = getNonZoomSize();
        if (isRightPage()) {
          border.paintBorder(this, g, 0 + (PrintableBook.getSpineWidth(UIContext.getInstance().getBookEditor().getBook()) >> 1), 0, pageSize.width - (PrintableBook.getSpineWidth(UIContext.getInstance().getBookEditor().getBook()) >> 1), pageSize.height);
        } else {
          border.paintBorder(this, g, 0, 0, pageSize.width - (PrintableBook.getSpineWidth(UIContext.getInstance().getBookEditor().getBook()) >> 1), pageSize.height);
        }
      }
    }
  }
  
  @Override
  public boolean isActivityEnabled() {
      return CommandContext.getInstance().isActivityEnabled();
  }

  @Override
  public void setToolTipText(String s) {
  }
  
  @Override
  public Object clone() {
      try {
          // The clone comes from super.clone and shares the same page reference.
          EditorPage clone =  (EditorPage)super.clone();
          clone.page = page;
          return clone;
      } catch(Exception e) {
          throw new InternalError(e.toString());
      }
  }
  
  @Override
  protected JPopupMenu getPopupMenu() {
      return MenuFactory.getPopup(this);
  }
  
  @Override
  public void printComponent(Graphics g) {
  	// Covers with a background are printed scaled down so the book type's size fits its corrected
  	// size. scale = 1/max(w/cw, h/ch), so w=1000, cw=950, h=700, ch=680 gives about 0.95. The
  	// transform is restored afterwards.
  	if (isCover && getBackgroundImage() != null) {
  		double corectedWidth = SizeCalculator.getInstance().translateToScreen(UIContext.getInstance().getBookEditor().getBook().getType().getCorrectedWidth());
  		double corectedHeight = SizeCalculator.getInstance().translateToScreen(UIContext.getInstance().getBookEditor().getBook().getType().getCorrectedHeight());
  		double width = SizeCalculator.getInstance().translateToScreen(UIContext.getInstance().getBookEditor().getBook().getType().getWidth());
  		double height = SizeCalculator.getInstance().translateToScreen(UIContext.getInstance().getBookEditor().getBook().getType().getHeight());
  		AffineTransform svTRansform = ((Graphics2D)g).getTransform();
  		double scale = 1.0 / Math.max(width / corectedWidth, height / corectedHeight);
  		((Graphics2D)g).scale(scale, scale);
  		super.printComponent(g);
  		((Graphics2D)g).setTransform(svTRansform);
  	} else {
  		super.printComponent(g);
  	}
  }
}
