/*
 * Implements a layered drawing surface in which one top panel stands for the page and each item on
 * it sits inside its own nested BaseDrawingPanel wrapper, which carries the item, a selection
 * margin, a selection flag and a rotation transform. Mouse events reach the top panel and are
 * resolved by getMouseEventOwner to the deepest wrapper under the pointer. mousePressed then picks
 * a drag mode and prepares a MouseCommand, mouseDragged feeds it or draws a rubber band, and
 * mouseReleased runs it and clears the drag state. Key bindings and drag-and-drop go through the
 * same command classes for move, delete, paste, duplicate and layer changes. Painting walks the
 * layers in a fixed order, with backgrounds drawn inside paintComponent, while printing and image
 * export use a print path that leaves out non-printable layers. The state shared across calls is
 * the static first-selection marker and image caches, the per-gesture drag fields, and a thumbnail
 * cache that fireStateChanged clears.
 */
package com.bridevik.framework.uipanel;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.commands.AddCommand;
import com.bridevik.framework.uipanel.commands.CropDragCommand;
import com.bridevik.framework.uipanel.commands.DeleteCommand;
import com.bridevik.framework.uipanel.commands.DragCommand;
import com.bridevik.framework.uipanel.commands.DuplicateCommand;
import com.bridevik.framework.uipanel.commands.LayerCommand;
import com.bridevik.framework.uipanel.commands.MouseCommand;
import com.bridevik.framework.uipanel.commands.MoveCommand;
import com.bridevik.framework.uipanel.commands.PasteCommand;
import com.bridevik.framework.uipanel.commands.ResizeCommand;
import com.bridevik.framework.uipanel.commands.RotateCommand;
import com.bridevik.framework.uipanel.commands.UndoNotifier;
import com.bridevik.framework.uipanel.feedback.SuppoertEffects;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.output.PDFWriter;
import com.bridevik.output.printControlers.PDFPrinting;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.porting.Porting;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Used in two roles: as the top page panel built by the five-argument constructor, which owns the
 * listeners and zoom transform, and as an item wrapper built by the two-argument constructor,
 * which is added as a child and rotates about its own center.
 */
public class BaseDrawingPanel extends JLayeredPane implements PropertyChangeListener , GridOwner, MouseMotionListener,MouseListener, Cloneable,UndoNotifier,SuppoertEffects



{
	public static final boolean kReplaceBackground = true;
	/**
	 * Components in this layer are painted on screen but skipped by printChildren, so they stay
	 * out of printed and print-quality output.
	 */
	public static final Integer	NON_PRINTABLE_LAYER	= new Integer( 500 );
	/**
	 * Background images live in this layer; paintChildren and printChildren skip it and
	 * paintBackground or printBackground draw it first instead.
	 */
	public static final Integer	BACKGROUND_LAYER	= new Integer( 600 );

    /**
     * Static, so it is shared by every panel in the program; markAsFirstSelected sets it only
     * while the drawing panel has no selection yet, and isFirstSelected compares against it.
     */
    static BaseDrawingPanel firstSelected = null;

    public static final int kDragCursor=0;
    public static final int kImageCursor=1;
    public static final int kTextCursor=2;

    public static final int kDefauktBackgroundFade=70;

	/**
	 * Full width of the handle margin around a wrapped item; half of it (6 >> 1 = 3) is the inset
	 * of the component inside its wrapper on each side.
	 */
	public static final int kSelectionSize = 6;

	/**
	 * Drag mode codes: dragBegin picks one of them, setDragType may refine it, and the chosen code
	 * decides which MouseCommand is built.
	 */
	public static final int kDrag = 16;
	public static final int kRotate = 17;
	public static final int kResize = 18;
	public static final int kPassHandling = 19;
	public static final int kInternalDrag = 20;
	public static final int kAddItemDrag = 21;
	public static final int kShowControlsDrag=22;
	public static final int kEditDrag=23;


    /**
     * Handle identifiers, used both as positions in getSelectionRect and setDragType and as
     * anchors passed on to GeometricTransforms.positionRectOnRect.
     */
    public static final int kNoAnchor = -1;
	public static final int kBootomRight = 4;
	public static final int kTopRight = 2;
	public static final int kBottomLeft = 3;
	public static final int kTopLeft = 1;
	public static final int kLeft = 5;
	public static final int kRight = 6;
	public static final int kBottom = 7;
	public static final int kTop = 8;

	/**
	 * Tags for the icon controls that getControlRect places and drawSelctionControls paints.
	 */
	public static final int kRotateSelectionTag = 51;
	public static final int kEditSelectionTag = 52;
	public static final int kInternalDragSelectionTag = 53;
	public static final int kShowControlsTag = 54;
	public static final int kShowLockTag = 55;

	/**
	 * Default result of setDragType when the press hits no handle and no control.
	 */
	public static final int kBodyDrag = 15;


	/**
	 * Smallest size in pixels that a ResizeCommand is allowed to produce.
	 */
	private static final int MIN_WIDTH = 30;
	private static final int MIN_HEIGHT = 30;

	/**
	 * Static caches shared by all panels; clearGlobalCache and cleanSomeMemory act only on
	 * imageLoader.
	 */
	public static AsynchImageLoader imageLoader=new AsynchImageLoader(60);
	public static ImageMetadataCache metadataCache=new ImageMetadataCache("metadata",500);


	JFrame fParentFrame=null;
	Grid fGrid=null;
	/**
	 * On the top panel this holds the zoom and is applied first in paint; on a wrapper it holds
	 * the rotation about the wrapper's center; null means no transform.
	 */
	protected AffineTransform fTransform = null;

	/**
	 * Rotation of a wrapper in degrees, kept apart from fTransform so setBounds and setSize can
	 * clear the rotation and put it back.
	 */
	int fRotation = 0;


	boolean fSizeFixed=false;
	/**
	 * True while the mouse listeners and key bindings from the constructor are active;
	 * disableEventHandling sets it to false and postPaint draws the grid only while it is true.
	 */
	boolean fEventHandler=false;
	boolean fSelected = false;
	boolean fAllowMultipleSelection = false;
	boolean fIsLocked = false;


	/**
	 * The item wrapped by this panel; the five-argument constructor leaves it null, so a top panel
	 * has none.
	 */
	JComponent fItsComponent = null;

	Shape			fClipRect	= null;

	/**
	 * Extra margin added on every side of the top panel, so its width and height each grow by
	 * twice this value.
	 */
	int				fBleedExtra	= 0;

	private ClipboardProvider fClipboardProvider = null;
	BaseDrawingItemProvider fBaseDrawingItemProvider=null;

    protected CommandHandler            fCommandHandler         = null;


    private boolean fProtectedDrag = true;
	protected boolean forceProportionalScaling = false;

	/**
	 * Logical size before zoom and bleed; background sizing, image export and the zoomed screen
	 * size are all derived from it.
	 */
	private Dimension fNonZoomSize=null;



    /**
     * Builds an item wrapper: no listeners are installed, and the component is placed at half the
     * selection size, (3,3) by default, so the handles drawn around it stay inside the wrapper.
     */
    public BaseDrawingPanel( Rectangle bounds, JComponent component )
    {
    	this(null,bounds,false,false,0);
    	setOpaque( false );
    	fItsComponent = component;
        fItsComponent.setLocation( new Point( getSelectionSize() >> 1, getSelectionSize() >> 1 ) );
        fNonZoomSize		= bounds.getSize();
        add( component );
    }

    /**
     * Builds a panel with a null layout, and it installs the mouse listeners, key bindings and
     * drop target only when eventHandler is true.
     */
    public BaseDrawingPanel( JFrame ParentFrame, Rectangle bounds, boolean sizeFixed,boolean eventHandler,int bleedExtra )
    {
        fParentFrame	= ParentFrame;
		fSizeFixed=sizeFixed;
		fEventHandler=eventHandler;

        fBleedExtra		= bleedExtra;
        Rectangle localBounds = new Rectangle(bounds);
        fNonZoomSize		= bounds.getSize();

        setBackground( Color.white );
        setOpaque( true );
        setLayout( null );

        // The bounds grow by the bleed on both sides while the location stays the same; for
        // example 600x800 with a bleedExtra of 10 gives 620x820.
        Rectangle newBounds = new Rectangle( localBounds );
        newBounds.width 	+= 2 * bleedExtra;
        newBounds.height 	+= 2 * bleedExtra;

        setBounds( newBounds );

		// The bindings go into the focused input map, so they work only while this panel has
		// focus; setSelect asks for focus whenever anything is selected.
		if (fEventHandler)
		{
			addMouseMotionListener( this );
			addMouseListener( this );

			//Duplicate Objects
			getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_D    ,KeyEvent.CTRL_MASK   ), "DuplicateSelected");
			// Each action checks isActivityEnabled first, so a subclass can switch off every
			// shortcut at once.
			getActionMap().put("DuplicateSelected", new AbstractAction("Duplicate") {
	            public void actionPerformed(ActionEvent evt) {
	            	if (isActivityEnabled())
	            		handleDuplicate();
	            }
	        });

