/*
 * Hosts a book's editor pages on a panel with no layout manager and hands page layout, the zoom
 * transform and page display to a BookViewDisplay chosen from the user's preferred view type,
 * either single page or spread. configurePageView sizes pages from the book width and height
 * stored by loadBookView or reloadBookView, so one of those runs before pages get a real size.
 * Mouse and drag-and-drop events that reach the panel are routed to the displayed page under the
 * pointer, with coordinates shifted to that page's origin. A remembered current page lets the
 * panel send enter and exit calls as the pointer crosses between pages. While something is
 * dragged, a glass pane over the main window shows a thumbnail of it that follows the pointer.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.border.system.MarqueeBorder;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.editor.EditorView;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.common.Defaults;
import com.bridevik.photobook.ui.common.DropShadowPanel;
import com.bridevik.photobook.ui.common.Thumbnailable;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.swing.JImageListPanel;
import com.bridevik.swing.glassPanes.GlassPaneManager;
import com.bridevik.swing.glassPanes.PictureGlassPane;
import com.bridevik.swing.glassPanes.PictureHelpGlassPane;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class BookView extends DropShadowPanel implements EditorView,MouseMotionListener,MouseListener{

    /**
     * Read once per instance from the private-label colour map under the "desktop" key; the cast
     * assumes the map holds a Color there.
     */
    private Color color = (Color)
    PrivateLabelManager.getPreferedColors().get("desktop");



    /** Default color of selection */
    public static final Color        kDefaultSelectionColor     = Defaults.getDefaultElementBorderColor();

    /**
     * The two legal values of viewType; switchViewType rejects any other, and the stored
     * preference read by loadViewType picks between them.
     */
    public static final int SINGLE_PAGE_VIEW = 0;
    public static final int SPREAD_PAGE_VIEW = 1;

    /**
     * The spread default is overwritten by the stored preference as soon as init runs.
     */
    private int                      viewType = SPREAD_PAGE_VIEW;
    /**
     * Copied from the book type on load and reset to 0 by clearBook, which leaves the width and
     * height untouched.
     */
    private int                      bookOrientation = 0;
    /**
     * Book size in book units, converted to screen pixels by SizeCalculator wherever a page is
     * sized; 0 until a book is loaded.
     */
    private float					 bookWidth;
    private float					 bookHeight;
    /**
     * initSystemBorders always sets this to null, so configurePageView leaves pages without a
     * border.
     */
    private Border					 defaultBorder;
	private Border					 selectedBorder;

    protected PageContainer	         editor;
    /**
     * The current layout strategy; switchViewType replaces it, so callers should not keep their
     * own reference.
     */
    protected BookViewDisplay viewDisplay;

    /**
     * init runs inside the constructor, so the user preferences and the UIContext editors panel
     * must already exist when a BookView is built.
     */
    public BookView(PageContainer editor) {
        super();
        this.editor = editor;
        init();
    }

    public void init() {
        // With no layout manager, child pages keep whatever bounds are set on them directly.
        setLayout(null);
        setOpaque(false);
        viewType = loadViewType();
        switch (viewType) {
        case SINGLE_PAGE_VIEW:
            viewDisplay = new PageBookViewDisplay(this, editor);
            break;
        case SPREAD_PAGE_VIEW:
            viewDisplay = new SpreadBookViewDisplay(this, editor);
            break;
        default:
            break;
        }
        // The display listens both for resizes of this panel and for property events from the
        // editors panel, and recomputes its layout on either.
        addComponentListener(viewDisplay);
        UIContext.getInstance().getEditorsPanel().addPropertyChangeListener(viewDisplay);
        addMouseMotionListener(this);
        addMouseListener(this);
        setDropTarget();
    }

    private int loadViewType() {
        UserPrefs prefs = Environment.getUserPreferences();
        return prefs.getBookDisplayType();
    }

    /**
     * Passing the current type does nothing; any value other than the two constants throws
     * IllegalArgumentException. The steps run in order: unhook the old display, clean it up, build
     * and initialise the new one, push its transform into the pages, hook it up, then redraw the
     * current page.
     */
    public void switchViewType(int newViewType) {
        if (newViewType != SINGLE_PAGE_VIEW && newViewType != SPREAD_PAGE_VIEW) {
            throw new IllegalArgumentException("Invalid vew setting: " + newViewType);
        }
        if (newViewType != viewType) {
            viewType = newViewType;
            removeComponentListener(viewDisplay);
            UIContext.getInstance().getEditorsPanel().removePropertyChangeListener(viewDisplay);
            // The listeners are removed before cleanup nulls the old display's view and editor, so
            // no later resize or property event reaches it.
            viewDisplay.cleanup();
            switch (viewType) {
            case SINGLE_PAGE_VIEW:
                viewDisplay = new PageBookViewDisplay(this, editor);
                break;
            case SPREAD_PAGE_VIEW:
                viewDisplay = new SpreadBookViewDisplay(this, editor);
                break;
            default:
                break;
            }
            viewDisplay.init();
            // adjustPageTransforms copies the new display's transform field into every page, so it
            // must follow init.
            viewDisplay.adjustPageTransforms();

            addComponentListener(viewDisplay);
            UIContext.getInstance().getEditorsPanel().addPropertyChangeListener(viewDisplay);

            showPage(editor.getCurrentPageNumber());
            // The navigation bar may not exist yet, so it is only updated when present.
            if (UIContext.getInstance().getBookNavigationBar() != null) {
                UIContext.getInstance().getBookNavigationBar().setView(viewType);

            }
        }
    }

    public void displayView() {
        UIContext.getInstance().getEditorsPanel().setEditorView(this);
    }

    /**
     * Unlike reloadBookView, this also rebuilds the selection border and registers a new marquee,
     * so it is the call for a newly opened book.
     */
    public void loadBookView(Book book) {
        bookOrientation = book.getType().getOrientation();
        bookWidth = book.getType().getCorrectedWidth();
        bookHeight = book.getType().getCorrectedHeight();
		initSystemBorders(book);
        viewDisplay.adjustDisplay();
    }

    /**
     * Keeps the existing borders and marquee and only refreshes the book size and orientation
     * before the display recomputes its layout.
     */
    public void reloadBookView(Book book) {
        bookOrientation = book.getType().getOrientation();
        bookWidth = book.getType().getCorrectedWidth();
        bookHeight = book.getType().getCorrectedHeight();
        viewDisplay.adjustDisplay();
    }

    public void finalizeBookLoad() {
        repaint();
    }

    /**
     * Book type 0 keeps the base thicknesses of 3 and 5. For other types a scale of 0.5 gives
     * selection 2 and marquee 2, a scale of 1.5 gives 4 and 8, and a scale of exactly 1.0 keeps 3
     * and 5. Each call registers a fresh marquee with UIContext.
     */
    @SuppressWarnings("unused")
    private void initSystemBorders(Book book) {
        defaultBorder = null;
		int defaultSelectionThickness = 3;
		int selectionThickness = defaultSelectionThickness;
        int marqueeThickness = 5;
        // scale the selection and marquee thickness with the book scale
        if (book.getType().getType() != 0) {
			float scale = book.getType().getScale();
			if (scale < 1.0F) {
				selectionThickness = defaultSelectionThickness - 1;
				marqueeThickness -= 3;
			} else if (scale > 1.0F) {
				selectionThickness = defaultSelectionThickness + 1;
				marqueeThickness += 3;
			}
        }
		selectedBorder = BorderFactory.createLineBorder(kDefaultSelectionColor, selectionThickness);
        MarqueeBorder marquee = new MarqueeBorder();
        marquee.setThickness(marqueeThickness);
        UIContext.getInstance().registerMarquee(marquee);
    }

    /**
     * Revalidating the desktop first lets getSize see pending layout changes. A 32-pixel margin is
     * then removed from each axis, so an 800x600 panel gives 768x568; a panel under 32 pixels wide
     * or high yields a negative size.
     */
    protected Dimension calcViewRawSize() {
    	UIContext.getInstance().getDesktop().revalidate();

        Dimension size = getSize();
        int totalW = size.width - 32;
        int totalH = size.height - 32;
        return new Dimension(totalW, totalH);
    }

    /**
     * The size, preferred size and non-zoom size are all set to the unscaled page size in screen
     * pixels; zooming comes only from the display's transform. The grid is the one shared by the
     * global grid controller.
     */
    public void configurePageView(EditorPage panel) {
        int pageWidth = SizeCalculator.getInstance().translateToScreen(getBookWidth());
        int pageHeight = SizeCalculator.getInstance().translateToScreen(getBookHeight());

        panel.setSize(pageWidth, pageHeight);
        panel.setPreferredSize(new Dimension(pageWidth, pageHeight));
    	panel.setNonZoomSize(pageWidth, pageHeight);
        panel.setBorder(defaultBorder);
        panel.setTransform(viewDisplay.getTransform());
		panel.setGrid(UIContext.getInstance().getGridController().getGrid());

    }

    /**
     * Reuses the normal page setup and then strips the border and background so the book ends draw
     * transparently.
     */
    protected void configureBookEnds(EditorPage panel) {
        configurePageView(panel);
        // Don't need border
        panel.setBorder(null);
        panel.setBackground(null);
        panel.setDrawOpaque(false);
    }

    /**
     * Reuses the normal page setup, then makes the inside of a cover an opaque light grey with no
     * border.
     */
    protected void configureCoverReverse(EditorPage panel) {
        configurePageView(panel);
        panel.setBorder(null);
                panel.setOpaque(true);
        panel.setBackground(new Color(230,230,230 ));
    }

    /**
     * Does nothing for book type 0. Otherwise the page must have at least one caption, as
     * elementAt(0) throws on an empty Vector. The first caption's font and bounds are scaled for
     * the book type, the bounds are applied to the caption's parent, and the parent is then moved
     * so the caption's own width and height sit centred on the page.
     */
    protected void scaleInternalPage(EditorPage panel) {
        BookType bookType = editor.getBook().getType();
        if (bookType.getType() != 0) {
            Vector captions = panel.getCaptions();
            CaptionText caption = (CaptionText) captions.elementAt(0);

            Font font = LayoutHelper.scaleFont(caption.getData().getFont(),bookType);
            caption.getData().setFont(font);
            Rectangle scaledBounds = LayoutHelper.scaleBounds(
                    caption.getBounds(),bookType);
            caption.getParent().setBounds(scaledBounds);

            int pageWidth = SizeCalculator.getInstance().translateToScreen(getBookWidth());
            int pageHeight = SizeCalculator.getInstance().translateToScreen(getBookHeight());
            // Only the location of the rectangle returned by centerOn is used; the size already
            // set on the caption's parent is kept.
            Rectangle newBounds = SizeCalculator.getInstance().centerOn(
                    new Dimension(caption.getWidth(), caption.getHeight()),
                    new Rectangle(0, 0, pageWidth, pageHeight));
            caption.getParent().setLocation(newBounds.getLocation());

        }
    }

    /**
     * Scales the captions of the page by the given factors and centers
     * the first caption on the page.
     * @param panel the page to rearrange
     * @param scaleX horizontal scale factor
     * @param scaleY vertical scale factor
     */
    public void scaleInternalPage(EditorPage panel, float scaleX, float scaleY) {

        Vector captions = panel.getCaptions();
        // Every caption is scaled, but only the first is recentred below, using the size it has
        // after scaling; an empty caption list makes elementAt(0) throw.
        LayoutHelper.scaleCaptionTextObjects(captions,scaleX,scaleY);

            CaptionText caption = (CaptionText) captions.elementAt(0);

            int pageWidth = SizeCalculator.getInstance().translateToScreen(getBookWidth());
            int pageHeight = SizeCalculator.getInstance().translateToScreen(getBookHeight());
            Rectangle newBounds = SizeCalculator.getInstance().centerOn(
                    new Dimension(caption.getWidth(), caption.getHeight()),
                    new Rectangle(0, 0, pageWidth, pageHeight));
            caption.getParent().setLocation(newBounds.getLocation());

    }

    /**
     * Removes the panel's child components but does not clear the pages' contents.
     */
    public void clearBook() {
        removeAll();
        removeSubject();
        bookOrientation = 0;
    }

    //    clears just the one page
    public void clearPage(int pageNum) {
        // Looks the page up by number in the PageContainer before clearing its contents.
        EditorPage panel = editor.getPage(pageNum);
        panel.clear();
        this.repaint();
    }

    public void clearPage(EditorPage panel) {
        panel.clear();
        this.repaint();
    }

    private void clearSpread() {
        // Emptying the panel first means showPage starts from no child components when the display
        // shows the new page or spread.
        removeAll();
        repaint();
    }

    /**
     * Unlike showPage, this neither empties the panel nor asks the display to show a page; it only
     * hands the shadow panel a new image and location for the current visible bounds.
     */
    public void refresh() {
        setSubject(getPageImage());
        setOriginalLocation(viewDisplay.getVisiblePageBounds().getLocation());

        repaint();
    }

    public void showPage(int pageNumber) {
        clearSpread();
        viewDisplay.showPage(pageNumber);
        setSubject(getPageImage());
        setOriginalLocation(viewDisplay.getVisiblePageBounds().getLocation());
        repaint();

    }

    /**
     * Returns null when the visible bounds are zero in either dimension, because BufferedImage
     * rejects zero sizes. The image is a blank RGB buffer the size of the visible pages.
     */
    protected BufferedImage getPageImage() {
        BufferedImage result = null;
        Dimension d = viewDisplay.getVisiblePageBounds().getSize();
        if (d.width != 0 && d.height != 0) {
            result = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
        }
        return result;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Changes only the field and not the display. Because switchViewType compares against this
     * field, setting it first turns a later switch to the same value into a no-op.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }


    public float getBookWidth() {
        return bookWidth;
    }


    public float getBookHeight() {
        return bookHeight;
    }


    protected int getBookOrientation() {
        return bookOrientation;
    }


    public Vector getSelectedObjects() {
        return editor.getCurrentPage().getSelectedItems();
    }

	public Border getDefaultBorder() {
		return defaultBorder;
	}

	public Border getSelectedBorder() {
		return selectedBorder;
	}


    /**
     * Checks the displayed pages in array order, skipping null pages and pages that are not event
     * handlers, and returns the first that contains the point. The point is translated in place
     * into each page's coordinates and restored if it misses. On a hit it stays translated, so a
     * page at (400,20) and a pointer at (450,100) leave the point at (50,80). Any exception yields
     * null.
     */
    protected EditorPage getHandler(Point mouseLocation) {
    	try {
			if(viewDisplay != null){
		        EditorPage[] pages = viewDisplay.getDisplayedPages();

		        for (int i = 0; i < pages.length; i++) {

		            if (pages[i] != null && pages[i].isEventHandler()) {
		                Point offset = pages[i].getBounds().getLocation();
		                mouseLocation.translate(-offset.x, -offset.y);
		                if (pages[i].mouseInside(mouseLocation)) {
		                    return pages[i];
		                }
		                mouseLocation.translate(offset.x, offset.y);
		            }
		        }
			}

		} catch (Exception e) {
			return null;
		}
        return null;
    }

    protected EditorPage getHandler(DropTargetDragEvent evt) {
        // getHandler translates its argument in place, so a copy of the event's location is
        // passed.
        return getHandler(new Point(evt.getLocation()));
    }

    /**
     * Builds an equivalent drag event whose location is relative to the target page's origin,
     * keeping the same drop context, drop action and source actions. A pointer at (450,100) over a
     * page at (400,20) becomes (50,80).
     */
    protected DropTargetDragEvent getDropTargetDragEvent(DropTargetDragEvent evt,
            EditorPage terget) {
        Point mousePoint = evt.getLocation();
        Point location = terget.getLocation();

        return new DropTargetDragEvent(evt.getDropTargetContext(), new Point(mousePoint.x
                - location.x, mousePoint.y - location.y), evt.getDropAction(), evt
                .getSourceActions());

    }
    
    PictureHelpGlassPane helpPane = null;
    
    /**
     * Each call replaces the stored pane, and hideelpGlassPane hides whichever pane was stored
     * last.
     */
    public void showHelpGlassPane(File file){
    	helpPane = new PictureHelpGlassPane(file);  
    	GlassPaneManager.showGlassPane(UIContext.getInstance().getMainWindow(), helpPane);
    }
    
    public void hideelpGlassPane(){
    	GlassPaneManager.hideGlassPane(UIContext.getInstance().getMainWindow(), helpPane);
    	helpPane = null;        	
    }

    
    /**
     * Set only when showPictureGlassPane obtains an image; update and hide are still called when
     * it is null.
     */
    PictureGlassPane glassPane = null;

    /**
     * A File is loaded as a 72x72 image from the book images panel's cache and rotated by its
     * RotatedFile rotation or by the metadata cache's rotation. A Thumbnailable supplies its own
     * thumbnail. For any other object, or when no image results, no pane is shown.
     */
    protected void showPictureGlassPane(Object o) {
    	BufferedImage image = null;
    	if(o instanceof File){
    		JImageListPanel imagePanel = UIContext.getInstance().getBookImagesPanel();
    		image = imagePanel.getImageCache().loadImage((File)o, new Dimension(72,72) );
    		int rotattion = ( o instanceof RotatedFile ) ? ((RotatedFile)o).getRotation() : 
    			imagePanel.getMetadataCache().getRotation((File)o);
    		image = BaseImageTransforms.RotateImage(image,rotattion);
    	}
    	else if(o instanceof Thumbnailable){
    		image = ((Thumbnailable) o).getThumbnail();
    	}
    	if(image != null){
    		glassPane = new PictureGlassPane(image);  
    		GlassPaneManager.showGlassPane(UIContext.getInstance().getMainWindow(), glassPane);
    	}
    }

    /**
     * Converts the drag location from this panel's coordinates to the glass pane's coordinates;
     * does nothing while no picture pane is shown.
     */
    protected void updatePictureGlassPane(Point location) {
    	if(glassPane != null){
    		glassPane.update(SwingUtilities.convertPoint(this, 
    				location.x, location.y , glassPane));
    	}
    }

    protected void hidePictureGlassPane() {
    	GlassPaneManager.hideGlassPane(UIContext.getInstance().getMainWindow(), glassPane);
    	glassPane = null;

    }

    /**
     * The DropTarget built with this component becomes the panel's drop target, so it does not
     * need to be stored. It accepts only copy actions.
     */
    protected void setDropTarget() {
        // Forwards drag and drop events to the page under the mouse
        new DropTarget(this, DnDConstants.ACTION_COPY, new DropTargetListener() {
            // The page now receiving drag events; separate from the outer field of the same name
            // used for mouse events.
            EditorPage currentHandler = null;

            // Entering the panel only resets the tracked page and shows the preview; a page gets
            // its own dragEnter on the first dragOver above it.
            public void dragEnter(DropTargetDragEvent evt) {
                currentHandler = null;
                showPictureGlassPane(EditorPage.getDragObject(evt));
            }

            // The preview follows the pointer in every case. The tracked and hit pages are
            // compared in four cases: neither set does nothing; entering a page sends dragEnter
            // only; leaving all pages sends dragExit and clears the tracked page; moving to
            // another page sends dragExit, then dragEnter, then dragOver. Exits receive the
            // unconverted event in panel coordinates.
            public void dragOver(DropTargetDragEvent evt) {
            	updatePictureGlassPane(evt.getLocation());
                EditorPage handler = getHandler(evt);

                if (currentHandler == null && handler == null) {
                    return;

                } else if (currentHandler == null && handler != null) {

                    currentHandler = handler;
                    currentHandler.dragEnter(getDropTargetDragEvent(evt, currentHandler));

                } else if (currentHandler != null && handler == null) {

                    currentHandler.dragExit(evt);
                    currentHandler = null;

                } else if (currentHandler != null && handler != null) {
                    if (currentHandler != handler) {
                        currentHandler.dragExit(evt);
                        currentHandler = handler;
                        getDropTargetDragEvent(evt, currentHandler);
                        currentHandler.dragEnter(getDropTargetDragEvent(evt, currentHandler));
                    }
                    currentHandler.dragOver(getDropTargetDragEvent(evt, currentHandler));
                }
            }

            // Leaving the panel ends any drag on the tracked page and removes the preview.
            public void dragExit(DropTargetEvent evt) {
                if (currentHandler != null) {
                    currentHandler.dragExit(evt);
                }
                currentHandler = null;
                hidePictureGlassPane();
            }

            // Only a page that is already tracked hears about drop action changes, in page
            // coordinates.
            public void dropActionChanged(DropTargetDragEvent evt) {
                if (currentHandler != null) {
                    currentHandler.dropActionChanged(getDropTargetDragEvent(evt, currentHandler));
                }
            }

            public void drop(DropTargetDropEvent evt) {
                // This could be a null if we dropped on the gaps between the
                // page panels
                if (currentHandler != null) {
                    // The drop event is forwarded in panel coordinates, unlike the drag events,
                    // which are converted.
                    currentHandler.drop(evt);
                    currentHandler = null;
                }
                hidePictureGlassPane();
            }
        });
    }

    protected EditorPage getHandler(MouseEvent e) {
        return getHandler(new Point(e.getPoint()));
    }

    /**
     * Creates a copy of the event with the page as its source and the pointer relative to the
     * page's origin; the time, modifiers, click count, popup flag and button are kept as they are.
     */
    protected MouseEvent getMouseEvent(MouseEvent e, EditorPage terget) {
        Point mousePoint = e.getPoint();
        Point location = terget.getLocation();

        return new MouseEvent(terget, e.getID(), e.getWhen(), e.getModifiers(), mousePoint.x
                - location.x, mousePoint.y - location.y, e.getClickCount(), e.isPopupTrigger(), e
                .getButton());

    }

    /**
     * The page that last received a click, an enter or a move; mouseReleased and mouseDragged only
     * forward to this page.
     */
    private EditorPage currentHandler = null;

    /**
     * Called after each forwarded click, press, release and drag, but not after moves.
     */
    public void updateWindow(){ // hook, does nothing here
    };

    public void mouseClicked(MouseEvent e) {

        EditorPage handler = getHandler(e);
        if (handler != null) {
            // A click is forwarded with page coordinates, and the clicked page becomes the
            // tracked page.
            handler.mouseClicked(getMouseEvent(e, handler));
            currentHandler = handler;
            updateWindow();
        }
    }

    /**
     * Nothing changes when the pointer enters the panel outside every page; the tracked page is
     * only replaced when it lands on one.
     */
    public void mouseEntered(MouseEvent e) {
        EditorPage handler = getHandler(e);
        if (handler != null) {
            handler.mouseEntered(getMouseEvent(e, handler));
        } else {
            return;
        }
        currentHandler = handler;

    }

    /**
     * The exit is forwarded only if the pointer still tests inside a page, and the tracked page is
     * kept either way.
     */
    public void mouseExited(MouseEvent e) {
        EditorPage handler = getHandler(e);
        if (handler != null) {
            handler.mouseExited(getMouseEvent(e, handler));
        } else {
            return;
        }
    }

    /**
     * A press does not change the tracked page; that was already set by the move or enter that
     * brought the pointer there.
     */
    public void mousePressed(MouseEvent e) {
        EditorPage handler = getHandler(e);
        if (handler != null) {
            handler.mousePressed(getMouseEvent(e, handler));
            updateWindow();
        }
    }

    /**
     * A release is forwarded only to the tracked page. Pressing on the left page of a spread and
     * releasing over the right page sends no release, because dragging never changes the tracked
     * page.
     */
    public void mouseReleased(MouseEvent e) {
        EditorPage handler = getHandler(e);
        if (handler != null && handler == currentHandler) {
            handler.mouseReleased(getMouseEvent(e, handler));
            updateWindow();
        }
    }

    /**
     * Drags are forwarded only while the pointer stays over the tracked page. All other
     * combinations are ignored and leave the tracked page unchanged.
     */
    public void mouseDragged(MouseEvent e) {

        EditorPage handler = getHandler(e);

        if (currentHandler == handler && handler != null) {
            handler.mouseDragged(getMouseEvent(e, handler));
            updateWindow();
        } else if ((currentHandler == null && handler != null)
                || (currentHandler != null && handler == null)) {

        } else if (currentHandler == handler) {

        } else if (handler == null) {

        } else if (currentHandler != null) {

        } // Other crazy cases

    }

    /**
     * Moves produce enter and exit calls for the pages. Moving from outside onto a page sends
     * enter then move. Leaving all pages sends exit and clears the tracking. Crossing straight
     * from one page to another sends exit to the old page, then enter and move to the new one.
     * Each call gets its own converted event.
     */
    public void mouseMoved(MouseEvent e) {
        EditorPage handler = getHandler(e);
        if (currentHandler == handler && handler != null) {
            handler.mouseMoved(getMouseEvent(e, handler));
        } else if (currentHandler == null && handler != null) {

            currentHandler = handler;
            handler.mouseEntered(getMouseEvent(e, handler));
            handler.mouseMoved(getMouseEvent(e, handler));
        } else if (currentHandler != null && handler == null) {

            currentHandler.mouseExited(getMouseEvent(e, currentHandler));
            currentHandler = null;
        } else if (currentHandler != handler && handler != null && currentHandler != null) {
            currentHandler.mouseExited(getMouseEvent(e, currentHandler));
            currentHandler = handler;
            handler.mouseEntered(getMouseEvent(e, handler));
            handler.mouseMoved(getMouseEvent(e, handler));
        } // Other crazy cases

    }

    /**
     * These accessors forward to whichever display is current, so their results change after
     * switchViewType.
     */
    public Dimension getActualSize() {
        return viewDisplay.getActualSize();
    }

    public Dimension getViewSize() {
        return viewDisplay.getViewSize();
    }
    public EditorPage[] getDisplayedPages()
    {
    	return viewDisplay.getDisplayedPages();
    }
    public Rectangle getVisiblePageBounds() {
        return viewDisplay.getVisiblePageBounds();
    }

	

}
