/*
 * Shows a picture inside a holder on a book page and acts as its own data handler and drop target.
 * The constructor reads holder bounds, image bounds, colour ops and flags from a
 * PictureDataContainer, and getAsDataContainer writes the current state back into that same
 * container. formatPicture loads a file, sets its rotation, colour ops, orientation and border,
 * then fits the image rectangle to the component through placeImage. setSize recomputes that
 * rectangle through resizeImage, which covers single pages, spread backgrounds, covers and bleed.
 * Dropped files and borders go through accept to commands from CommandContext, and several methods
 * cast getParent() to EditorPage, so they need the component to sit in an EditorPage.
 */
package com.bridevik.photobook.ui.impl;

import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.DataContainer;
import com.bridevik.framework.uipanel.DataHandler;
import com.bridevik.framework.uipanel.ImageDataContainer;
import com.bridevik.framework.uipanel.ImageDataHandler;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.output.printControlers.PDFPrinting;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.border.system.HolderBorder;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.event.BorderSetEvent;
import com.bridevik.photobook.command.event.ImageAddEvent;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.PictureBorder;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.menu.MenuFactory;
import com.bridevik.photobook.output.PrintableBook;
import com.bridevik.photobook.ui.common.DragTarget;
import com.bridevik.photobook.util.ImageUtil;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.swing.ImageView;
import com.bridevik.swing.glassPanes.HelpMessageGlassPane;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class PictureImage
	extends BaseImage
	implements PropertyChangeListener, ImageDataHandler, DragTarget {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Orientation codes stored in holderOrientation and pictureOrientation; both stay UNDEFINED
	 * until their setters run.
	 */
	public static final int UNDEFINED = 0;
	public static final int PORTRAIT = 1;
	public static final int LANDSCAPE = 2;
	public static final int SQUARE = 3;

	private boolean isBackgroundImage = false;
	private boolean isOverlay = false;
	private boolean isSpreadBackground = false;
	private boolean isRightSpreadMember = false;
	private boolean isCover = false;
	private boolean isShadow = false;
	private boolean isImageLocked = false;
	private boolean isLocked = false;
	private boolean isBorderAllowed = true;
	
	private boolean hasDropShadow = false;
	
	/**
	 * Placeholder frame, put back whenever a default placeholder that is not a punch out loses its
	 * picture border.
	 */
	private Border defaultBorder = new HolderBorder();
	/**
	 * Border chosen for this picture; null means none, and only then does formatPicture pick the
	 * border itself.
	 */
	private PictureBorder pictureBorder = null;
	
	/**
	 * Holder bounds read by setHolderOrientation, which throws NullPointerException while this is
	 * null.
	 */
	private Rectangle holderLocation = null;
	/**
	 * Image rectangle inside the component, kept in float; null makes getImageLocation and
	 * getPreferedScreenImageSize fall back to the superclass.
	 */
	private Rectangle2D.Float imageLocation = null;
	private int holderOrientation = UNDEFINED;
	private int pictureOrientation = UNDEFINED;
	private boolean editorVisible = false;
	
	/**
	 * Leaves holderLocation null, so setHolderLocation must be called before setHolderOrientation.
	 */
	public PictureImage()
	{
	    super();
	    setDataHandler(this);
	}

    /**
     * holderLocation is assigned before setHolderOrientation reads it, and the default border set
     * here may later be replaced by formatPicture.
     */
    public PictureImage(PictureDataContainer container)
    {
        super(container,null);
        
        setDataHandler(this);
        setForceAspectRatioState(false); // picture image does not have transformation handles
        this.holderLocation = container.getBounds();
        this.imageLocation = container.getImageBounds();
        
        setColorOps(container.getColorOps());
        setHolderOrientation();
        setBorder(this.defaultBorder);
        setShadow(container.isShadow());
        setBorderAllowed(container.isBorderAllowed());
        setImageLocked(container.isImageLocked());
        setLocked(container.isLocked());
        setOverlay(container.isOverlay());
    }

	public DragTarget getTarget()
	{
		return this;
	}

	public void accept(Object draggable)
	{
		accept(draggable, null);
	}

	/**
	 * Files go to the image add command and then a help message is shown for 5000 ms at this
	 * component's screen position; borders go to the set border command; any other object is
	 * ignored. The where argument is not read, and this method does not check accepts itself.
	 */
	public void accept(Object draggable, Point where)
	{
		if (draggable instanceof java.io.File)
		{
			ImageAddEvent e = new ImageAddEvent(this, (java.io.File)draggable);
			
			CommandContext.getInstance().getImageAddCommand().actionPerformed(e);
			JFrame frame = UIContext.getInstance().getMainWindow();
			Point topLeft = new Point(getLocation());
			SwingUtilities.convertPointToScreen(topLeft, this);
			
			// Background pictures get a different hint from page pictures.
			String text = Messages.getString(isBackgroundImage() ? "HELP_DROP_BACKGROUND" : "HELP_CLICK_PAGELIST");
			
			HelpMessageGlassPane.showHelpMessage(frame, topLeft, text, 5000);
		}
		else if(draggable instanceof PictureBorder)
		{
			BorderSetEvent e = new BorderSetEvent(this, (PictureBorder)draggable);			
			CommandContext.getInstance().getPictureSetBorderCommand().actionPerformed(e);
		}
	}

    /**
     * Loads the file with no colour ops.
     */
    public void formatPicture(File file)
    {
        formatPicture(file, null);
    }

    /**
     * The border starts as the current one and is kept when a picture border is set; otherwise it
     * becomes the default frame for the default image or null for any other file. An exception
     * inside the try skips the remaining steps, yet the repaint and the events below still run.
     */
    public void formatPicture(File file, ImageColorOpsVector iColor) {
        Border border = getBorder();
        getPictureDataContainer().setImagePath(file); // this is needed for size
                                                      // calculations
        try {
            setImagePath(file.getAbsolutePath());
            if (file instanceof RotatedFile) {
                setUserFileRotation(((RotatedFile) file).getRotation());
            }
            setColorOps(iColor);
            if (Environment.getUserPreferences().getAutoCorrect()) {
                enhanceImage();
            }
            // Orientation comes from the file's image size, not from the holder.
            setPictureOrientation(getImageSize(file));
            if (pictureBorder == null) {
                boolean isDefaultImage = ImageUtil.isDefaultImage(file);
                if (isDefaultImage) {
                    border = this.defaultBorder;
                } else {
                    border = null;
                }
            }
            setBorder(border);
            
            // The image rectangle is rebuilt from the new image size and fitted to the component.
            this.imageLocation = placeImage(new Rectangle(getImageSzie()));
        } catch (Exception e) {
            // ignored - failures here leave the picture with its previous settings
        }
        ((EditorPage) getParent()).getDrawingPanel().repaint();
        ((EditorPage) ((EditorPage) getParent()).getDrawingPanel()).fireStateChanged();
        ((EditorPage) ((EditorPage) getParent()).getDrawingPanel()).fireValidationEvent();
        // Old and new values differ, so the "shadow" event is always delivered;
        // PropertyChangeSupport drops events whose values are equal.
        firePropertyChange("shadow", 0, 1);
    }

	/**
	 * Throws ClassCastException if the data is not a PictureDataContainer.
	 */
	private PictureDataContainer getPictureDataContainer()
	{
		return (PictureDataContainer)getData();
	}
	
	@Override
	public Rectangle getImageLocation()
	{
		// Returns an integer copy that encloses the float rectangle; x 1.5 with width 2 spans 1.5
		// to 3.5 and becomes x 1, width 3.
		return this.imageLocation == null ? super.getImageLocation() : new Rectangle(this.imageLocation.getBounds());
	}

	@Override
	public void setImageLocation(Rectangle newLocation)
	{
		// Stores a float copy first so that getImageLocation returns the new value afterwards.
		this.imageLocation = new Rectangle2D.Float(newLocation.x, newLocation.y, newLocation.width, newLocation.height);
		
		super.setImageLocation(newLocation);
	}

	/**
	 * Reloads the picture from the path already held in the container.
	 */
	public void formatPicture()
	{
		formatPicture(getPictureDataContainer().getImagePath());
	}

    public void setDefaultImage()
    {
		formatPicture(ImageUtil.getDefaultImage(this));
	}
	
	/**
	 * A user image is neither the placeholder nor a punch out, and its file does not sit directly
	 * in the backgrounds directory.
	 */
	public boolean isUserImage()
	{
	    return (isDefaultPlaceHolder() == false)
		&& (isPunchOut() == false) 
		&& (!getImagePath().getParentFile().
				equals(ContentManager.getInstance().getBackgroundsDir()));
	}

	public boolean isDefaultPlaceHolder()
    {
        return ImageUtil.isDefaultImage(this);
    }

	public boolean isPunchOut() {
		return ImageUtil.isPunchOut(this);
	}

	/**
	 * A non-null border is applied and remembered; null removes it and restores the placeholder
	 * frame where it applies. Both paths repaint the parent so the page rebuilds its shadow, then
	 * fire a state change and the "shadow" event.
	 */
	public void setPictureBorder(PictureBorder pictureBorder) {
		if(pictureBorder!=null)
		{
			setBorder(pictureBorder.getBorder());
			this.pictureBorder = pictureBorder; 
			getParent().repaint(); // this means that the page will rebuild its shadow if needed
		}
		else
		{
			removePictureBorder();
			if(isDefaultPlaceHolder() && isPunchOut()==false)
				setBorder(this.defaultBorder);
			getParent().repaint(); // this means that the page will rebuild its shadow if needed
		}
		((EditorPage)((EditorPage)getParent()).getDrawingPanel()).fireStateChanged();
		firePropertyChange("shadow", 0, 1);
	}

	/**
	 * Clears both the Swing border and the picture border, then puts the placeholder frame back
	 * for a default placeholder that is not a punch out.
	 */
	public void removePictureBorder()
	{
		setBorder(null);
		pictureBorder = null;
		if(isDefaultPlaceHolder() && isPunchOut()==false)
			setBorder(this.defaultBorder);
		getParent().repaint(); // this means that the page will rebuild its shadow if needed
		firePropertyChange("shadow", 0, 1);
	}

	public PictureBorder getPictureBorder()
	{
		return this.pictureBorder;
	}

	/**
	 * Spread backgrounds are fitted across both pages; every other picture is fitted to this
	 * component alone.
	 */
	public Rectangle2D.Float placeImage(Rectangle imageRect)
	{
		Rectangle2D.Float imageBounds = new Rectangle2D.Float(imageRect.x, imageRect.y, imageRect.width, imageRect.height);
		
		return this.isSpreadBackground ? placeSpreadBackgroundImage(imageBounds) : placePictureImage(imageBounds);		
	}

	private Rectangle2D.Float placePictureImage(Rectangle2D.Float imageBounds)
	{
		// The target is the component's size at the origin.
		return SizeCalculator.getInstance().scaleRectToFillTarget(imageBounds, new Rectangle(getSize()));
	}
	
	/**
	 * The target is twice the page width and is shifted so that the image runs across both pages.
	 * With width 400 and spine 20, a right page that is not a cover starts at -400 + 20 = -380 and
	 * a left page at -20; both have width 800 before bleed is applied.
	 */
	private Rectangle2D.Float placeSpreadBackgroundImage(Rectangle2D.Float imageBounds)
	{
		Rectangle r = new Rectangle(getSize());
		
		if(this.isRightSpreadMember)
		{
			r.x -= r.width;
			
			if(!isCover()) // we are checking for the spread background here
				r.x += PrintableBook.getSpineWidth(UIContext.getInstance().getBookEditor().getBook());
		}
		else
		{
			if(!isCover()) // we are checking for the spread background here
				r.x -= PrintableBook.getSpineWidth(UIContext.getInstance().getBookEditor().getBook());
		}
		
		r.width *= 2;
		
		Rectangle adjustedBounds = getBleedBounds(r);
		
		return SizeCalculator.getInstance().scaleRectToFillTarget(imageBounds, adjustedBounds);
	}
	
    /**
     * d is the new component size and nd is that size with the bleed removed on every side. The
     * target rectangle depends on the spread, cover and background flags, and the current image
     * rectangle is then scaled to fill it.
     */
    private void resizeImage(Dimension d) {
        Dimension nd = new Dimension(d.width - 2 * PDFPrinting.kBleed, d.height - 2 * PDFPrinting.kBleed);
        Rectangle bounds = new Rectangle(nd);

        if (this.isSpreadBackground) {
            if (this.isCover) {
                // for the cover use the "logical" cover size (not the one based on the spine width)
                // and adjust the y and x according to that size
                PrintableBook pb = new PrintableBook(UIContext.getInstance().getBookEditor().getBook(), UIContext.getInstance().getBookEditor());
                PageFormat pageFormat = pb.getCoverPageFormat();
                bounds = new Rectangle(0, 0, (int)pageFormat.getWidth(), (int)pageFormat.getHeight());

                // now position the cover bounds relative to the page size
                int spineWidth = PrintableBook.getSpineWidth(UIContext.getInstance().getBookEditor().getBook(), true);
                // Centres the cover vertically; a cover 600 high on pages 560 high gives y = -20.
                bounds.y = -((bounds.height - nd.height)/2);
                // Centres the cover across two pages plus the spine; with cover width 1000, pages
                // 480 and spine 20, (1000 - 980) / 2 = 10, so x = -10 on the left and -510 on the
                // right.
                bounds.x = -((bounds.width - (nd.width*2 + spineWidth))/2 +
                       (this.isRightSpreadMember ?  (nd.width+spineWidth) : 0));
            } else {
                // the right page's bounds are shifted to the left across the spine
                bounds = new Rectangle(nd);
                
                if (this.isRightSpreadMember) {
                    // The >> 1 below halves the spine; with width 400 and spine 20, the right page
                    // gets x = -401 + 10 = -391 and the left page x = -10.
                    bounds.x = bounds.x - bounds.width - 1; // one for color bleed
                    bounds.x += PrintableBook.getSpineWidth(UIContext.getInstance().getBookEditor().getBook()) >> 1;
                } else {
                    bounds.x -= PrintableBook.getSpineWidth(UIContext.getInstance().getBookEditor().getBook()) >> 1;
                }
    
                bounds.width *= 2;
            }
        } else {
            // this is now bounds without bleed
            if (this.isBackgroundImage) {
                // pdf draws this here
                bounds = new Rectangle(0, 0, d.width - 2 * PDFPrinting.kBleed, d.height - 2 * PDFPrinting.kBleed);
            } else {
                // Page pictures use the full component size, bleed included.
                bounds = new Rectangle(d);
            }
        }
        
        // the bleed is taken into account when calculating the size of
        // non cover background images
        Rectangle adjustedBounds = (!this.isCover && (this.isBackgroundImage || this.isSpreadBackground)) ? getBleedBounds(bounds) : new Rectangle(bounds);
        Rectangle2D.Float current = this.imageLocation;

        this.imageLocation = SizeCalculator.getInstance().scaleRectToFillTarget(current, adjustedBounds);
    }
	
	/**
	 * Uses the size of the stored image rectangle once one exists.
	 */
	protected Dimension getPreferedScreenImageSize()
	{
		return this.imageLocation == null ? super.getPreferedScreenImageSize() : this.imageLocation.getBounds().getSize();
	}

	/**
	 * Cover rectangles use the cover bleed rule and all others use the page rule.
	 */
	private Rectangle getBleedBounds(Rectangle bounds)
	{
		return this.isCover ? SizeCalculator.getInstance().adjustCoverBoundsForBleed(bounds) : SizeCalculator.getInstance().adjustBoundsForBleed(bounds);
	}
	
    /*
     * This will return special bounds for cover images, which are
     * calculated differently from the other pages
     */
    private Rectangle getBleedBounds(Dimension d) {
        return this.isCover ? SizeCalculator.getInstance().adjustCoverBoundsForBleed(d) : SizeCalculator.getInstance().adjustBoundsForBleed(d);
    }

    /**
     * Swaps the parent's width and height around its centre; 300x200 at (0,0) gives shift 50 and
     * bounds (50,-50,200,300), so the centre stays at (150,100). The holder orientation is updated
     * before the parent is resized.
     */
    private void adjustHolder() {
        Rectangle bounds = getParent().getBounds();
        int shift = bounds.width / 2 - bounds.height / 2;
        Rectangle newBounds = new Rectangle(bounds.x + shift, bounds.y - shift, bounds.height, bounds.width);
        this.holderLocation = newBounds;
        setHolderOrientation();
        getParent().setBounds(newBounds);
    }

    public int getHolderOrientation() {
        return this.holderOrientation;
    }

    /**
     * Equal width and height count as SQUARE.
     */
    public void setHolderOrientation() {
        if (this.holderLocation.getWidth() > this.holderLocation.getHeight()) {
            this.holderOrientation = LANDSCAPE;
        } else if (this.holderLocation.getWidth() < this.holderLocation.getHeight()) {
            this.holderOrientation = PORTRAIT;
        } else {
            this.holderOrientation = SQUARE;
        }
    }

	/**
	 * Same rule as setHolderOrientation, applied to the picture's pixel size.
	 */
	private void setPictureOrientation(Dimension d)
	{
		if (d.getWidth() > d.getHeight())
			this.pictureOrientation = LANDSCAPE;
		else if(d.getWidth() < d.getHeight())
			this.pictureOrientation = PORTRAIT;
		else 
			this.pictureOrientation = SQUARE;
	}

	private int getPictureOrientation()
	{
		return this.pictureOrientation;
	}

	/**
	 * resizeImage runs before super.setSize, so the image rectangle is computed for the new size.
	 */
	public void setSize(int width, int height)
	{
		Dimension imageSize = new Dimension(width, height);

		resizeImage(imageSize);
		super.setSize(imageSize.width, imageSize.height);
	}

	/**
	 * Routes through the int version so that every resize recomputes the image rectangle.
	 */
	public void setSize(Dimension d)
	{
		setSize(d.width, d.height);
	}

	public boolean isBackgroundCover() {
		return isBackgroundImage() && this.isCover;
	}

	/**
	 * Cover backgrounds get the cover page format rectangle, positioned as in resizeImage but from
	 * the current size with bleed included. Other backgrounds keep the superclass box, and page
	 * pictures get its size at the origin.
	 */
	@Override
	public Rectangle getImageBoundingBox()
	{
		Rectangle result = super.getImageBoundingBox();
		
		if(isBackgroundCover()) // we need a different bounding box for cover background images
		{
			result = getImageLocation();
			PrintableBook pb = new PrintableBook(UIContext.getInstance().getBookEditor().getBook(), UIContext.getInstance().getBookEditor());
			PageFormat pageFormat = pb.getCoverPageFormat();
			Rectangle bounds = new Rectangle(0, 0, (int)pageFormat.getWidth(), (int)pageFormat.getHeight());
			int spineWidth = PrintableBook.getSpineWidth(UIContext.getInstance().getBookEditor().getBook(), true);
			Dimension d = getSize();
			
			bounds.y = -((bounds.height - d.height)/2);
            bounds.x = -((bounds.width - (d.width*2 + spineWidth))/2 +
                   (this.isRightSpreadMember ?  (d.width+spineWidth) : 0));
            
			result = bounds;
		}
		else if(!isBackgroundImage())
			result = new Rectangle(result.getSize());
		
		return result;
	}

	/**
	 * Fills the existing container and returns it; the drop shadow flag comes from
	 * getDropShadow(), not from the hasDropShadow field.
	 */
	public DataContainer getAsDataContainer()
	{
		PictureDataContainer container = getPictureDataContainer();
						
		container.setImageBounds(this.imageLocation);
		container.setBorder(getPictureBorder());
		container.setShadow(this.isShadow);
		container.setHasDropShadow(getDropShadow()!=null);
		container.setBorderAllowed(this.isBorderAllowed);
		
		return container;
	}
	
	/**
	 * Saves the clip and composite, draws the whole image stretched into location at the given
	 * alpha inside a rounded rectangle, then restores both.
	 */
	public static final void DrawImage(Graphics g, 
			boolean isPrinting,
			BufferedImage anImage, Rectangle location, float transparency)
	{
		Shape svClip = ((Graphics2D)g).getClip();
		Composite fSaveComposite = ((Graphics2D)g).getComposite();

		((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, transparency));	
		// Corner arcs are 10 by 10.
		RoundRectangle2D r2 = new RoundRectangle2D.Double(location.x, location.y, location.width, location.height, 10, 10);
		((Graphics2D)g).clip(r2); // this is here to clip to "punch outs"
		((Graphics2D)g).drawImage(anImage,
				location.x,
				location.y,
				(location.x + location.width),
				(location.y + location.height),
				0,
				0,
				anImage.getWidth(null),
				anImage.getHeight(null),
				null);
		((Graphics2D)g).setClip(svClip);
		((Graphics2D)g).setComposite(fSaveComposite);			
	}

	/**
	 * Only a picture that is not the default placeholder can be moved inside its holder.
	 */
	public boolean canMoveInteranly()
	{
		return isDefaultPlaceHolder() == false;
	}

	public boolean isBackgroundImage() {
		return this.isBackgroundImage;
	}

	public void setBackgroundImage(boolean isBackgroundImage)
	{
		this.isBackgroundImage = isBackgroundImage;
	}

	public boolean isSpreadBackground() {
		return this.isSpreadBackground;
	}

	public boolean isRightSpreadMember() {
		return this.isRightSpreadMember;
	}

	public void setRightSpreadMember(boolean isRightSpreadMember) {
		this.isRightSpreadMember = isRightSpreadMember;
	}

	public void setSpreadBackground(boolean isSpreadBackground) {
		this.isSpreadBackground = isSpreadBackground;
	}

	public boolean isCover() {
		return this.isCover;
	}

	public void setCover(boolean isCover) {
		this.isCover = isCover;
	}

	public void setHolderLocation(Rectangle location) {
		this.holderLocation = location;
	}

	public boolean isShadow() {
		return this.isShadow;
	}

	public void setShadow(boolean isShadow) {
		this.isShadow = isShadow;
	}

	public boolean isImageLocked()
	{
		return this.isImageLocked;
	}

	public void setImageLocked(boolean isImageLocked)
	{
		this.isImageLocked = isImageLocked;
	}

	public boolean isLocked()
	{
		return this.isLocked;
	}

	public void setLocked(boolean isLocked)
	{
		this.isLocked = isLocked;
	}

	public boolean isBorderAllowed()
	{
		return this.isBorderAllowed;
	}

	public void setBorderAllowed(boolean isBorderAllowed)
	{
		this.isBorderAllowed = isBorderAllowed;
	}

	public boolean hasDropShadow() {
		return this.hasDropShadow;
	}

	public void setHasDropShadow(boolean hasDropShadow) {
		this.hasDropShadow = hasDropShadow;
	}
	
	public boolean isOverlay() {
		return this.isOverlay;
	}

	public void setOverlay(boolean isOverlay) {
		this.isOverlay = isOverlay;
	}	
	
	/**
	 * Any failure of the superclass clone is turned into an InternalError.
	 */
	@Override
	public Object clone()
	{
		try
		{
			PictureImage clone = (PictureImage)super.clone();
			
			return clone;
		}
		catch(Exception e)
		{
			throw new InternalError(e.toString());
		}
	}
	
	/**
	 * The location comes from rotateForFilebasedRotation, which receives the graphics context, and
	 * the picture is drawn in print mode from its file path with the container's transparency, the
	 * rotation and the colour ops.
	 */
	public void pdfDrawImage(Graphics g) throws Exception {
	    Rectangle imageLocation = rotateForFilebasedRotation(g);
		 
		ImageView.DrawImage(g,true,getPictureDataContainer().getImagePath(), new Rectangle(imageLocation.getBounds()), getData().getTransparency(), getRotation(),getColorOps());
	}
	
	/**
	 * Reports every double click as handled without doing anything else.
	 */
	public boolean doDoubleClick(MouseEvent e)
	{
		return true;
	}

	/**
	 * Converts the event point from its source component to screen coordinates.
	 */
	private Point getMouseLocationOnScreen(MouseEvent evt) {
        final Point p = new Point(evt.getPoint());
        Component src = evt.getComponent();
        SwingUtilities.convertPointToScreen(p,src);
		return p;
	}

	/**
	 * Any property change clears editorVisible and repaints the current editor view.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{	
		editorVisible = false;
		UIContext.getInstance().getCurrentEditorView().repaint();
	}
	
	@Override
	public JPopupMenu getPopupMenu() {
	    return MenuFactory.getPopup(this);
	}
	
	@Override
	protected JPopupMenu getCommonPopupMenu() {
	    return MenuFactory.getCommonPopup();
	}

    @Override
    protected DataContainer requestNewDataContainer() {
        // A new element starts from a clone of this picture's container.
        return (DataContainer)getPictureDataContainer().clone();
    }

    @Override
    protected DataHandler requestNewDataHandler() {
        return this;
    }

    /* 
     *  we are dropping into picture images only files that are images and not
     *  in the backgrounds folder
     */
    public boolean accepts(Object draggable) {
        
        // Files qualify when they are not background thumbnails and the image is not locked;
        // borders qualify only when borders are allowed.
        return (draggable instanceof java.io.File && !ImageUtil.isBackgroundThumbnailFile((java.io.File)draggable) && !isImageLocked())
                    ||
                     (draggable instanceof PictureBorder && isBorderAllowed);
    }

    @Override
    public ImageDataContainer getData() {
        // Narrows the type; a data object of another type throws ClassCastException.
        return (ImageDataContainer)super.getData();
    }    	
}