			//Delete Objects
			getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_BACK_SPACE,0  ), "DeleteSelected");
			// Backspace and Delete map to the same action name, so both run handleDelete.
			getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_DELETE    ,0    ), "DeleteSelected");
			getActionMap().put("DeleteSelected", new AbstractAction("DeleteSelected") {
	            public void actionPerformed(ActionEvent evt) {
	            	if (isActivityEnabled())
	            		handleDelete();
	            }
	        });

			//Move Down Objects
			getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_KP_DOWN    ,0    ), "MoveSelectedDown");
			// The down binding also checks this panel's own lock flag; the per-item lock flags are
			// filtered later in moveSelected.
			getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_DOWN    ,0    ), "MoveSelectedDown");
			getActionMap().put("MoveSelectedDown", new AbstractAction("MoveSelectedLeft") {
	            public void actionPerformed(ActionEvent evt) {
	            	if (isActivityEnabled() && !isLocked())
	            	moveSelected(0,1);
	            }
	        });

			//Move Left Objects
			getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_KP_LEFT    ,0    ), "MoveSelectedLeft");
			getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_LEFT   ,0   ), "MoveSelectedLeft");
			getActionMap().put("MoveSelectedLeft", new AbstractAction("MoveSelectedLeft") {
	            public void actionPerformed(ActionEvent evt) {
	            	if (isActivityEnabled())
	            		moveSelected( -1, 0 );
	            }
	        });

			//Move Right Objects
			getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_KP_RIGHT    ,0    ), "MoveSelectedRight");
			getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_RIGHT  ,0  ), "MoveSelectedRight");
			getActionMap().put("MoveSelectedRight", new AbstractAction("MoveSelectedRight") {
	            public void actionPerformed(ActionEvent evt) {
	            	if (isActivityEnabled())
	            		moveSelected( 1, 0 );
	            }
	        });

			//Move Up Objects
			getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_KP_UP    ,0    ), "MoveSelectedUp");
			getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_UP  ,0  ), "MoveSelectedUp");
			getActionMap().put("MoveSelectedUp", new AbstractAction("MoveSelectedUp") {
	            public void actionPerformed(ActionEvent evt) {
	            	if (isActivityEnabled())
	            		moveSelected( 0, -1 );
	            }
	        });


			//Copy to Clipboard
			getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_C   ,KeyEvent.CTRL_MASK ), "CopySelected");
			getActionMap().put("CopySelected", new AbstractAction("CopySelected") {
	            public void actionPerformed(ActionEvent evt) {
	            	if (isActivityEnabled())
	            		copySelected();
	            }
	        });

			//Paste from Clipboard
			getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_V  ,KeyEvent.CTRL_MASK ), "PerformPaste");
			getActionMap().put("PerformPaste", new AbstractAction("PerformPaste") {
	            public void actionPerformed(ActionEvent evt) {
	            	if (isActivityEnabled())
	            		performPaste();
	            }
	        });

			//Cut to Clipboard
			getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_X  ,KeyEvent.CTRL_MASK ), "CutSelected");
			getActionMap().put("CutSelected", new AbstractAction("CutSelected") {
	            public void actionPerformed(ActionEvent evt) {
	            	if (isActivityEnabled())
	            		cutSelected();
	            }
	        });

			//Undo
			getInputMap().put(KeyStroke.getKeyStroke( KeyEvent.VK_Z   ,KeyEvent.CTRL_MASK  ), "PerformUndo");
			getActionMap().put("PerformUndo", new AbstractAction("PerformUndo") {
	            public void actionPerformed(ActionEvent evt) {
	            	if (isActivityEnabled())
	            		PerformUndo();
	            }
	        });

			// Drop support exists only on panels built as event handlers.
			setDropTarget(  );
		}
    }


    /**
     * Controls whether Ctrl or Shift in mouseClicked and dragBegin add to the selection instead of
     * replacing it.
     */
    public void allowMultipleSelection(boolean state)
    {
    	fAllowMultipleSelection = state;
	}



    public void setNonZoomSize ( int width, int height )
    {
    	fNonZoomSize=new Dimension(width,height);
    }


	public Dimension getNonZoomSize()
	{
		return fNonZoomSize;
	}




	/**
	 * Removes the listeners and the keypad arrow, Backspace and Ctrl shortcut strokes, then
	 * removes every action name; strokes still left in the input map, such as Delete and the plain
	 * arrows, then map to names with no action and do nothing.
	 */
	public void disableEventHandling()
    {

    		removeMouseMotionListener(this);
			removeMouseListener(this);
			getInputMap().remove(KeyStroke.getKeyStroke( KeyEvent.VK_D, KeyEvent.CTRL_MASK));
			getActionMap().remove("DuplicateSelected");
			getInputMap().remove(KeyStroke.getKeyStroke( KeyEvent.VK_BACK_SPACE,0  ) );
			getActionMap().remove("DeleteSelected");
			getInputMap().remove(KeyStroke.getKeyStroke( KeyEvent.VK_KP_DOWN,0    ) );
			getActionMap().remove("MoveSelectedDown");
			getInputMap().remove(KeyStroke.getKeyStroke( KeyEvent.VK_KP_LEFT,0    ) );
			getActionMap().remove("MoveSelectedLeft");
			getInputMap().remove(KeyStroke.getKeyStroke( KeyEvent.VK_KP_RIGHT,0    ) );
			getActionMap().remove("MoveSelectedRight");
			getInputMap().remove(KeyStroke.getKeyStroke( KeyEvent.VK_KP_UP,0    ) );
			getActionMap().remove("MoveSelectedUp");
			getInputMap().remove(KeyStroke.getKeyStroke( KeyEvent.VK_C,KeyEvent.CTRL_MASK   ) );
			getActionMap().remove("CopySelected");
			getInputMap().remove(KeyStroke.getKeyStroke( KeyEvent.VK_V,KeyEvent.CTRL_MASK   ) );
			getActionMap().remove("PerformPaste");
			getInputMap().remove(KeyStroke.getKeyStroke( KeyEvent.VK_X,KeyEvent.CTRL_MASK  ) );
			getActionMap().remove("CutSelected");
			getInputMap().remove(KeyStroke.getKeyStroke( KeyEvent.VK_Z,KeyEvent.CTRL_MASK  ) );
			getActionMap().remove("PerformUndo");
			// The drop target is only deactivated, not detached, and only if one was installed.
			if (getDropTarget()!=null)
			getDropTarget().setActive(false);
			fEventHandler=false;
    }

    public boolean isEventHandler()
    {
    	return fEventHandler;
    }


    /**
     * Empty hook that the Ctrl+Z binding calls; subclasses supply the undo.
     */
    public void PerformUndo()
    {
    }



	public void handleDelete() {
		deleteSelected();
	}


	/**
	 * The DropTarget constructor attaches itself to this component, so the new instance does not
	 * need to be stored. dragOver accepts every drag as a copy, and drop passes the event to
	 * dropAction.
	 */
	protected void setDropTarget (  ) {
		new DropTarget(this,DnDConstants.ACTION_COPY,new DropTargetListener(){
			public void dragEnter(DropTargetDragEvent e) {
			}
			public void dragOver(DropTargetDragEvent e) {
				e.acceptDrag(DnDConstants.ACTION_COPY);
			}
			public void dragExit(DropTargetEvent e) {
			}
			public void dropActionChanged(DropTargetDragEvent e) {
			}
			public void drop(DropTargetDropEvent evt){
				dropAction(evt);
			}
		});
	}

    /**
     * Returning null means doPopupMenu shows nothing unless a subclass provides a menu.
     */
    protected JPopupMenu getPopupMenu()
    {
        return null;
    }

    public void setClipboardProvider( ClipboardProvider clipboardProvider )
    {
        fClipboardProvider = clipboardProvider;
    }

    public void setBaseBaseDrawingItemProvider( BaseDrawingItemProvider baseBaseDrawingItemProvider )
    {
        fBaseDrawingItemProvider = baseBaseDrawingItemProvider;
    }

	public void setCommandHandler(CommandHandler cemmandHandler){
		fCommandHandler = cemmandHandler;
	}

    public CommandHandler getCommandHandler(){
		return fCommandHandler;
	}



    /**
     * Shallow copy through Object.clone; if cloning throws, the error is logged and this same
     * instance is returned.
     */
    public Object clone()
    {
    	BaseDrawingPanel object = this;
        try
        {
        	object = (BaseDrawingPanel) super.clone();
        }
        catch ( Exception e )
        {
            Debug.debug( e );
        }
        return object;
    }



    public void setBackgroundImage( BaseImage bgImage )
    {
    	setBackgroundImage(bgImage,false,true);
    }




    /**
     * Sizes the image to the page plus kBleed on each side and centers it on the panel, clamping
     * its origin to at most (-kBleed,-kBleed). With a bleed b on a panel exactly the page size,
     * the image is (W+2b)x(H+2b) at (-b,-b), so it overhangs every edge by b. A null image removes
     * all backgrounds.
     */
    public void setBackgroundImage ( BaseImage bgImage, boolean infoIsSet, boolean replace )
    {
    	BaseImage backgroundImage=bgImage;

    	if(bgImage!=null)
    	{
    		Dimension size=fNonZoomSize;
            Rectangle bounds = new Rectangle( size.width + 2 * PDFPrinting.kBleed, size.height + 2 * PDFPrinting.kBleed );
            Rectangle loc=GeometricTransforms.centerRectOnRect(bounds,new Rectangle(getSize()));
            loc.setLocation(Math.min(-PDFPrinting.kBleed,loc.x),Math.min(-PDFPrinting.kBleed,loc.y));
            bgImage.setBounds( loc );
    	}


        // Only when infoIsSet is false are the size and location set again, this time centered on
        // the image's own resulting size.
        if ( bgImage != null && !infoIsSet )
        {
        	Dimension size=fNonZoomSize;
        	bgImage.setSize( size.width + 2 * PDFPrinting.kBleed, size.height + 2 * PDFPrinting.kBleed );
        	Rectangle loc=GeometricTransforms.centerRectOnRect(new Rectangle( bgImage.getSize() ),new Rectangle(getSize()));
        	loc.setLocation(Math.min(-PDFPrinting.kBleed,loc.x),Math.min(-PDFPrinting.kBleed,loc.y));
            bgImage.setLocation( loc.x, loc.y);
        }


        if(bgImage!=null)
        	backgroundImage.setOwner(this);

    	// replace=true clears every existing background first; false stacks the image as a
    	// translucent overlay.
    	addBackground(backgroundImage,replace);
    }

	/**
	 * Looks up each background's index again before removing it, because removing one shifts the
	 * indices of the rest.
	 */
	private void removeBackground()
	{
    	if (hasBackground())
    	{
    		Component [] comp=getBackgroundImageList();
    		for (int i=0;i<comp.length;i++)
    		{
    			int index=getIndexOf(comp[i]);
    			remove(index);
    		}
    	}
    }

    /**
     * Removes only the last component in the background layer list; nothing happens when there is
     * no background.
     */
    public void removeBackgroundOverlay()
    {
    	if (hasBackground())
    	{
    		Component [] comp=getBackgroundImageList();
			int index=getIndexOf(comp[comp.length-1]);
			remove(index);
    	}
    }



    /**
     * A stacked overlay gets transparency 1/(n+3), where n is the number of backgrounds already
     * present: one existing background gives 0.25 and two give 0.2.
     */
    private void addBackground(BaseImage bgImage,boolean replace)
    {
        if ( bgImage != null )
        {
        	if (replace)
        		removeBackground();
        	else if (hasBackground())
        	{
        		Component [] comp=getBackgroundImageList();
        		bgImage.setTrasparency(1/(float)(comp.length+3));
        	}
        	add(bgImage,BACKGROUND_LAYER);
        }
        else
        {
        	removeBackground();
        }
    }



    /**
     * Adds the given components without removing the current ones; a null or empty array removes
     * every background instead.
     */
    public final void restoreBackgroundImage(Component [] img)
    {
    	if (img!=null&&img.length>0 )
    	{
    		for (int i=0;i<img.length;i++)
    	        add(img[i], BACKGROUND_LAYER );
    	}
    	else
    	removeBackground();
    }




    public final BaseImage getBackgroundImage()
    {
    	// Returns the first component in the background layer, or null when there is none.
    	return hasBackground()?(BaseImage) getBackgroundImageList()[0]:null;
    }

    public final Component [] getBackgroundImageList()
    {
    	return getComponentsInLayer(BACKGROUND_LAYER);
    }

    public final boolean hasBackground()
    {
    	Component [] comp=getBackgroundImageList();
    	return comp!=null&&comp.length>0;
    }


    /**
     * Sets the transform and repaints; use silenSetTransform to change it without a repaint.
     */
    public final void setTransform( AffineTransform transform )
    {
	   silenSetTransform(transform);
	   repaint();
    }



	/**
	 * On the top panel the component is resized to the zoomed page size only when both dimensions
	 * grow, and otherwise to the unzoomed size; for 600x800 at scale 2 that is 1200x1600, while at
	 * scale 0.5 it stays 600x800. super.setSize is used so the selection-margin logic in setSize
	 * is skipped.
	 */
	public final void silenSetTransform ( AffineTransform transform )
	{
		fTransform = transform;
		if(isTopDrawingPanel())
		{
			if(transform!=null&&fNonZoomSize!=null&&fNonZoomSize.width>0&&fNonZoomSize.height>0)
			{
				Dimension newSize=getScreenSize(new Dimension(fNonZoomSize.width,fNonZoomSize.height));
			if(newSize.width>fNonZoomSize.width&&newSize.height>fNonZoomSize.height)
				super.setSize(newSize);
				else
					super.setSize(fNonZoomSize);
			}
		}
	}

    public final AffineTransform getTransform()
    {
        return fTransform;
    }

	/**
	 * Rotates about the panel's center without the top-panel and lock checks; zero gives an
	 * identity transform rather than null. For a 106x56 wrapper the pivot is (53,28).
	 */
	private final void setRotationAskNoQuestion(int rotation)
	{
		BaseDrawingItem component = (BaseDrawingItem) getItsComponent();
		fRotation = rotation;
		fTransform = rotation==0? new AffineTransform():AffineTransform.getRotateInstance( GeometricTransforms.degree2Radian( rotation ), getSize().width >> 1, getSize().height >> 1 );
		setTransform( fTransform );
	}

    /**
     * Ignored on the top panel and on locked wrappers, so a wrapper must already have a parent
     * before its rotation can be set.
     */
    public final void setRotation( int rotation )
    {
        if ( !isTopDrawingPanel() && !isLocked())
			setRotationAskNoQuestion(rotation);
    }

    public final int getRotation()
    {
        return fRotation;
    }

    /**
     * The panel's own size grown by kBleed on every side, with its origin at (-kBleed,-kBleed).
     */
    public final Rectangle getPrintingBounds()
    {
        Rectangle itsBounds = new Rectangle( getSize() );
        itsBounds.grow( PDFPrinting.kBleed, PDFPrinting.kBleed );
        return itsBounds;
    }

    /**
     * The current size minus the bleedExtra margin on both sides; 620x820 with a bleedExtra of 10
     * gives 600x800.
     */
    public final Dimension getPrintingSize()
    {
        Dimension itsSize = getSize();
        return new Dimension( itsSize.width - fBleedExtra * 2, itsSize.height - fBleedExtra * 2 );

    }

    public final JFrame getJFrame()
    {
        return fParentFrame;
    }

    public final void setJFrame( JFrame parentFrame )
    {
        fParentFrame = parentFrame;
    }

	/**
	 * Always reads the grid of the top panel, so wrappers share it; setGrid writes only this
	 * panel's own field.
	 */
	public final Grid getGrid()
    {
        return getDrawingPanel().fGrid;
    }

	public final void setGrid( Grid grid )
    {
        fGrid = grid;
        repaint();
    }






   public boolean isTopDrawingPanel()
    {
        return this == getDrawingPanel();
    }

    /**
     * Walks up through parents for as long as they are BaseDrawingPanels, so the result is the
     * outermost such panel, or this panel when it has no such parent.
     */
    public BaseDrawingPanel getDrawingPanel()
    {
        Component c = getParent();
        if ( c != null && c instanceof BaseDrawingPanel )
            return ( (BaseDrawingPanel) c ).getDrawingPanel();
        return this;

    }

    /**
     * A wrapper with a transform turns the dirty area into its rotated bounding box, shifts it by
     * its own location and asks the parent to repaint that area. For example, with an identity
     * transform at location (50,40), the area (0,0,10,20) becomes (50,40,10,20) in the parent.
     */
    public void repaint( long tm, int x, int y, int width, int height )
    {
        Component c = getParent();
        if ( fTransform != null && c != null && c instanceof BaseDrawingPanel )
        {
            Rectangle dirtyRect = new Rectangle( x, y, width, height );
            Rectangle r = fTransform.createTransformedShape( dirtyRect ).getBounds();
            Point loc = getLocation();
            r.translate( loc.x, loc.y );
            c.repaint( tm, r.x, r.y, r.width, r.height );
        }
        else
            super.repaint( tm, x, y, width, height );
    }

    /**
     * All repaint overloads lead to the five-argument form, so the rotation mapping always
     * applies.
     */
    public void repaint( Rectangle dirtyRect )
    {
        repaint( 0, dirtyRect.x, dirtyRect.y, dirtyRect.width, dirtyRect.height );
    }

    public void repaint()
    {
        Rectangle r = new Rectangle( getSize() );
        repaint( r );
    }

    public void repaint( int x, int y, int width, int height )
    {
        repaint( 0, x, y, width, height );
    }

    /**
     * Falls back to the whole panel when no clip shape has been set.
     */
    private Shape getClipShape()
    {
        return fClipRect != null ? fClipRect : new Rectangle( getSize() );
    }

    /**
     * Hook called after the children on the top panel in paint, print and print-quality export; it
     * does nothing here.
     */
    protected void hideNonPrintableArea( Graphics g )
    {

    }

    /**
     * Identity hook; paint uses its result as the clip for the top panel.
     */
    protected Rectangle adjustForGutter(Rectangle bounds)
    {
      return bounds;
    }

    public void paint( Graphics g )
    {
        paint(g,true);
    }

    /**
     * The caller's transform and clip are saved and restored in finally, so an exception in a
     * child or a hook leaves the Graphics as it was. The order is: background fill and images,
     * border, children, then on the top panel the non-printable cover and the border again, then
     * selection handles and postPaint on top.
     */
    public void paint( Graphics g , boolean adjustForGutter)
    {
        AffineTransform saveAT = ((Graphics2D) g).getTransform();
        Shape svClip = ((Graphics2D) g).getClip();
        try
        {
            Rectangle itsBounds = new Rectangle(getSize());

            if ( fTransform != null )
            {
                ((Graphics2D) g).transform( fTransform );
            }

            // This clip is given in page units, because the zoom transform has already been
            // applied above.
            if (adjustForGutter&&isTopDrawingPanel())
              itsBounds = adjustForGutter(new Rectangle(getNonZoomSize()));


                g.clipRect( itsBounds.x, itsBounds.y, itsBounds.width, itsBounds.height );


                paintComponent( g );
                paintBorder( g );
                paintChildren( g );
                if ( isTopDrawingPanel() )
                {
                    hideNonPrintableArea( g );
                    paintBorder( g );
                }

            paintSelection( g );
            postPaint(g);

        }
        catch ( Exception e )
        {
            Debug.debug( e );
        }
        finally
        {
            ((Graphics2D) g).setTransform( saveAT );
            ((Graphics2D) g).setClip( svClip );
        }
    }

    /**
     * Draws the rubber band from mouseDragged, and the grid only on an event-handling panel and
     * never into the off-screen image from getAsBufferedImage.
     */
    public void postPaint(Graphics g)
    {
        if ( fDragRect != null )
        {
            g.setColor( Color.black );
            g.drawRect( fDragRect.x, fDragRect.y, fDragRect.width, fDragRect.height );
        }
        if ( fGrid != null && isEventHandler() && !drawingAsBufferedImage(g) )
            fGrid.DrawGrid( g, fNonZoomSize);

    }


	public boolean getDrawOpaque()
	{
		return drawOpaque;
	}

	public void setDrawOpaque( boolean val )
	{
		drawOpaque = val;
	}

	/**
	 * When false, the top panel leaves out its background-color fill.
	 */
	protected boolean drawOpaque = true;
    protected void paintComponent( Graphics g )
    {
        super.paintComponent( g );
        // The fill is one pixel larger on every side than the panel; a 600x800 panel fills
        // (-1,-1,602,802).
        if ( isTopDrawingPanel() && drawOpaque)
        {
            g.setColor(getBackground());
            Rectangle r = new Rectangle(getSize());
            r.grow(1,1);
            g.fillRect(r.x,r.y,r.width,r.height);
        }

        // Called for every panel, but only panels with components in the background layer draw
        // anything here.
        paintBackground( g );
    }

    /**
     * Each background's paintComponent is called with this panel's Graphics, with no shift to the
     * background's location, in layer-list order; the lock icon is then drawn over them.
     */
    protected void paintBackground( Graphics g )
    {
    	if(hasBackground())
    	{
    		Component [] bgs=getBackgroundImageList();
    		for (int i=0;i<bgs.length;i++)
    			((BaseImage)bgs[i]).paintComponent(g);
    		drawSelctionControls(g,kShowLockTag);
    	}
    }

    /**
     * The order in which layers are drawn; both child loops start at index 1, so BACKGROUND_LAYER
     * is never drawn as a child, and NON_PRINTABLE_LAYER comes last and lands on top.
     */
    static final int[] layers = new int[]
    { BACKGROUND_LAYER, DEFAULT_LAYER, PALETTE_LAYER, MODAL_LAYER, POPUP_LAYER, DRAG_LAYER,NON_PRINTABLE_LAYER };


    /**
     * On screen only background components are excluded; when printing, non-printable ones are
     * excluded as well.
     */
    private boolean shouldDrawChiled(Component component,boolean isPrinting)
    {
    	boolean result=true;
    	int layer=getLayer(component);
    	if(isPrinting)
    		result=layer!=BACKGROUND_LAYER.intValue()&&layer!=NON_PRINTABLE_LAYER.intValue();
    	else
    		result=layer!=BACKGROUND_LAYER.intValue();
    	return result;
    }



    /**
     * A null clip counts every item as visible.
     */
    protected boolean itemVisibale(Rectangle clip,Rectangle item)
    {
    	return clip==null?true:clip.intersects(item);
    }

    /**
     * getComponentsInLayer lists position 0, the frontmost, first, so looping from the end paints
     * back to front. addDrawingItem inserts at position 0, so the newest item is drawn last.
     * Children outside the clip are skipped, and each child's translation is undone in finally.
     */
    protected void paintChildren( Graphics g )
    {
    	Rectangle clip=g.getClipBounds();
        for ( int layer = 1; layer < layers.length; layer++ )
        {
            Component[] comps = getComponentsInLayer( layers[layer] );
            if ( comps != null && comps.length > 0 )
            {
                for ( int i = comps.length - 1; i >= 0; i-- )
                {
                    if ( shouldDrawChiled(comps[i],false)&&itemVisibale(clip, comps[i].getBounds()) )
                    {
                        AffineTransform saveAT = ((Graphics2D) g).getTransform();
                        try
                        {
                            Point itsLocation = comps[i].getLocation();
                            ((Graphics2D) g).translate( itsLocation.x, itsLocation.y );
                            comps[i].paint( g );
                        }
                        catch ( Exception e )
                        {
                            Debug.debug( e );
                        }
                        finally
                        {
                            ((Graphics2D) g).setTransform( saveAT );
                        }
                    }
                }
            }
        }

    }

    protected void paintBorder( Graphics g )
    {
        super.paintBorder( g );
    }

    /**
     * Only the top panel draws the tag, with a font size of a fifth of its width, so a
     * 600-pixel-wide panel uses size 120.
     */
    public void printProofTag( Graphics g )
    {
        if ( isTopDrawingPanel() )
        {
            AffineTransform saveAT = ((Graphics2D) g).getTransform();
            try
            {
                PDFWriter.drawProofTag( (Graphics2D) g, new Font( "Ariel", Font.PLAIN, 2 * getWidth() / 10 ), getWidth(), getHeight(), false, 0, 0 );
            }
            catch ( Exception e )
            {
                Debug.debug( e );
            }
            finally
            {
                ((Graphics2D) g).setTransform( saveAT );

            }
        }
    }

    /**
     * The bleed offset of the page, reduced by fBleedExtra.
     */
    public Point getPageBasedBleed()
    {
    	// If bleedExtra equals kBleed the offset is (0,0), which means the panel margin already
    	// covers the whole bleed.
    	return new Point(PDFPrinting.kBleed-fBleedExtra,PDFPrinting.kBleed-fBleedExtra);
    }

    /**
     * The top panel moves by the page bleed instead of applying its zoom, so print output is
     * always at page scale; wrappers apply their rotation. Only the transform is restored
     * afterwards, not the clip.
     */
    public void print( Graphics g )
    {
        AffineTransform saveAT = ((Graphics2D) g).getTransform();
        try
        {
            boolean isTopPanel = isTopDrawingPanel();
            if ( isTopPanel )
            {
            	Point bleed=getPageBasedBleed();
                g.translate( bleed.x, bleed.y );
            }
            else
            {
                if ( fTransform != null )
                {
                    ((Graphics2D) g).transform( fTransform );
                }
            }

    		printComponent( g );
    		if ( !isTopPanel )
    			printBorder( g );

    		printChildren( g );
    		if ( isTopPanel )
    			hideNonPrintableArea( g );
        }
        catch ( Exception e )
        {
            Debug.debug( e );
        }
        finally
        {
            ((Graphics2D) g).setTransform( saveAT );
        }
    }


    /**
     * Uses the same back-to-front order as paintChildren, but with no visibility test and with
     * non-printable layers skipped. The transform is restored without finally, so an exception
     * from a child reaches the catch in print.
     */
    protected void printChildren( Graphics g )
    {
        for ( int layer = 1; layer < layers.length; layer++ )
        {
            Component[] comps = getComponentsInLayer( layers[layer] );
            if ( comps != null && comps.length > 0 )
            {
                for ( int i = comps.length - 1; i >= 0; i-- )
                {
                    if ( shouldDrawChiled(comps[i],true))
                    {
                        AffineTransform saveAT = ((Graphics2D) g).getTransform();
                        Point itsLocation = comps[i].getLocation();
                        ((Graphics2D) g).translate( itsLocation.x, itsLocation.y );
                        comps[i].print( g );
                        ((Graphics2D) g).setTransform( saveAT );
                    }
                }
            }
        }

    }

    /**
     * Expands the clip rect by bleed.
     */
    protected Rectangle adjustForBleed ( Rectangle r ) {
    	// Works on a copy, so the caller's rectangle is left unchanged.
    	Rectangle rect=new Rectangle(r);
    	rect.grow(PDFPrinting.kBleed,PDFPrinting.kBleed);
        return rect;
    }


    /**
     * If there are backgrounds they are printed; otherwise only the top panel fills its background
     * color, and only when that color is not white.
     */
    public void printComponent( Graphics g )
    {
    	if(hasBackground())
    		printBackground(g);
        else if ( isTopDrawingPanel() )
        {
            Color bg = getBackground();
            if ( bg != null && bg.equals( Color.WHITE )==false )
            {

            	Shape svClip = g.getClip();
                AffineTransform svTRansform = ((Graphics2D) g).getTransform();
                // get the clip bounds

                Rectangle clipRect = new Rectangle( 0, 0, getSize().width - 1, getSize().height - 1 );
                // The fill covers the panel minus one pixel, grown by kBleed; a 600x800 panel with
                // bleed b fills (-b,-b,599+2b,799+2b).
                clipRect = adjustForBleed( clipRect );

                // set the clip to that
                ((Graphics2D) g).setClip( clipRect );
                Color svColor = g.getColor();
                g.setColor( bg );
                g.fillRect( clipRect.x, clipRect.y, clipRect.width, clipRect.height );
                g.setColor( svColor );
                // return the original clip and transform
                ((Graphics2D) g).setTransform( svTRansform );
                ((Graphics2D) g).setClip( svClip );
            }
        }
    }





	/**
	 * Clips to the same bleed-grown rectangle as printComponent, prints every background in list
	 * order, then restores the clip and transform.
	 */
	public void printBackground ( Graphics g )
	{
		 Shape svClip = g.getClip();
         AffineTransform svTRansform = ((Graphics2D) g).getTransform();
         // get the clip bounds
         Rectangle clipRect = new Rectangle( 0, 0, getSize().width - 1, getSize().height - 1 );
         clipRect = adjustForBleed( clipRect );
         // set the clip to that
         ((Graphics2D) g).setClip( clipRect );
         Component [] bgs=getBackgroundImageList();
         for (int i=0;i<bgs.length;i++)
        	 ((BaseImage)bgs[i]).printComponent(g);
         // return the original clip and transform
         ((Graphics2D) g).setTransform( svTRansform );
         ((Graphics2D) g).setClip( svClip );
	}


	/**
	 * Hit-tests the press point in this panel's local coordinates. A requested kRotate or
	 * kInternalDrag is returned as it is; otherwise the corners are tested first, then the edges,
	 * then the rotate, edit and internal-drag icons, and each icon counts only if the item allows
	 * that action. On a very small item a corner therefore wins over an overlapping edge.
	 */
	private int setDragType( MouseEventOwner eventOwner, int type )
	{
	    Point curentMouse = eventOwner.globalToLocal(eventOwner.getFirstMouse());
		Rectangle r = new Rectangle( getSize() );
		r.grow( -( getSelectionSize() >> 1 ), -( getSelectionSize() >> 1 ) );
	    int dragType = kBodyDrag;
	    if(type == kRotate || type == kInternalDrag)
	        dragType = type;
	    else
	    {
	        dragType = kBodyDrag;


	        SupportsUICommands component = getSelectedEditableItem(this);
	        if ( new Rectangle(getSelectionRect(kTopLeft)).contains(curentMouse.x,curentMouse.y) )
	            dragType = kTopLeft;
	        else if ( new Rectangle(getSelectionRect(kBottomLeft)).contains(curentMouse.x,curentMouse.y) )
	            dragType = kBottomLeft;
	        else if ( new Rectangle(getSelectionRect(kTopRight)).contains(curentMouse.x,curentMouse.y) )
	            dragType = kTopRight;
	        else if ( new Rectangle(getSelectionRect(kBootomRight)).contains(curentMouse.x,curentMouse.y) )
	            dragType = kBootomRight;
	        else if ( new Rectangle(getSelectionRect(kTop)).contains(curentMouse.x,curentMouse.y) )
	            dragType = kTop;
	        else if ( new Rectangle(getSelectionRect(kBottom)).contains(curentMouse.x,curentMouse.y) )
	            dragType = kBottom;
	        else if ( new Rectangle(getSelectionRect(kRight)).contains(curentMouse.x,curentMouse.y) )
	            dragType = kRight;
	        else if ( new Rectangle(getSelectionRect(kLeft)).contains(curentMouse.x,curentMouse.y) )
	            dragType = kLeft;
	        else if ( component!= null &&  new Rectangle( getControlRect(kRotateSelectionTag) ).contains(curentMouse.x,curentMouse.y ) && component.canRotate() )
                dragType = kRotate;
	        else if ( component!= null &&  new Rectangle( getControlRect(kEditSelectionTag) ).contains(curentMouse.x,curentMouse.y ) && component.canEdit() )
	            dragType = kEditDrag;
	        else if ( component!= null &&  new Rectangle( getControlRect(kInternalDragSelectionTag) ).contains(curentMouse.x,curentMouse.y ) && component.canMoveInteranly())
	            dragType = kInternalDrag;
	    }


	    return dragType;
	}



    /**
     * The top panel reports its first background image, or null when it has none; a wrapper
     * reports its wrapped item.
     */
    public JComponent getItsComponent()
    {
	    JComponent result = null;
	    if(isTopDrawingPanel())
	    {
	        if ( hasBackground() )
	            result = getBackgroundImage();
	    }
	    else
	        result = fItsComponent;
	    return result;
    }

    /**
     * Returns the stored field directly, with no top-panel check.
     */
    public JComponent getComponent()
    {
        return fItsComponent;
    }

    public int getAngale(Point pt)
    {
        return getAngale(pt.x,pt.y);
    }

    /**
     * Compass angle of a point around the panel center: 0 is straight up and the angle grows
     * clockwise. On a 100x100 panel, (50,0) gives 0, (100,50) gives 90, (100,100) gives 135,
     * (0,100) gives 225 and (0,0) gives 315; the exact center gives 270.
     */
    public int getAngale(int x,int y)
    {

        int cx = getSize().width >> 1;
        int cy = getSize().height >> 1;
        int px = x - cx;
        int py = cy - y;
        int degree = 0;

        if ( py == 0 )
            degree = px > 0 ? 90 : 270;
        else
        {
            degree = (int) Math.toDegrees( Math.atan( (double) Math.abs( py ) / Math.abs( px ) ) );
            if ( px > 0 && py < 0 )
                degree += 90;
            else if ( px < 0 && py < 0 )
                degree = 270 - degree;
            else if ( px < 0 && py > 0 )
                degree += 270;
            else
                degree = 90 - degree;
        }
        return degree;
    }

    /**
     * No-argument hook that setSize calls after each resize.
     */
    public void setToolTipText(){}

    public void resizeSetBounds(Rectangle r,int anchor)
    {
        setBounds(r,anchor);
    }

    /**
     * Rotation is removed for the change so the size applies in unrotated geometry, then put back.
     * With an anchor, the new rectangle is placed on the old bounds at that anchor so that side
     * stays put; with kNoAnchor the location comes from r.
     */
    public void setBounds(Rectangle r,int anchor)
    {

        int rotation = getRotation();
        setRotationAskNoQuestion(0);
        Rectangle current = new Rectangle(getBounds());
        setSize(r.getSize());
        Rectangle rb = new Rectangle(getSize());
        Point loc = anchor != kNoAnchor ? GeometricTransforms.positionRectOnRect(rb,current,anchor).getLocation() : r.getLocation();
        setLocation(loc );
        setRotationAskNoQuestion(rotation);
    }

    /**
     * Sends the standard setBounds through the anchored overload with kNoAnchor.
     */
    public void setBounds( Rectangle r )
{
       Rectangle nr=r;
       if(fSizeFixed);
           setBounds(nr,kNoAnchor);
    }


    /**
     * For a wrapper, the margin is taken off, the wrapped item sets its own size and may change
     * it, and the margin is added back. A request of 106x56 gives the item 100x50; if the item
     * settles on 100x60, the wrapper becomes 106x66.
     */
    public void setSize( Dimension d )
{
       Dimension actualSize=d;
       if ( fItsComponent != null )
       {
           actualSize = new Dimension(d.width - getSelectionSize(), d.height- getSelectionSize());
           fItsComponent.setSize( actualSize );
           actualSize = fItsComponent.getSize();
           actualSize = new Dimension( actualSize.width + getSelectionSize(), actualSize.height + getSelectionSize() );

       }
       int rotation = fRotation;
       // setRotation does nothing on top or locked panels, so for those the resize happens with
       // their current transform.
       setRotation( 0 );
       super.setSize( actualSize );
       setRotation( rotation );
       setToolTipText();
    }


    protected int getSelectionSize()
    {
        return kSelectionSize;
    }

    /**
     * Handle centers lie on the panel inset by half the margin. For a 106x56 wrapper the inset is
     * (3,3,100,50): the top-left handle is centered at (3,3), bottom-right at (102,52), right at
     * (103,28) and bottom at (53,53).
     */
    private Rectangle getSelectionRect(int type)
    {

        Rectangle r = new Rectangle( getSize() );
        r.grow( -( getSelectionSize() >> 1 ), -( getSelectionSize() >> 1 ) );

        Rectangle result = null;

        switch(type)
{
            case kTopLeft :
                result =  getSelectionRect(r.x, r.y);
                break;
            case kTopRight :
                result = getSelectionRect(r.x + r.width-1, r.y);
                break;
            case kBottomLeft :
                result = getSelectionRect(r.x, r.y+r.height-1 );
                break;
            case kBootomRight :
                result = getSelectionRect(r.x+r.width-1, r.y+r.height-1);
                break;
            case kLeft :
                result = getSelectionRect(r.x, r.y + r.height/2 );
                break;
            case kRight :
                result = getSelectionRect(r.x + r.width, r.y + r.height/2);
                break;
            case kBottom :
                result = getSelectionRect(r.x+r.width / 2, r.y + r.height);
                break;
            case kTop :
                result = getSelectionRect(r.x+r.width / 2, r.y);
                break;
            default :
                result = getSelectionRect(r.x, r.y);
        }

        return result;
    }


    /**
     * Selection handle rectangle centered on the given point, sized for the current zoom.
     */
    private Rectangle getSelectionRect(int x, int y)
    {
        int selectionSize = getSelectionSize();
        AffineTransform transform = getDrawingPanel().getTransform();

        try
        {
		    // The handle size is run back through the top panel's zoom so handles keep a constant
		    // size on screen; under a pure scale of 2, 6 becomes 3.
		    if ( transform != null )
			{
				Point p = new Point( getSelectionSize(), getSelectionSize() );
			    transform.inverseTransform( p, p );
			    selectionSize = p.x;
			}
		}
		catch ( Exception e )
		{
			Debug.debug( e );
		}

        // A 1x1 rectangle grown by half the size on each side: size 6 gives a 7x7 handle at
        // (x-3,y-3), and size 3 gives 3x3 at (x-1,y-1).
        Rectangle result = new Rectangle(x, y,1,1);
        result.grow(selectionSize  >> 1,selectionSize  >> 1);
        return result ;
    }
    /**
     * Uses the look and feel's list selection color.
     */
    protected Color getSelectionColor()
    {
    	return UIManager.getLookAndFeel().getDefaults().getColor("List.selectionBackground");
    }

   /**
    * Locked items show only the frame and the passive icons, with no resize handles and no rotate
    * control. The frame is inset by 2 and shrunk by 5, so a 106x56 wrapper gets (2,2,101,51).
    */
   private void paintSelection( Graphics g )
    {
        if ( fSelected)
        {
            Color c =  getSelectionColor();
            g.setColor( c );

            ( (Graphics2D) g ).setStroke( new BasicStroke( 1 ) );

            if(!isLocked())
            {

                drawSelectionRect(g, kTopLeft,true);
                drawSelectionRect(g, kBottomLeft,true);
                drawSelectionRect(g, kTopRight,true);
                drawSelectionRect(g, kBootomRight,true);

                drawSelectionRect(g, kLeft,true);
                drawSelectionRect(g, kRight,true);
                drawSelectionRect(g, kTop,true);
                drawSelectionRect(g, kBottom,true);
                drawSelctionControls(g,kRotateSelectionTag);
            }
            drawSelctionControls(g,kEditSelectionTag);
            drawSelctionControls(g,kInternalDragSelectionTag);
            drawSelctionControls(g,kShowControlsTag);
            drawSelctionControls(g,kShowLockTag);
            ( (Graphics2D) g ).setStroke( new BasicStroke( 1 ) );

            Rectangle frame = new Rectangle( getSize() );

            frame.setBounds(frame.x + 2, frame.y + 2, frame.width - 5, frame.height - 5);
            g.drawRect( frame.x, frame.y, frame.width, frame.height );

        }
    }


    /**
     * Default 20x20 control size, used for hit-testing in setDragType.
     */
    private Rectangle getControlRect(int type)
    {
        Dimension size =new Dimension(20,20) ;
        return getControlRect(type,size);
    }

    /**
     * Places the control's center: rotate at (w/2, h/4), internal drag at the panel center, lock
     * at (24,24), and edit and show-controls near the right edge inset by 8 plus the icon size.
     * Sizes are scaled back through the top panel's zoom like the handles. An unknown tag gives an
     * empty rectangle at the origin, which nothing can hit.
     */
    private Rectangle getControlRect(int type,Dimension size)
    {
        Rectangle r = new Rectangle( getSize() );
        Point location = null;
        Rectangle result = new Rectangle();
        Dimension localSize=size;
        if(type==kRotateSelectionTag)
            location = new Point( (r.x+r.width)/2  , (r.y+r.height)/4);
        else if(type==kEditSelectionTag)
            location = new Point( r.x+r.width-8-size.height , r.y+r.height -8-size.width);
        else if(type==kShowControlsTag)
            location = new Point( r.x+r.width-8-size.width , r.y + 8 + size.height);
        else if(type==kInternalDragSelectionTag)
            location = new Point( (r.x+r.width)/2  , (r.y+r.height)/2);
        else if(type==kShowLockTag)
            location = new Point( r.x+24  ,r.y+24);

        if(location!=null)
        {
		    AffineTransform transform = getDrawingPanel().getTransform();

			try
			{
				if ( transform != null )
				{
				    Point pt = new Point(size.width ,size.height );
				    Point localPt = pt;
				    transform.inverseTransform( pt, localPt );
					localSize=new Dimension(localPt.x,localPt.y);
			    }
			}
			catch ( Exception e ) {	}

            result = new Rectangle(localSize 	);
            result.setLocation(location.x - localSize.width/2,location.y-localSize.height/2);

        }
        return result;
    }


    /**
     * With doLine, a line is drawn from the panel's top edge down to the control's center, linking
     * the rotate icon to the item; the image is drawn the same way whether or not doFrame is set.
     */
    private void drawSelectionControl(Graphics g,Rectangle location ,Image image,boolean doLine,boolean doFrame)
    {
        if(doLine)
        {
            Point center = new Point(location.x +  location.width/2, location.y + location.height/2);
            g.drawLine( center .x,0,center .x, center.y );
        }

        int kCorner = 2+location.width/2;

        if(doFrame)
        {
           g.drawImage( image ,location.x,location.y,location.width,location.height,null);
        }
        else
            g.drawImage( image ,location.x,location.y,location.width,location.height,null);
    }

    /**
     * The control icons are painted only when a subclass returns true here; setDragType still
     * hit-tests the control areas either way.
     */
    protected boolean supportSpecialSelectionCommands()
    {
        return false;
    }
    /**
     * Icon files are loaded from the resource directory on every paint. The edit and lock icons
     * come from getCursorImage, which must return an image for those tags in any subclass that
     * enables special commands. kShowControlsTag has no branch, so nothing is drawn for it.
     */
    private void drawSelctionControls(Graphics g,int type)
    {
        if (supportSpecialSelectionCommands()){
        Rectangle r = new Rectangle( getSize() );
        SupportsUICommands component = getSelectedEditableItem(this);
        if(component!= null)
        {
            if(type==kRotateSelectionTag && component.canRotate())
            {
            	 ImageIcon icon = new ImageIcon( new File( BridevikUtils.getResourceDir(), "rotateCancel.png" ).getAbsolutePath() );
            	 Image control=icon.getImage();
                 Rectangle location = getControlRect(type,new Dimension(control.getWidth(null),control.getHeight(null)));
                 drawSelectionControl( g, location, control, true,false);
            }
            else if(type==kEditSelectionTag)
            {
                if(component.canEdit())
                {
                    Image control = getCursorImage(kEditSelectionTag);
                    Rectangle location = getControlRect(type,new Dimension(control.getWidth(null),control.getHeight(null)));
                    drawSelectionControl( g, location, control, false,true);
                }
            }
            else if(type==kInternalDragSelectionTag)
            {
                if(component.canMoveInteranly())
                {
                	 ImageIcon icon = new ImageIcon( new File( BridevikUtils.getResourceDir(), "move_32.gif" ).getAbsolutePath() );
                	 Image control=icon.getImage();
                     Rectangle location = getControlRect(type,new Dimension(control.getWidth(null),control.getHeight(null)));
                     drawSelectionControl( g, location, control, false,false);
                }
            }
            else if(type==kShowLockTag)
            {
                if(isLocked())
                {
                    Image control = getCursorImage(kShowLockTag);
                    Rectangle location = getControlRect(type,new Dimension(control.getWidth(null),control.getHeight(null)));
                    drawSelectionControl( g, location, control, false,false);
                }
            }

        }
    }
    }

    /**
     * The handle is first cut to the current clip bounds, so handles partly outside the painted
     * area are trimmed.
     */
    private void drawSelectionRect( Graphics g, int type,boolean fill)
    {
        Rectangle r = getSelectionRect(type);
        r = r.intersection( g.getClip().getBounds() );
        if(fill)
            g.fillRect( r.x, r.y, r.width, r.height );
        else
            g.drawRect( r.x, r.y, r.width, r.height );
    }


    /**
     * Debug outline: four nested rectangles 2 pixels apart in black, red, green and blue, with the
     * previous stroke restored afterwards.
     */
    public void debugPaintComponent( Graphics g )
    {

        Rectangle r = new Rectangle( getSize() );
        r.width--;
        r.height--;

        Stroke currentStroke = ((Graphics2D) g).getStroke();
        ( (Graphics2D) g ).setStroke( new BasicStroke( new Integer( 1 ).floatValue() ) );

        g.setColor( Color.black );
        g.drawRect( r.x, r.y, r.width, r.height );
        r.grow( -2, -2 );
        g.setColor( Color.red );
        g.drawRect( r.x, r.y, r.width, r.height );
        r.grow( -2, -2 );
        g.setColor( Color.green );
        g.drawRect( r.x, r.y, r.width, r.height );
        r.grow( -2, -2 );
        g.setColor( Color.blue );
        g.drawRect( r.x, r.y, r.width, r.height );
        ( (Graphics2D) g ).setStroke( currentStroke );
    }



    /**
     * Takes the first selected child in component order, not the one marked by firstSelected;
     * returns null with no selection.
     */
    private SupportsUICommands getSelectedEditableItem()
    {
        Vector sel = getSelectedItems();
        if ( sel.isEmpty() )
            return null;
        BaseDrawingPanel dp = (BaseDrawingPanel) sel.get( 0 );
        return getSelectedEditableItem(dp);
    }

    /**
     * Returns the panel's item only if it implements SupportsUICommands; for a top panel that is
     * its background image.
     */
    private SupportsUICommands getSelectedEditableItem(BaseDrawingPanel dp)
    {
        JComponent c = dp.getItsComponent();
        if ( c != null && c instanceof SupportsUICommands )
            return (SupportsUICommands) c;
        return null;
    }




    /**
     * Looks only at direct children; with dropLocked true, locked wrappers are left out.
     */
    public Vector getSelectedItems(boolean dropLocked)
    {
        if(dropLocked==false)
            return getSelectedItems();
        Component[] comps = getComponents();
        Vector result = new Vector( comps.length );
        for ( int i = 0; i < comps.length; i++ )
        {
            if ( ( comps[i] instanceof BaseDrawingPanel ) && ( (BaseDrawingPanel) comps[i] ).isSelected() )
            {
                if( ((BaseDrawingPanel) comps[i]).isLocked()==false)
                    result.add( (BaseDrawingPanel) comps[i] );
            }
        }
        return result;
    }


    /**
     * Filters the current selection down to the wrapped images.
     */
    public Vector getSelectedImageItems()
    {
        Vector result = new Vector();
        Vector selected = getSelectedItems();
        Iterator it = selected.iterator();
        while(it.hasNext())
        {
            BaseDrawingPanel panel = (BaseDrawingPanel) it.next();
            if(panel.getItsComponent () instanceof BaseImage)
                result.add(panel.getItsComponent ());
        }
        return result;
    }

    public Vector getSelectedTextItems()
    {
        Vector result = new Vector();
        Vector selected = getSelectedItems();
        Iterator it = selected.iterator();
        while(it.hasNext())
        {
            BaseDrawingPanel panel = (BaseDrawingPanel) it.next();
            if(panel.getItsComponent () instanceof BaseText)
                result.add(panel.getItsComponent ());
        }
        return result;
    }


    /**
     * True when every selected item is text, or every one is an image; an empty selection also
     * gives true because 0 equals 0.
     */
    public boolean isUnifedSelection()
    {
        int selcted = getSelectedItems().size();
        return selcted==getSelectedTextItems().size() || selcted == getSelectedImageItems().size();

    }



    /**
     * Direct children only, in getComponents order, so items selected inside a nested wrapper are
     * not included.
     */
    public Vector getSelectedItems()
    {
        Component[] comps = getComponents();
        Vector result = new Vector();
        for ( int i = 0; i < comps.length; i++ )
        {
            if ( ( comps[i] instanceof BaseDrawingPanel ) && ( (BaseDrawingPanel) comps[i] ).isSelected() )
                result.add( (BaseDrawingPanel) comps[i] );
        }
        return result;
    }





    /**
     * All direct children that are BaseDrawingPanels, selected or not.
     */
    public Vector getItems()
    {
        Component[] comps = getComponents();
        Vector result = new Vector( comps.length );
        for ( int i = 0; i < comps.length; i++ )
        {
            if ( ( comps[i] instanceof BaseDrawingPanel ))
                result.add( (BaseDrawingPanel) comps[i] );
        }
        return result;
    }
    /**
     * A panel with no item can be selected; otherwise the item, which must be a BaseDrawingItem,
     * decides.
     */
    protected boolean canSelect()
    {
        return getComponent()== null || ((BaseDrawingItem)getItsComponent()).canSelect();
    }

    /**
     * The top panel can never be selected. Deselecting is always allowed, but selecting only when
     * canSelect agrees. Every change fires "selection" on the top panel with false to true, so
     * listeners are notified each time; focus is then requested so the key bindings work.
     */
    public void setSelect( boolean val )
    {
        if ( getDrawingPanel() != this && (val==false|| canSelect()) )
        {
            fSelected = val;
            getDrawingPanel().repaint();
            getDrawingPanel().firePropertyChange( "selection", false, true );
        }

        if(getDrawingPanel().hasSelection())
            getDrawingPanel().requestFocusInWindow();

    }

    /**
     * Callers run this before setSelect(true), so it marks only the first item of a new selection.
     */
    private void markAsFirstSelected()
    {
        if ( getDrawingPanel().hasSelection() == false )
        {
           firstSelected = this;
        }
    }

    public boolean isFirstSelected()
    {
        return firstSelected == this;
    }

    public boolean isSelected()
    {
        return fSelected;
    }

    /**
     * Returns the selected child that holds the static first-selection mark, or null when none of
     * them does.
     */
    public Component getFirstSelectedItem()
    {
        Component result = null;
        Vector selected = getSelectedItems();
        Iterator i = selected.iterator();
        while ( i.hasNext() )
        {
            BaseDrawingPanel item = (BaseDrawingPanel) i.next();
            if ( item.isFirstSelected() )
            {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * On the top panel this clears all selected children; on a wrapper it clears only that
     * wrapper.
     */
    public void deselectItems()
    {
        if ( isTopDrawingPanel() )
            selectItems( getSelectedItems(), false );
        else
            setSelect( false );
    }

    public void selectItems( List sel )
    {
        selectItems( sel, true );
    }

    /**
     * Every element must be a BaseDrawingPanel.
     */
    public void selectItems( List sel, boolean select )
    {
        for ( int i = 0; i < sel.size(); i++ )
        {
            BaseDrawingPanel item = (BaseDrawingPanel) sel.get( i );
            item.setSelect( select );
        }
    }

    public boolean isMultopleSelection()
    {
        return getSelectedItems().size() > 1;
    }

    public boolean hasSelection()
    {
        return getSelectedItems().size() > 0;
    }

    /**
     * Expects a selection whose first item supports UI commands; 1 sends a single click and any
     * other value sends a double click.
     */
    public void editSelected(int simulateClicks)
    {
        SupportsUICommands sel = getSelectedEditableItem();

        if(simulateClicks==1)
            sel.handleSingleClick(null);
        else
            sel.handleDoubleClick(null);
    }

    /**
     * Locked items are dropped before the MoveCommand is built; the arrow keys pass a step of one
     * unit on one axis.
     */
    public void moveSelected ( int x, int y ) {

        Vector sel = getSelectedItems();
		ArrayList unlockedSel=new ArrayList(sel.size());

		Iterator it=sel.iterator();
		while (it.hasNext())
		{
			BaseDrawingPanel bdp=(BaseDrawingPanel) it.next();

            if (!bdp.isLocked())
                unlockedSel.add(bdp);
		}

        MoveCommand command=new MoveCommand(fCommandHandler,unlockedSel,new Point(x,y),this);

        command.doIt();

    }

    /**
     * Deletes every selected item, locked or not, through a DeleteCommand.
     */
    public void deleteSelected ( ) {
        Vector sel = getSelectedItems();

        DeleteCommand command=new DeleteCommand(fCommandHandler,this,sel);
        command.doIt();
    }

    private void deleteObject( JComponent c )
    {
        remove( c );
    }

    /**
     * Copies only the first selected editable item to the clipboard provider, if one is set.
     */
    public void copySelected ( ) {
        SupportsUICommands c = getSelectedEditableItem();
        if ( c != null )
            doCopyObject( c );
    }

    private void doCopyObject( SupportsUICommands c )
    {
        if ( fClipboardProvider != null )
        {
            fClipboardProvider.copyObject( c );
        }
    }

    /**
     * Does nothing when no clipboard provider is set.
     */
    public void performPaste() {
        if ( fClipboardProvider != null )
        {
            DataContainer obj = fClipboardProvider.getPastedObject();
            PasteCommand command = new PasteCommand(fCommandHandler,this,obj);
            command.doIt();
        }
    }

    public List handleDuplicate(){
    	return duplicateSelected();
    }

    /**
     * Clones the drawing items of unlocked, editable selections, keeping the clones and their
     * source wrappers in parallel lists with matching indices. An exception ends the loop, but the
     * command still runs with whatever was collected; the command's new items are returned.
     */
    public List duplicateSelected()
    {
        Vector items 		= new Vector(10,5);
        Vector originals 	= new Vector(10,5);

    	try
        {
            Vector sel = getSelectedItems();
            for ( int i = 0; i < sel.size(); i++ )
            {
                BaseDrawingPanel base = (BaseDrawingPanel) sel.get( i );
                SupportsUICommands item = getSelectedEditableItem(base);
                if ( item != null && !base.isLocked() )
                {
                    JComponent dup =  (JComponent)item.getUIDrawingItem().clone();
                    items.add( dup );
                    originals.add( base );
                }
            }
        }
        catch ( Exception e )
        {
            Debug.debug( "DuplicateSelected: Error " + e.getMessage() );
        }
        DuplicateCommand command = new DuplicateCommand(fCommandHandler,this,items,originals);
        command.doIt();
        return command.getNewItems();
    }

    /**
     * All selected items are deleted but only the first is copied; the copy is taken after the
     * delete, from the wrapper reference still held in sel. An empty selection does nothing.
     */
    public void cutSelected()
    {
    	Vector sel = getSelectedItems();
    	if ( sel.isEmpty() )
    		return;
        DeleteCommand command = new DeleteCommand(fCommandHandler,this,sel);
        command.doIt();

        BaseDrawingPanel d = (BaseDrawingPanel) sel.get( 0 );
        SupportsUICommands c = getSelectedEditableItem(d);
        if ( c != null )
            doCopyObject( c );
        repaint();
    }


    /**
     * Snaps to the top panel's grid when there is one; otherwise the point is returned unchanged.
     */
    public Point adjustDragging( Point aPoint )
    {
        Grid grid = getGrid();
        return grid != null ? grid.SnapToGridPoint( aPoint ) : aPoint;
    }


    public void propertyChange( PropertyChangeEvent evt )
    {}

    /**
     * Recursive: each panel except the top panel and leave is deselected, and the call descends
     * into selected children so nested selections are cleared too, with a property change and
     * repaint at each level.
     */
    protected final void deselectAll( Object leave )
    {
        if ( this != leave && !isTopDrawingPanel() )
        {
            setSelect( false );
        }
        Vector sel = getSelectedItems();
        for ( int i = 0; i < sel.size(); i++ )
        {
            BaseDrawingPanel item = (BaseDrawingPanel) sel.get( i );
            item.deselectAll( leave );
        }
        firePropertyChange( "selection", false, true );
        repaint();
    }

    private void doPopupMenu( MouseEvent event )
    {
        JPopupMenu popupMenu = getPopupMenu();
        if ( popupMenu != null )
        {
            popupMenu.show( (Component) event.getComponent(), event.getX(), event.getY() );
        }
    }


	public BaseDrawingPanel dddTemplateObjectAsDrawingItem ( DataContainer to )
	{
        // Adds the item at the container's own stored location.
        return addTemplateObjectAsDrawingItem( to, to.getBounds().getLocation() );
	}



    /**
     * Rotation and location are reset on the clone returned by tob.clone(), so the item is built
     * unrotated at its plain size. addDrawingItem then applies the location and the saved rotation
     * to the wrapper, in the layer stored on the original container. On failure the error is
     * logged and null is returned.
     */
    public BaseDrawingPanel addTemplateObjectAsDrawingItem( DataContainer tob, Point location )
    {
        BaseDrawingPanel dp = null;

        try
        {

            DataContainer to = (DataContainer)tob.clone();

			int rotation = to.getRotationAngle();
			Rectangle loc  = to.getBounds();
		    to.setRotationAngle(0);
            to.setBounds(new Rectangle(loc.getSize()));
            BaseDrawingItem item=BaseDrawingItem.factoryMethod(to, fBaseDrawingItemProvider);
            item.setBounds(new Rectangle(loc.getSize()));
            dp = addDrawingItem( item,rotation,location, tob.getLayer());
        }
        catch ( Exception e )
        {
            Debug.debug( e );
        }
        return dp;
    }

    /**
     * Returns the wrapper that the AddCommand reports after running.
     */
    public BaseDrawingPanel addItem(DataContainer dataContainer,Point location,Dimension size)
    {
        AddCommand command = new AddCommand(fCommandHandler,this,dataContainer,location,size );
        command.doIt();
        BaseDrawingPanel added = command.getAddedItem();
        return added;
    }

	public BaseDrawingPanel addDrawingItem( JComponent component )
	{
    	return addDrawingItem(component,DEFAULT_LAYER);
	}

    public BaseDrawingPanel addDrawingItem(JComponent component,Integer layer)
    {
        return addDrawingItem( component, 0, new Point( 0, 0 ),layer );
    }

    public BaseDrawingPanel addDrawingItem( JComponent component,Point location,Integer layer )
    {
        return addDrawingItem( component, 0, location,layer );
    }

    public BaseDrawingPanel createNewDrawingPanel(Rectangle r,JComponent component )
    {
        return  new BaseDrawingPanel(r,component);
    }

	/**
	 * The wrapper is the component's bounds grown by the half margin and placed so the component
	 * lands exactly at location. A 100x50 item at (40,60) gets a 106x56 wrapper at (37,57). It is
	 * inserted at position 0, the front of its layer. The rotation is applied only after add,
	 * because a wrapper without a parent counts as a top panel and setRotation would ignore it.
	 */
	public BaseDrawingPanel addDrawingItem( JComponent component, int rotation, Point location,Integer layer )
    {
        Rectangle r = component.getBounds();
        component.setSize( r.getSize() );
        r = component.getBounds();
        r.grow( getSelectionSize() >> 1, getSelectionSize() >> 1 );
        BaseDrawingPanel result=createNewDrawingPanel( r, component );
        result.setLocation( location.x - ( getSelectionSize() >> 1 ), location.y - ( getSelectionSize() >> 1 ) );
        add( result,layer ,0);
        result.setRotation( rotation );
        repaint();
        return result;
    }

    /**
     * Needs a clipboard provider to turn the dropped object into a data container; the item is
     * added at a fixed 144x144 size.
     */
    private final void addDroped ( Object obj, Point loc ) {
    	if ( fClipboardProvider != null )
        {
            DataContainer to = fClipboardProvider.getDroppedObject( obj );
            addItem( to, loc, new Dimension( 144, 144 ) );
        }

    }

    /**
     * Reads the drop as a file list and shifts each later file by 8 pixels, so three files dropped
     * at (100,100) land at (100,100), (108,108) and (116,116). Any throwable is logged, and
     * dropComplete is then not called.
     */
    public void dropAction ( DropTargetDropEvent evt )
    {
        try
        {
            evt.acceptDrop(DnDConstants.ACTION_COPY);
            Transferable trans = evt.getTransferable();
            Object obj = trans.getTransferData( DataFlavor.javaFileListFlavor );
            Point loc = evt.getLocation();
            if ( obj instanceof List )
            {
                List dropList = (List) obj;
                int listSize = dropList.size();
                for ( int i = 0; i < listSize; i++ )
                {
                    addDroped( dropList.get( i ), loc );
                    loc.x += 8;
                    loc.y += 8;
                }

            }
            else
            {
                addDroped( obj, loc );
            }
            evt.dropComplete( true );
        }
        catch ( Throwable e )
        {
            Debug.debug( this.getClass().getName() + " drop", e );
        }
    }

    /**
     * Returns -1 when c is not a direct child.
     */
    public int getComponentIndex( Component c )
    {
        int result = -1;
        Component [] cl = getComponents();
        for ( int i = 0; i < cl.length; i++ )
        {
            if ( cl[i] == c )
                return i;
        }
        return result;
    }

	 /**
	  * Requires at least one selected item; the first one is scaled to fill the panel grown by the
	  * selection size.
	  */
	 public void sizeToFill() {
	        Vector sel = getSelectedItems();
	        JComponent c = (JComponent) sel.get( 0 );
	        Rectangle bounds = new Rectangle(getSize());
	        bounds.grow(getSelectionSize(),getSelectionSize());
	        Rectangle r = GeometricTransforms.scaleRectToFillTarget(new Rectangle(c.getSize()),bounds);

	        c.setBounds(r);
	        repaint();
	    }
    /**
     * Requires a selection, and only the first selected item changes layer.
     */
    public void moveLayer ( int movment )
    {
        Vector sel = getSelectedItems();
        Vector singleSel = new Vector();
        singleSel.add( sel.get( 0 ) );
        LayerCommand command = new LayerCommand(fCommandHandler,this,singleSel,movment);
        command.doIt();
    }



    public BufferedImage getAsBufferedImage() {
    	    	return getAsBufferedImage(1);
    	    }

    public BufferedImage getAsBufferedImage(Dimension targetSize) {
    	return getAsBufferedImage(targetSize,false);
    }
    /**
     * Cached result of the screen-path render; fireStateChanged clears it after every drag.
     */
    BufferedImage fThumbnail=null;
    /**
     * A cached thumbnail is reused only when both its width and its height equal the size that
     * getRatioSize gives for the target. Forced loading always renders at print quality and is not
     * cached.
     */
    public BufferedImage getAsBufferedImage(Dimension targetSize,boolean forecLoadong) {
    	BufferedImage result=null;
    	Dimension d=GeometricTransforms.getRatioSize(this.fNonZoomSize, targetSize);

    	// Both dimensions must match the target's ratio size to reuse the cache.
    	if(!forecLoadong&&fThumbnail!=null&&(fThumbnail.getWidth()==d.width&&fThumbnail.getHeight()==d.height)){
    		result = fThumbnail;
    	}else {

    	// The scale comes from the width ratio alone; 600 units wide rendered to 150 gives 0.25.
    	double scaling=(double)d.width/fNonZoomSize.width;

    	if(forecLoadong)
    		result=getAsPrintQualityBufferedImage(scaling);
    	else
    	{
	    	result = getAsBufferedImage(scaling);
	    	fThumbnail=result;
    	}
    	}
    	return result;

    }

	/**
	 * Graphics of the latest off-screen render; postPaint compares against it by identity to keep
	 * the grid out of exported images.
	 */
	Graphics2D big = null;
	 private boolean drawingAsBufferedImage(Graphics g)
	 {
		 return g==big;
	 }

	public BufferedImage getAsPrintQualityBufferedImage() {
	    	return getAsPrintQualityBufferedImage(4.166666666666667);
	 }

	public BufferedImage getAsPrintQualityBufferedImage(double scaling) {

        return getAsPrintQualityBufferedImage(null, scaling);
    }

	/**
	 * Renders through the print path, so there is no zoom, no selection drawing and no
	 * non-printable layers. A passed cacheBI is reused instead of a new image. At scale 0.25,
	 * 600x800 becomes 150x200 after truncation. The selection is cleared during the render and
	 * restored after, which fires selection events both times.
	 */
	public BufferedImage getAsPrintQualityBufferedImage(BufferedImage cacheBI, double scaling) {
		int w = this.fNonZoomSize.width;
	    int h = this.fNonZoomSize.height;
	    if (scaling != 1d) {
	    	w = (int)(w * scaling);
	    	h = (int)(h * scaling);
	    }
	    BufferedImage bi = cacheBI != null ? cacheBI : new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
	    big = (Graphics2D)bi.createGraphics();
	    RenderingHints hints = big.getRenderingHints();
	    hints.put(RenderingHints.KEY_COLOR_RENDERING,RenderingHints.VALUE_COLOR_RENDER_QUALITY);
	    hints.put(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);
	    hints.put(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
	    hints.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	    hints.put(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	    big.setRenderingHints(hints);
	    big.setBackground(Color.white);
	    big.setColor(Color.white);
	    big.fillRect(0,0,w,h);

	    big.scale(scaling, scaling);

	    Vector v = getSelectedItems();
	    selectItems(v, false);

	    printComponent(big);
	    if (!isTopDrawingPanel()) printBorder(big);
	    printChildren(big);
	    hideNonPrintableArea(big);

	    selectItems(v, true);

	    return bi;
    }

	/**
	 * Renders through paint, so the screen look is kept; the inverse of the zoom is added first so
	 * that paint's own transform cancels it. The border is replaced by an empty one during the
	 * render and put back afterwards.
	 */
	public BufferedImage getAsBufferedImage(double scaling) {
		int w = this.fNonZoomSize.width;
	    int h = this.fNonZoomSize.height;
	    if (scaling != 1d) {
	    	w = (int)(w * scaling);
	    	h = (int)(h * scaling);
	    }

	    BufferedImage bi = new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);


	    big = (Graphics2D)bi.createGraphics();
	    big.setBackground(Color.white);
	    big.setColor(Color.white);
	    big.fillRect(0,0,w,h);
	    if (scaling != 1d) big.scale(scaling, scaling);

	    if (getTransform()!=null)
	    	try {
	    		big.transform(getTransform().createInverse());
	        }
	        catch ( Exception e )
	        {
	            Debug.debug( e );
	        }

	    Border b = getBorder();
	    setBorder(BorderFactory.createEmptyBorder());

	    Vector v = getSelectedItems();
	    selectItems(v, false);

	    paint(big);

	    // turn on borders
	    selectItems(v, true);
	    setBorder(b);

	    return bi;
    }


    /**
     * Each new wrapper goes to position 0 of its layer, so walking the list backwards leaves
     * earlier entries in front of later ones within a layer. Each wrapper is then moved by
     * bleedExtra from page coordinates into panel coordinates.
     */
    public void fillPanel(Vector templateObjectsList)
    {
        if(templateObjectsList!=null)
        {
            for(int i=templateObjectsList.size()-1; i>=0; i--)
            {
                Object obj = templateObjectsList.elementAt(i);
                if (obj instanceof DataContainer)
                {
                    BaseDrawingPanel dp = dddTemplateObjectAsDrawingItem((DataContainer)obj);
                    Point p=dp.getLocation();
                    dp.setLocation(p.x+fBleedExtra,p.y+fBleedExtra);
                }
            }
        }
    }


	public Vector getAsTemplateObjectsList(){
			return getAsTemplateObjectsList(false);
    }

    /**
     * Walks children from the last component index to the first, which in JLayeredPane order is
     * back to front. Every child's item must implement SupportsUICommands. With compensation, a
     * wrapper at (37,57,106,56) and a bleedExtra of 0 gives (40,60,100,50); without it, the margin
     * stays in the bounds.
     */
    public Vector getAsTemplateObjectsList(boolean compansateForSeelction)
    {


		Vector v = new Vector(10,10);

        Component [] comps = getComponents();
        for (int i=comps.length-1;i>=0;i--)
        {
            if (comps[i] instanceof BaseDrawingPanel)
            {

                BaseDrawingPanel dp = (BaseDrawingPanel) comps [i];

    			SupportsUICommands c = getSelectedEditableItem( dp );

    			DataContainer to = c.getUIDrawingItem().getAsDataContainer();

    			to.setRotationAngle( dp.getRotation() );

    			Rectangle loc = dp.getBounds();

                if(compansateForSeelction)
                    loc.grow( -( getSelectionSize() >> 1 ), -( getSelectionSize() >> 1 ) );

    			to.setBounds( loc );

    			// Moves the bounds back from panel coordinates into page coordinates by taking off
    			// the bleed margin.
    			to.move(-fBleedExtra,-fBleedExtra);


    			v.add( to );

            }
        }
    		return v;
    }


    public Dimension getSize( Dimension rv )
    {
        return super.getSize( rv );
    }


	/**
	 * Wrappers ask the top panel. The top panel maps (w,h) as a point through its zoom, so 600x800
	 * at scale 1.5 gives 900x1200; with no transform the same object is returned.
	 */
	public Dimension getScreenSize(Dimension size)
	{
        if(isTopDrawingPanel())
        {
            Dimension result = size;
	        try
		    {
	            if(fTransform==null)
                    return result;
      		    Point pt = new Point(size.width ,size.height );
        	    Point localPt = new Point(size.width ,size.height );
        	    fTransform.transform(pt,localPt);
        	    result = new Dimension(localPt.x,localPt.y);
		    }
		    catch ( Exception e ){Debug.debug( e );}
        return result;
        }
		else
			return getDrawingPanel().getScreenSize(size);
	}


	/**
	 * Maps a point from the top panel's coordinates to this panel's coordinates.
	 */
	public Point globalTolocal(Point pt)
	{
	    Point localPt = new Point(pt );
        // The parent maps first, then this panel's location is subtracted and its own rotation
        // undone. With identity transforms, a wrapper at (37,57) maps the global point (50,70) to
        // (13,13).
        if(!isTopDrawingPanel())
        {
            localPt = ( ( BaseDrawingPanel ) getParent() ).globalTolocal( pt );
            Point loc = getLocation();
            localPt.translate( -loc.x, -loc.y );
        }
	    try
	    {
	       if(fTransform!=null)
	          fTransform.inverseTransform( localPt, localPt );
        }
        catch ( Exception e ) {Debug.debug( e ); }

        return localPt ;
    }


	/**
	 * The reverse of globalTolocal: this panel's transform is applied, its location added, and the
	 * parents repeat this up to the top panel, whose zoom is applied last.
	 */
	public Point localToGlobal(Point pt)
	{
	    Point localPt = new Point(pt );
	    try
	    {
	       if(fTransform!=null)
	          fTransform.transform( pt, localPt );
        }
        catch ( Exception e )
        {
            Debug.debug( e );
        }

        if(!isTopDrawingPanel())
        {
            Point loc = getLocation();
            localPt.translate( loc.x, loc.y );
            return ( ( BaseDrawingPanel ) getParent() ).localToGlobal( localPt );
        }
        else
            return localPt;
    }

	/**
	 * Starts the owner search from the event's own panel with an identity mapping.
	 */
	protected MouseEventOwner getMouseEventOwner(Point pt, MouseEvent event) {
		return getMouseEventOwner(pt,  event, new AffineTransform(),new Point(0,0));
	}

	/**
	 * Tests containment after undoing this panel's own transform.
	 */
	private boolean myContains(Point pt)
	{
		Point tempPoint = new Point(pt);
		try
		{
			if ( fTransform != null )
				fTransform.inverseTransform( tempPoint, tempPoint );
		}
		catch ( Exception e )
		{
			Debug.debug( e );
		}
        return contains(tempPoint.x,tempPoint.y);

	}

    /**
     * With protected dragging, the rubber band is limited to the panel inset by 18 on every side,
     * so 600x800 gives (18,18,564,764); otherwise null means no limit.
     */
    public Rectangle getDragBounds(){
        Rectangle result = null;
        if(fProtectedDrag ){
        	 result  = new Rectangle(getSize()  );
        	 result.grow(-18,-18);

        }
            return result ;
    }

	/**
	 * Builds a mapping from event coordinates to this panel: the panel that received the event
	 * adds no offset, and nested panels add their location and then their own transform. The point
	 * is mapped back through that to test containment. Children are searched in component order,
	 * front first, and the first deepest hit is returned; if no child is hit, this panel owns the
	 * event. A point outside gives null.
	 */
	private MouseEventOwner getMouseEventOwner( Point pt, MouseEvent event, AffineTransform itsMapper, Point delta)
    {

		Point localPoint = new Point(pt);
		AffineTransform localMapper = new AffineTransform(itsMapper);
		try
		{
		    if(event.getComponent()!=this)
		    {
		        Point loc = getLocation();
		        localMapper.translate(loc.x,loc.y);
            }
		    if ( fTransform != null )
		        localMapper.concatenate(fTransform);
			localMapper.inverseTransform( localPoint, localPoint );
		}
		catch ( Exception e )
		{
			Debug.debug( e );
		}

		if(contains(localPoint))
		{
			// In image or text cursor mode children are not searched, so the panel whose mode it
			// is owns the press itself.
			boolean addDrag = getPreferedCursorID()==kImageCursor||getPreferedCursorID()==kTextCursor;

			Vector mouseEventOwnerList=new Vector(10,10);

			Component [] comps = getComponents();
			for (int i=0;i<comps.length&&addDrag==false;i++)
			{
				if(comps[i] instanceof BaseDrawingPanel)
				 {
					MouseEventOwner mouseOwner=((BaseDrawingPanel) comps[i]).getMouseEventOwner(pt,event, localMapper,delta);
					if (mouseOwner!=null)
						return 	mouseOwner;
				 }
			}

                return new MouseEventOwner(this,this,this,event,pt,localMapper);
		}
		return null;
	}


    /**
     * If the owner is a child, or a crop drag is running, the point goes to the command's
     * feedback. Otherwise any command prepared for this panel is dropped and a rubber band is
     * drawn from the press point, in local coordinates, clipped to the drag bounds; its width and
     * height are signed offsets from the press.
     */
    public void mouseDragged( MouseEvent e )
    {
    	if (!isActivityEnabled())
			return;
        Point pt = new Point( e.getX(), e.getY() );
        //use the above created eventOwner, if created
        MouseEventOwner mouseEventOwner = fCurrentMouseEventOwner == null ? getMouseEventOwner( pt, e ) : fCurrentMouseEventOwner;
        if (mouseEventOwner.getOwner() != this || fMouseCommand instanceof CropDragCommand)
        {
       		if (fMouseCommand != null)
       			fMouseCommand.mouseFeedback(pt);
        }
        else
        {
			fMouseCommand = null;
            Point firstMouse = mouseEventOwner.getFirstMouse();
	        Point mouse1=mouseEventOwner.globalToLocal(firstMouse);
	        Point mouse2 = mouseEventOwner.globalToLocal(pt);
	        fDragRect =new Rectangle( mouse1.x,mouse1.y, mouse2.x - mouse1.x, mouse2.y - mouse1.y );


			if (getDragBounds()!=null)
            	fDragRect =  fDragRect.intersection(getDragBounds());


            repaint();
        }

    }

    /**
     * Sets this panel's cursor from the handle under the pointer, but only over unlocked wrapped
     * drawing items; elsewhere the preferred cursor is used.
     */
    public void mouseMoved( MouseEvent e )
    {
    	if (!isActivityEnabled()) return;
        String toolTipText = null;
        MouseEventOwner owner = getMouseEventOwner( e.getPoint(), e );
        if ( owner != null && !owner.getOwner().isTopDrawingPanel() )
        {
            setCursor( getPreferedCursor() );
            JComponent component = owner.getOwner().getItsComponent();
            if ( component instanceof BaseDrawingItem )
            {
                int cursorType = getPreferedCursorID();
                if(!owner.getOwner().isLocked())
                {
	                int dragType = owner.getOwner().setDragType(owner,kDrag);
	                switch ( dragType )
	                {
	                    case kTopLeft :
	                        setCursor( Cursor.getPredefinedCursor( Cursor.NW_RESIZE_CURSOR ) );
	                        break;
	                    case kTopRight :
	                        setCursor( Cursor.getPredefinedCursor( Cursor.NE_RESIZE_CURSOR ) );
	                        break;
	                    case kBottomLeft :
	                        setCursor( Cursor.getPredefinedCursor( Cursor.SW_RESIZE_CURSOR ) );
	                        break;
	                    case kBootomRight :
	                        setCursor( Cursor.getPredefinedCursor( Cursor.SE_RESIZE_CURSOR ) );
	                        break;
	                    case kLeft :
	                        setCursor( Cursor.getPredefinedCursor( Cursor.W_RESIZE_CURSOR ) );
	                        break;
	                    case kRight :
	                        setCursor( Cursor.getPredefinedCursor( Cursor.E_RESIZE_CURSOR ) );
	                        break;
	                    case kBottom :
	                        setCursor( Cursor.getPredefinedCursor( Cursor.S_RESIZE_CURSOR ) );
	                        break;
	                    case kTop :
	                        setCursor( Cursor.getPredefinedCursor( Cursor.N_RESIZE_CURSOR ) );
	                        break;
	                    default :
	                        setCursor( getPreferedCursor() );
	                }
                }
            }
            else
                setCursor( getPreferedCursor() );
        }
        else
            setCursor( getPreferedCursor() );
        if ( toolTipText != null )
            setToolTipText( toolTipText );

    }

    public void lockSizeAndPosition(boolean state)
    {
    	fIsLocked=state;
    }

	/**
	 * Hook that dragEnd checks before creating items from a rubber band; false here.
	 */
	public boolean isLayoutLocked()
	{
		 return false;

	}

    public boolean isLocked()
    {
        return fIsLocked;
    }


    /**
     * A click on the panel itself handles background double clicks or clears the selection. A
     * single click on an item toggles it, first clearing the others unless multiple selection is
     * on and Ctrl or Shift is held; a double click edits the item if it can edit. In text mode a
     * single click selects the item and starts editing at once.
     */
    public void mouseClicked( MouseEvent e ) {
		if (!isActivityEnabled())
			return;
		Point pt = new Point(e.getX(),e.getY());
		MouseEventOwner mouseEventOwner=getMouseEventOwner(pt,e);
		int clicks = e.getClickCount();
		if (mouseEventOwner == null) {
			return;
		}
		if(mouseEventOwner.getOwner()== this)
		{
			if (clicks == 2) {
				if (hasBackground())
					getBackgroundImage().handleDoubleClick( e );
			}
			else {
				deselectAll(null);
			}

		}
		else if(Porting.getPorting().isPopupEvent(e)==false)
		{
		    if(clicks==1&&getPreferedCursorID()==kTextCursor)
			{
				if(fAllowMultipleSelection==false||(fAllowMultipleSelection && e.isControlDown() == false))
				deselectAll(null);
				mouseEventOwner.getOwner().markAsFirstSelected();
				mouseEventOwner.getOwner().setSelect(true);
				JComponent c = mouseEventOwner.getOwner().getItsComponent();
				if ( c instanceof SupportsUICommands ) {
					((SupportsUICommands)c).handleDoubleClick( mouseEventOwner.getOriginalEvent() );
				}
			}
			else if (clicks == 1) {
				if(fAllowMultipleSelection==false||(fAllowMultipleSelection &&(e.isControlDown() == false &&e.isShiftDown() == false)))
				deselectAll(null);
				if(!mouseEventOwner.getOwner().isSelected())
				{
					mouseEventOwner.getOwner().markAsFirstSelected();
				}
				mouseEventOwner.getOwner().setSelect(!mouseEventOwner.getOwner().isSelected());

			}
			else if(clicks>=2){
				JComponent c = mouseEventOwner.getOwner().getItsComponent();
				if ( c instanceof SupportsUICommands && ((SupportsUICommands)c).canEdit()) {
					((SupportsUICommands)c).handleDoubleClick( mouseEventOwner.getOriginalEvent() );
				}
			}
		}
    }

    /**
     * Default drag mode; subclasses return kImageCursor or kTextCursor to switch press and drag
     * handling to item creation.
     */
    public int getPreferedCursorID() {
		return kDragCursor;
    }

    public Image getCursorImage( int cursorType )
    {
        return null;
    }

    public Cursor getPreferedCursor()
    {
        return Cursor.getDefaultCursor();
    }

    Cursor svCursor = null;

    /**
     * Compares against the zoomed page size measured from the origin.
     */
    public boolean mouseInside( Point mouseLocation )
    {
        return new Rectangle( getScreenSize( getNonZoomSize() ) ).contains( mouseLocation );
    }

    public void mouseEntered( MouseEvent e )
    {
        if(isTopDrawingPanel())
        {
        }
            setCursor(getPreferedCursor() );

    }

    /**
     * Only the top panel resets its cursor when the pointer leaves.
     */
    public void mouseExited( MouseEvent e )
    {
        if(isTopDrawingPanel())
        {
            setCursor( Cursor.getDefaultCursor() );
            svCursor = null;
        }
    }

    	/**
    	 * Drag state from mousePressed to release; clearDrag resets all of it.
    	 */
    	Rectangle fDragRect = null;
        MouseEventOwner fCurrentMouseEventOwner=null;
        MouseCommand fMouseCommand = null;
        Vector fOriginalSelected=null;

	protected Rectangle getDragRect()
	{
		return fDragRect;
	}

	/**
	 * Builds the rectangle between the fixed corner or edge and the mouse, keeping the full length
	 * along a dragged edge. For bounds (10,10,100,50) and mouse (150,80), anchor TopLeft gives
	 * (10,10,140,70); anchor Bottom with mouse (999,30) gives (10,30,100,30).
	 */
	public Rectangle getDragRect(Rectangle bounds, Point mouse, int anchor)
	{
		int x1 = bounds.x, y1 = bounds.y, x2 = mouse.x, y2 = mouse.y;
		if (anchor == GeometricTransforms.TopRight || anchor == GeometricTransforms.BottomRight || anchor == GeometricTransforms.Right)
			x1 = bounds.x + bounds.width;
		if (anchor == GeometricTransforms.BottomLeft || anchor == GeometricTransforms.BottomRight || anchor == GeometricTransforms.Bottom)
			y1 = bounds.y + bounds.height;
		if (anchor == GeometricTransforms.Top || anchor == GeometricTransforms.Bottom)
			x2 = bounds.x + bounds.width;
		if (anchor == GeometricTransforms.Left || anchor == GeometricTransforms.Right)
			y2 = bounds.y + bounds.height;
		return new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	/**
	 * Returns the one item that was selected when the press began, or null when zero or several
	 * were.
	 */
	protected BaseDrawingPanel getOriginalSelection(){
	    if(fOriginalSelected!=null&&fOriginalSelected.size()<=1&&fOriginalSelected.size()!=0)
	    {
	        return (BaseDrawingPanel)	fOriginalSelected.get(0);
	    }
	    else
	        return null;
	}

	/**
	 * Ends any leftover feedback, then selects the press owner; with multiple selection on, an
	 * owner that is already selected keeps the group, so the whole group moves. A modifier press
	 * in multi mode stops here with no command. A locked owner allows only an internal drag. The
	 * final code picks rotate, drag, crop, resize or no command, leaving show-controls and edit to
	 * dragEnd.
	 */
	private void dragBegin(Point pt, MouseEventOwner eventOwner)
	{
	    if (fMouseCommand != null)
	        fMouseCommand.endMouseFeedback();

	    fCurrentMouseEventOwner = eventOwner;
	    if(fAllowMultipleSelection && (eventOwner.getOriginalEvent().isControlDown()||eventOwner.getOriginalEvent().isShiftDown()  ))
	        return;

		if(fAllowMultipleSelection==false||(fAllowMultipleSelection && fCurrentMouseEventOwner.getOwner().isSelected()==false))
			deselectItems();
		fCurrentMouseEventOwner.getOwner().markAsFirstSelected();
		fCurrentMouseEventOwner.getOwner().setSelect(true);
		getDrawingPanel().repaint();

	    int currentMouseState = getPreferedCursorID();
	    if(!(currentMouseState == kImageCursor||currentMouseState == kTextCursor))
	        currentMouseState = Porting.getPorting().getPlatform() == 2 ?  kDrag	 :  eventOwner.getOriginalEvent().isAltDown() ? kRotate : kDrag;
	    else
	        currentMouseState = kAddItemDrag;
		currentMouseState = eventOwner.getOwner().setDragType(eventOwner,currentMouseState);
		eventOwner.setDragType(currentMouseState);
		// A body press on this panel itself becomes an internal drag, which means a crop drag of
		// the background or, in mouseDragged, a rubber band.
		if(this.equals(fCurrentMouseEventOwner.getOwner()) && currentMouseState == kBodyDrag && getPreferedCursorID() != kTextCursor && getPreferedCursorID() != kImageCursor )
		    currentMouseState = kInternalDrag;

		if(currentMouseState!=kInternalDrag)
			if(fCurrentMouseEventOwner.getOriginalOwner().isLocked())
			          return;

	    if(currentMouseState == kRotate)
        	fMouseCommand = new RotateCommand(fCommandHandler, fCurrentMouseEventOwner );
		else if(currentMouseState == kBodyDrag)
			fMouseCommand = new DragCommand(fCommandHandler,fCurrentMouseEventOwner, getDrawingPanel().getSelectedItems() );
		else if(currentMouseState == kInternalDrag)
			{
					JComponent component = null;
					component = fCurrentMouseEventOwner.getOwner().getItsComponent();

					if (component instanceof BaseImage)
					{
						if((component.equals(getBackgroundImage()) && isBackgroundMovable())|| !component.equals(getBackgroundImage()) && ((BaseImage)component).canMoveInteranly()&&((BaseImage)component).canSelect())
							fMouseCommand = getCropDragCommand(fCommandHandler,fCurrentMouseEventOwner);
					}
					else if (!(component instanceof BaseDrawingItem)||(component instanceof BaseDrawingItem)&&((BaseDrawingItem)component).canSelect()&&!fCurrentMouseEventOwner.getOwner().isLocked())
						fMouseCommand = new DragCommand(fCommandHandler,fCurrentMouseEventOwner, getDrawingPanel().getSelectedItems() );

				}
		else if(currentMouseState !=kShowControlsDrag && currentMouseState !=kEditDrag )
			fMouseCommand = new ResizeCommand(fCommandHandler, fCurrentMouseEventOwner, fCurrentMouseEventOwner.isForceProportionalScaling(), MIN_WIDTH, MIN_HEIGHT);
	}




	/**
	 * Hook letting subclasses pin the background so it cannot be crop-dragged.
	 */
	public boolean isBackgroundMovable ( ) {
		return true;
	}

	public CropDragCommand getCropDragCommand(CommandHandler commandHandler,MouseEventOwner currentMouseEventOwner)
	{
		return new CropDragCommand(commandHandler,currentMouseEventOwner);
	}




	/**
	 * The selection is snapshotted before dragBegin changes it, so dragEnd can still find the item
	 * that was selected at the press.
	 */
	public void mousePressed( MouseEvent e )
	{
	    fOriginalSelected=getSelectedItems();
	    Point pt = new Point( e.getX(), e.getY() );
	    MouseEventOwner eventOwner = getMouseEventOwner( pt, e);
	    dragBegin( pt, eventOwner );
	}

    protected void clearDrag()
    {
            if ( fMouseCommand != null )
            {
                fMouseCommand.endMouseFeedback();
            }
        fMouseCommand = null;
    	fDragRect = null;
    	fCurrentMouseEventOwner=null;
        fOriginalSelected=null;
    }





	protected void addEmptyImage ( Rectangle rect ){}
	protected void addEmptyText ( Rectangle rect ) {}

    /**
     * A command runs only if it reports that it should. Otherwise a non-empty rubber band creates
     * an empty image or text item in those modes, a plain click in text mode edits the single
     * originally selected item, and the show-controls and edit controls send a single or double
     * click. Errors in that branch are ignored. The drag state is always cleared and the thumbnail
     * dropped.
     */
    protected void dragEnd( Point pt )
    {
            if ( fMouseCommand != null && fMouseCommand.shouldPerformCommend())
            {
            	fMouseCommand.doIt();
             }
            else
            {
                try
                {
                    if ( fDragRect != null && !fDragRect.isEmpty() && isLocked() == false && isActivityEnabled() && isLayoutLocked() == false)
                    {
                        if(getPreferedCursorID() == kImageCursor )
                        {
                            addEmptyImage( fDragRect );
                            setCursor( getPreferedCursor() );
                        }
                        else if ( getPreferedCursorID() == kTextCursor )
                        {
                            addEmptyText( fDragRect );
                            setCursor( getPreferedCursor() );
                        }
                    }
                    else if(getPreferedCursorID()==kTextCursor)
                    {
                        BaseDrawingPanel p=getOriginalSelection();
                        if (p!=null)
                        {
                            p.markAsFirstSelected();
				            p.setSelect(true);
                            SupportsUICommands sel = getSelectedEditableItem();
                            sel.handleDoubleClick(null);
                        }
                    }
                    else if(fCurrentMouseEventOwner.getDragType()==kShowControlsDrag)
                    {
                        SupportsUICommands sel = getSelectedEditableItem(fCurrentMouseEventOwner.getOwner());
                        sel.handleSingleClick(null);
                    }
                    else if(fCurrentMouseEventOwner.getDragType()==kEditDrag)
                    {
                        SupportsUICommands sel = getSelectedEditableItem(fCurrentMouseEventOwner.getOwner());
                        sel.handleDoubleClick(null);
                    }
                }
                catch ( Exception e )
                {}

                    repaint();

            }
            clearDrag();
			fireStateChanged();
    }

	/**
	 * The popup trigger uses the owner recorded at the press: the top panel shows its menu, and
	 * items get a right-click call.
	 */
	public void mouseReleased( MouseEvent e )
	{
	    if ( Porting.getPorting().isPopupEvent( e ) ){
	        if(fCurrentMouseEventOwner.getOwner().isTopDrawingPanel())
	            doPopupMenu( e );
            else
            {
                JComponent c = fCurrentMouseEventOwner.getOwner().getItsComponent();
                if(c instanceof SupportsUICommands )
                    ((SupportsUICommands)c).handleRightClick(fCurrentMouseEventOwner.getOriginalEvent()) ;
            }
            clearDrag();
         }
	    else
        {
            Point pt = new Point( e.getX(), e.getY() );
            dragEnd( pt );
        }
	}

	public boolean isForceProportionalScaling()
	{
		return forceProportionalScaling;
	}


	public void setForceProportionalScaling(boolean forceProportionalScaling)
	{
		this.forceProportionalScaling = forceProportionalScaling;
	}

	public void fireUndoEvent() {};
	/**
	 * Dropping the thumbnail makes the next getAsBufferedImage(Dimension) render again.
	 */
	public void fireStateChanged(){
		fThumbnail=null;
	}

	protected void reportLoadProgress() {}

	/**
	 * Gate checked by the key bindings and most mouse handlers; subclasses return false to freeze
	 * interaction.
	 */
	public boolean isActivityEnabled() {
		return true;
	}

	/**
	 * Clears only the shared image loader cache; the metadata cache is left as it is.
	 */
	public static void clearGlobalCache() {
		imageLoader.clearCache();

	}

	/**
	 * Makes sure that less images are in memory.
	 */
	public static void cleanSomeMemory()
	{
		imageLoader.cleanSomeMemory();

	}



}
