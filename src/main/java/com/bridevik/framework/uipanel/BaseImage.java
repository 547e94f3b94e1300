/*
 * Displays an image file inside a drawing item. It loads the pixels through the shared
 * asynchronous loader on BaseDrawingPanel, applies the data container's color operations and keeps
 * the corrected result in the loader's shared cache. Painting runs paintComponent → getScreenImage
 * → getOriginalImage → the loader, and passes this item as the notifier so updateImage can repaint
 * once data arrives. Each setter that changes color ops, transparency or the path drops the cached
 * corrected image before repainting, so the next paint rebuilds it. Printing first tries the data
 * handler's PDF drawing, then a 5x screen image, then a normal paint.
 */
package com.bridevik.framework.uipanel;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.cache.GenericCache;
import com.dordefen.shared.image.cache.ImageCacheElement;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPdfGraphics2D;
import com.bridevik.swing.ImageView;
import com.bridevik.utils.imaging.ImageOps.FadeOp;
import com.bridevik.utils.imaging.ImageOps.FilterOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.PerfectlyClearImageColorOp;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Implements LoaderNotifier so that loads requested with this item as the notifier can report back
 * through updateImage.
 */
public class BaseImage extends BaseDrawingItem implements LoaderNotifier, ShadowItem, SupportsImageEffects{
	/**
	 * Largest real image size received from the loader so far. It starts at 64x64, so the first
	 * request larger than that asks for a bigger load.
	 */
	Dimension fLastImageLoadSize = new Dimension(64,64);
	/**
	 * Key of the color-corrected image in the loader's shared cache, or null when none is held.
	 * invalidateCache removes the entry and clears the key together.
	 */
	private GenericCache.HashKey fDisplayCacheKey = null;
	/**
	 * When true, setSize fits the requested size to the file's own proportions instead of using it
	 * as given.
	 */
	boolean fForceAspectRatio = true;
	/**
	 * Device-space threshold for paintComponent: a clip smaller than 120 in both directions sets
	 * thumbOnly.
	 */
	Rectangle pageThumbSize = new Rectangle(120,120);
	
	public BaseImage()
	{
		super();
	}
	
	public BaseImage(ImageDataContainer template, DataHandler dataHandler)
	{
		super(dataHandler);
		// New items start at 72,72 with a 144x144 size.
		init(template, new Rectangle(72, 72, 144, 144),dataHandler);
	}

	public void setForceAspectRatioState(boolean forceAspectRatio)
	{
		this.fForceAspectRatio = forceAspectRatio;
	}
	
	/**
	 * Any exception is only logged, which can leave the handler or container set but the bounds
	 * unchanged.
	 */
	public void init(ImageDataContainer templateImage, Rectangle location, DataHandler dataHandler)
	{
		try
		{
			setDataHandler(dataHandler);
			fDataContainer = templateImage;
			// Any cached corrected image was built from the previous container's file and ops, so
			// it is dropped here.
			invalidateCache();

			setBounds(location);
		}
		catch (Exception e)
		{
			Debug.debug("Error Loading Image @ UIImage.UIImage");
		}
	}
	
	/**
	 * The cast fails if the superclass handler is not an ImageDataHandler.
	 */
	protected ImageDataHandler typedGetMyDataHandler()
	{
		return (ImageDataHandler)super.getMyDataHandler();
	}

	/**
	 * PDF output goes to the handler when there is one; otherwise the ordinary paint path draws
	 * into g.
	 */
	void pdfDrawImage(Graphics g)throws Exception
	{
		if(typedGetMyDataHandler()!=null)
			typedGetMyDataHandler().pdfDrawImage(g);
		
		else
			paintComponent(g);
	}
	
	
	public boolean handleDoubleClick(MouseEvent me)
	{
		if(typedGetMyDataHandler()!=null)
			return typedGetMyDataHandler().doDoubleClick(me);
		return super.handleDoubleClick(me);
	}
	
	/**
	 * A single click gets exactly the same handling as a double click.
	 */
	public boolean handleSingleClick(MouseEvent me)
	{
		return handleDoubleClick(me);
	}
	
	protected JPopupMenu getPopupMenu()
	{
		if(typedGetMyDataHandler()!=null)
			return typedGetMyDataHandler().getPopupMenu();
		
		return null;
	}
	
	
	protected ImageDataContainer getData()
	{
		return (ImageDataContainer)fDataContainer;
	}
	
	/**
	 * Returns 1 when there are no ops, no filter op, or any exception occurs, including a failed
	 * cast.
	 */
	public int getFilterType()
	{
		int result = 1;
		try
		{
			ImageColorOpsVector ops = getColorOps();
			if(ops != null)
			{
				FilterOp filter = (FilterOp)ops.getImageOp(FilterOp.XMLType);
				if(filter != null)
					result = filter.GetColorType();
			}
			
		}
		catch(Exception e){}
		return result;
		
	}
	
	/**
	 * Any failure, including a cast of an op with the matching XML type, yields null rather than
	 * an exception.
	 */
	private PerfectlyClearImageColorOp getPerfectlyClearImageColorOp()
	{
		PerfectlyClearImageColorOp result = null;
		try
		{
			ImageColorOpsVector ops = getColorOps();
			if(ops != null)
			{
				result=(PerfectlyClearImageColorOp)ops.getImageOp(PerfectlyClearImageColorOp.XMLType);
			}
			
		}
		catch(Exception e){result=null;}
		return result;
		
	}
	
	
	public boolean isUserImage()
	{
		return true;
	}
	
	public boolean isImageLocked()
	{
		return false;
	}
	
	protected boolean canSelect()
	{
		return !isImageLocked();
	}
	
	/**
	 * Goes through setColorOps, so the cache is invalidated and the item repainted and reported as
	 * changed.
	 */
	public void enhanceImage()
	{
		if(isUserImage())
		{
			setColorOps(ImageColorOpsVector.setImageEnhancment(1,getColorOps()));
		}
	}
	
	/**
	 * Does nothing when no PerfectlyClear op is present, and it does not invalidate the cached
	 * corrected image itself.
	 */
	public void setEnhancmentParams(PerfectlyClearParamBlock params )
	{
		PerfectlyClearImageColorOp ih = getPerfectlyClearImageColorOp();
		if(ih != null)
		{
			ih.setParams(params);
		}
	}
	
	public PerfectlyClearParamBlock getEnhancmentParams()
	{
		PerfectlyClearParamBlock result = null;
		PerfectlyClearImageColorOp ih = getPerfectlyClearImageColorOp();
		if(ih != null)
		{
			result = ih.getParams();
		}
		return result;
	}
	
	public boolean hasImageEnhancment()
	{
		boolean result = false;
		PerfectlyClearImageColorOp ih = getPerfectlyClearImageColorOp();
		if(ih != null)
		{
			result = ih.getState();
		}
		return result;
	}

	/**
	 * Returns 0 when there are no ops, no fade op, or an exception occurs.
	 */
	public int getFadeLevel()
	{
		int result = 0;
		try
		{
			ImageColorOpsVector ops = getColorOps();
			if(ops != null)
			{
				FadeOp fade = (FadeOp)ops.getImageOp(FadeOp.XMLType);
				if(fade != null)
					result = fade.GetFade();
			}
			
		}
		catch(Exception e){}
		return result;		
	}
	
	/**
	 * Each call with true creates a fresh DropShadow, discarding any shadow image built before.
	 */
	public void showDropShadow(boolean display)
	{
		if ( display )
			dropShadow = new DropShadow();
		else
			dropShadow = null;
	}

	public ImageColorOpsVector getColorOps()
	{
		return getData().getColorOps();
	}
	
	/**
	 * The order matters: store the ops, drop the stale corrected image, then repaint and notify,
	 * so the repaint rebuilds the image from the new ops.
	 */
	public void setColorOps(ImageColorOpsVector colorOps)
	{
		getData().setColorOps(colorOps);
		invalidateCache();
		repaintFromTop();
		notifyChange();
	}
	
	public void setTrasparency(float trans)
	{
		getData().setTransparency(trans);
		invalidateCache();
		repaintFromTop();
		notifyChange();
	}
	
	/**
	 * The fade is combined with the current ops through AddColorOp and then follows the same
	 * invalidate, repaint and notify sequence as setColorOps.
	 */
	public void setFading(int fadeValue)
	{
		ImageColorOpsVector newOps = ImageColorOpsVector.AddColorOp( 
													 new FadeOp(fadeValue),
													 false,
													 getData().getColorOps());
		getData().setColorOps(newOps);
		invalidateCache();
		repaintFromTop();
		notifyChange();
	}

	public Object clone() throws CloneNotSupportedException
	{
		BaseImage result = (BaseImage)super.clone();
		return result;
	}

	/**
	 * Always 0 here; the value is handed to ImageView.DrawImage on every draw.
	 */
	public int getRotation()
	{
		return 0;
	}

	/**
	 * Holds the file rotation only while there is no data container. Once a container exists, it
	 * is read and written there instead.
	 */
	private int fFilebasedRotation = 0;
	
	public int getUserFileRotation()
	{
		if(getData() == null)
			return fFilebasedRotation;
		
		
		return getData().getUserFileFotation();
	}
	
	public void setUserFileRotation(int	userFileRotation)
	{
		if(getData() == null)
		{
			fFilebasedRotation = userFileRotation;
			return;
		}
		else
			getData().setUserFileRotation(userFileRotation);
	}
	
	/**
	 * True for quarter turns, where the image's width and height swap on screen.
	 */
	public boolean hasFileBasedRotation()
	{
		return (getUserFileRotation() == 90) || (getUserFileRotation() == 270) ;
	}
	
	public void setImagePath(String imagePath)
	{
		File file = new File(imagePath);
		getData().setImagePath(file);
		if ( dropShadow != null && dropShadow != null )
			dropShadow.invalidateDropShadow();
		invalidateCache();

		// The metadata rotation is folded into 0..359. For example, -90 gives (360 - 90) % 360 =
		// 270, and 90 stays 90.
		setUserFileRotation((360+BaseDrawingPanel.metadataCache.getRotation(file)) %360);
		repaintFromTop();
	}
	
	public File getImagePath()
	{
		return getData().getImagePath();
	}
	
	protected Dimension getPreferedScreenImageSize()
	{
		return getImageLocation().getSize();
	}
	
	/**
	 * Falls back to 640x480 when Imaging cannot read the size; the failure is only logged.
	 */
	public static Dimension getRealImageFileSize(File file)
	{
		Dimension result = new Dimension(640,480);
		try
		{
			result = Imaging.getImageSize(file);
		}
		catch(Exception e)
		{
			Debug.debug(e);
		}
		return result;
	}
	
	
	/**
	 * A RotatedFile carries its own rotation. Otherwise the metadata rotation is negated: 90
	 * becomes (360 - 90) % 360 = 270, which is the opposite sign to setImagePath.
	 */
	public static Dimension getImageSize(File file)
	{
		int filebasedRotation = 0;
		if (file instanceof RotatedFile )
			filebasedRotation = ( (RotatedFile) file ).getRotation();
		else		
			filebasedRotation =(360 - BaseDrawingPanel.metadataCache.getRotation(file)) %360;

		return getImageSzie(file, filebasedRotation);
	}
	
	/**
	 * For 90 or 270 the axes swap, so a 3000x2000 file gives 2000x3000. If reading fails, the
	 * 640x480 fallback is returned without swapping.
	 */
	public static Dimension getImageSzie(File file, int filebasedRotation)
	{
		Dimension result = new Dimension(640,480);
		try
		{
			result = Imaging.getImageSize(file);
			if(filebasedRotation == 90 || filebasedRotation == 270)
				result.setSize(result.height, result.width);
				
				
		}
		catch(Exception e)
		{
			Debug.debug(e);
		}
		return result;
	}

	public Dimension getImageSzie()
	{
		return getImageSzie(getImagePath(),getUserFileRotation());
	}
	
	/**
	 * With forced aspect ratio, GeometricTransforms.getRatioSize fits the file's rotated size to
	 * the request. The shadow is invalidated because the item's shape has changed.
	 */
	public void setSize(int width,int height)
	{
		Dimension imageSize = new Dimension(width,height);
		if(fForceAspectRatio)
		{
			Dimension newSize = new Dimension(width,height);
			Dimension realImageSize = getImageSzie();
			imageSize = GeometricTransforms.getRatioSize(realImageSize,newSize);
			
		}
		
		super.setSize(imageSize.width,imageSize.height);
		if ( dropShadow != null )
			dropShadow.invalidateDropShadow();
	
		repaintFromTop();
	}
	
	public void setSize(Dimension d)
	{
		setSize(d.width, d.height);
	}

	public Rectangle getImageBoundingBox()
	{
		return getBounds();
	}
	
	public boolean isBackgroundCover()
	{
		return false;
	}
	
	/**
	 * Clamps the proposed offset p in place and returns a copy. Example: location 0,0,200x100 and
	 * bounds 50,30,200x100 give maxRight 50, maxLeft 0, maxTop 0 and maxBottom 30, so p 80,-10
	 * becomes 50,0.
	 */
	public Point canMoveImage(Point p)
	{
		Rectangle original = getImageLocation();
		Rectangle boundingBox = getImageBoundingBox(); //inside rect
		
		//base non-intersecting rect left/right, top/bot on what this ones curr point is
		int maxLeft = (original.x + original.width - boundingBox.width);
		int maxRight = -original.x + boundingBox.x;
		int maxTop = original.height - boundingBox.height;
		int maxBottom = -original.y + boundingBox.y;

		if ( p.x > 0 )
			p.x = Math.min(p.x,maxRight);
		else
			p.x = -Math.min(-p.x,maxLeft);

		if ( p.y > 0 )
			p.y = Math.min(p.y,maxBottom);
		else
			p.y = -Math.min(-p.y,maxTop);		

		// Caps x so the image's left edge never moves past the bounding box's left edge.
		if ( original.x + p.x > boundingBox.x ) //force to not intersect ever
			p.x = boundingBox.x - original.x;
		
		return new Point(p);
	}
	

		
	/**
	 * Always at the origin, with the component's current size.
	 */
	public Rectangle getImageLocation() 
	{
		return new Rectangle(getSize());
	}
	
	public void setImageLocation(Rectangle newLocation)
	{
		if ( dropShadow != null )
			dropShadow.invalidateDropShadow();
		
		repaintFromTop();
	}
	
	
	/**
	 * Offsets are relative to getImageLocation, which always starts at 0,0.
	 */
	public void moveImage(int x, int y)
	{
		Rectangle loc  = getImageLocation();
		loc.setLocation(loc.x + x, loc.y + y);
		setImageLocation(loc);
		
	}
	
	/**
	 * True if either dimension exceeds the last real load. For example, a last load of 800x600 and
	 * a need of 900x500 gives true.
	 */
	private boolean needNewImage(Dimension neededSize)
	{
		return neededSize.width > fLastImageLoadSize.width || neededSize.height > fLastImageLoadSize.height;
		
	}
	
	public void imageColrOpsChanges()
	{
		invalidateCache();
	}
	
	/**
	 * The entry is removed from the shared cache before the key is forgotten, so it does not stay
	 * behind unreachable.
	 */
	private void invalidateCache()
	{
		if(fDisplayCacheKey != null)
			BaseDrawingPanel.imageLoader.getImageCache().removeFromCacheByKey(fDisplayCacheKey);
		fDisplayCacheKey = null;
	}
	
	/**
	 * Each element must be a BaseImage, or the cast fails. Reloads are queued at high priority
	 * after the loader's priority list is reset.
	 */
	public static void forceReload(List images)
	{
		BaseDrawingPanel.imageLoader.resetPriorityList();
		for(final Iterator it = images.iterator();it.hasNext();)
		 ((BaseImage)it.next()).forceReload();
		 
		 for(final Iterator it1 = images.iterator();it1.hasNext();)
		 {
		 	SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{ 
		 			((BaseImage)it1.next()).repaintFromTop();
				}
		 	});
			break;
		}
	}

	/**
	 * Progress goes to the containing panel only while the item is attached to one.
	 */
	protected void reportLoadProgress()
	{
		BaseDrawingPanel panel = getDrawingPanel(); 
		if(panel != null)
			panel.reportLoadProgress();

	}      

	/**
	 * The returned image is discarded; the call only clears the cache and starts a high-priority
	 * load at the current size, with this item as the notifier.
	 */
	public void forceReload()
	{
		invalidateCache();
		getOriginalImage(getSize(),true);
		
	}
	
	private BufferedImage getOriginalImage(final Dimension neededSize)
	{
		return getOriginalImage(neededSize,false);
	}
	 
	/**
	 * When the need exceeds the last real load, the height is doubled: a need of 300x200 after a
	 * 64x64 load requests 300x400. fLastImageLoadSize grows only for a real (non-generic) result
	 * larger than the need in both dimensions.
	 */
	private BufferedImage getOriginalImage(final Dimension neededSize,boolean highPriority)
	{
		Dimension loadSize = neededSize;
		if(needNewImage(neededSize))
			loadSize = new Dimension(neededSize.width,neededSize.height * 2);
		BufferedImage result;
		if(highPriority)
			result = BaseDrawingPanel.imageLoader.highPriorityLoadImage(getData().getImagePath(),loadSize,this);
		else
			result = BaseDrawingPanel.imageLoader.loadImage(getData().getImagePath(),loadSize,this);
		if(result != null && ! AsynchImageLoader.isGenericImage(result))
		{
			if(result.getWidth()> neededSize.width && result.getHeight() > neededSize.height)
				if(result != null)
					fLastImageLoadSize = new Dimension(result.getWidth(),result.getHeight());
		}
		return result;
		
	}
	
	/**
	 * status, msg and file are not read. Any arrival invalidates the shadow, repaints and
	 * notifies.
	 */
	public void updateImage(int status,String msg,File file)
	{
		if ( dropShadow != null )
			dropShadow.invalidateDropShadow();
		repaintFromTop();
		notifyChange();
	}
	
	/**
	 * Uses the preferred size without any transform scaling.
	 */
	public BufferedImage getScreenImage()
	{
		return getScreenImage( getPreferedScreenImageSize(), false );
	}
	
	/**
	 * The square root of the determinant of the current transform scales the preferred screen size.
	 * For example, 200x100 with a determinant of 4 asks for 400x200. thumbOnly is passed on but not used in
	 * building the image.
	 */
	private BufferedImage getScreenImage(double determinant, boolean thumbOnly)
	{
		Dimension size = getPreferedScreenImageSize();
		double scale = Math.sqrt(Math.abs(determinant));
		Dimension normalSize = new Dimension((int)(size.getWidth() * scale), (int)(size.getHeight()* scale));
		return getScreenImage(normalSize, thumbOnly);
	}
	/**
	 * Without ops, the loader's image is returned directly. Otherwise the cached corrected image
	 * is reused while no larger load is needed; if not, the original is scaled to the preferred
	 * screen size, corrected and cached under a new key. It returns null while only a placeholder
	 * is available, so the caller shows the loading text.
	 */
	private BufferedImage getScreenImage(final Dimension neededSize, boolean thumbOnly)
	{
		BufferedImage result = null;
		final ImageColorOpsVector ops = getColorOps();
		if( ops == null || ops.size()<=0)
			result = getOriginalImage(neededSize);
		else
		{

			if  (!needNewImage(neededSize) && BaseDrawingPanel.imageLoader.getImageCache().hasElement(fDisplayCacheKey))
			{
				result = ((ImageCacheElement)BaseDrawingPanel.imageLoader.getImageCache().getFromCacheByKey(fDisplayCacheKey)).getImage();
			}

			if(result == null)
			{
				BufferedImage tempImage = getOriginalImage(neededSize);
				// A generic result is the loader's placeholder, so nothing is corrected or cached
				// until the real pixels arrive.
				if(tempImage == null || AsynchImageLoader.isGenericImage(tempImage))
					return result;
				
				Dimension screenSize = getPreferedScreenImageSize();
				try
				{
					// If scaling throws, the unscaled original is corrected instead.
					if(getData().getColorOps()!=null && !getData().getColorOps().doesNothing())
						tempImage = Imaging.scaleImage(tempImage,screenSize);
				}
				catch(Exception e)
				{
				}
				
				result = getData().getColorOps().CorrectImage(tempImage);
				// Removes the previous corrected entry before a new key replaces it.
				invalidateCache();
				fDisplayCacheKey = BaseDrawingPanel.imageLoader.getImageCache().getKey(); //new every time
				BaseDrawingPanel.imageLoader.getImageCache().addToCacheByKey(fDisplayCacheKey,new ImageCacheElement(result,getData().getImagePath()));
				
			}
		}
		return result;
	}
	
	/**
	 * Changes g's transform, so callers must save and restore it, as paintComponent and
	 * printComponent do. It returns the rectangle to draw into, at the origin with axes swapped
	 * for 90 and 270. For any other rotation, it returns an unchanged copy of the location.
	 */
	protected Rectangle rotateForFilebasedRotation(Graphics g)
	{
		Rectangle originalLocation = getImageLocation();
		Rectangle imageLocation = new Rectangle(originalLocation);
		{
			if(getUserFileRotation() == 270)
			{
				// For a 200x100 item, the image is drawn into 100x200. A point x,y maps to
				// y,100-x, which fills the 200x100 area.
				imageLocation.setLocation( 0, 0);
				imageLocation.setSize(imageLocation.height, imageLocation.width);
	
				((Graphics2D)g).translate(0, imageLocation.width );
	
	
				((Graphics2D)g).rotate(-MyGeometry.Degree2Radian(90));
				((Graphics2D)g).translate(-originalLocation.y, originalLocation.x);
	
			}
			else if(getUserFileRotation() == 180)
			{
				// Translating by the full size and then turning a half turn maps the rectangle
				// back onto itself upside down.
				imageLocation.setLocation( 0, 0);
				((Graphics2D)g).translate(imageLocation.width, imageLocation.height );
				((Graphics2D)g).rotate(MyGeometry.Degree2Radian(180));
				((Graphics2D)g).translate(-originalLocation.x,-originalLocation.y );
			}
			else if(getUserFileRotation() == 90)
			{
				// For a 200x100 item, the swapped rectangle is 100x200. The translate by 200 and
				// the rotation map x,y to 200-y,x, which fills 200x100.
				imageLocation.setLocation( 0, 0);
				imageLocation.setSize(imageLocation.height, imageLocation.width);
	
				((Graphics2D)g).translate(imageLocation.height, 0);
	
				((Graphics2D)g).rotate(-MyGeometry.Degree2Radian(270));
	
				((Graphics2D)g).translate(originalLocation.y, -originalLocation.x);
	
			}

		}
		return imageLocation;
	}

	/**
	 * Optional effect. When it has a new image, that image is painted instead of the screen image,
	 * and after drawing it is given the image that was used.
	 */
	ImagEffect effcet = null;
	public void setEffect(ImagEffect theEffect) {
		effcet = theEffect;
	}
	
	public void paintComponent (Graphics g) 
	{
		AffineTransform transform = ((Graphics2D)g).getTransform();
		// The determinant measures how much the current transform scales area. getScreenImage uses
		// its square root to request enough pixels for the device.
		double determinant = transform.getDeterminant();

		BufferedImage bi = null;
		boolean thumbOnly = false;
		// The thumbnail check is skipped for PDF output, so thumbOnly stays false there.
		if(!(g instanceof DLPdfGraphics2D) )
		{
			Dimension d = g.getClip().getBounds().getSize();
			Point p = new Point(d.width,d.height);
			// Converts the clip size to device units before comparing it with pageThumbSize.
			transform.transform(p,p);
			thumbOnly = p.x<pageThumbSize.width && p.y < pageThumbSize.height;
		}
		if ( effcet !=null && effcet.getNewImage() != null)
		{
			bi = effcet.getNewImage();
		}
		else
		{
			bi = getScreenImage(determinant, thumbOnly);
		}
		if (bi != null )
		{

			// Saved because rotateForFilebasedRotation changes the transform.
			AffineTransform saveAT = ((Graphics2D)g).getTransform();
			Rectangle imageLocation = rotateForFilebasedRotation(g);
			ImageView.DrawImage(g, false, bi, imageLocation, getData().getTransparency(), getRotation(),null,effcet);

			if ( effcet != null )
			{
				effcet.setBaseImage(bi);
			}
			
			((Graphics2D)g).setTransform(saveAT);
			
			// Load progress is reported only after a real image has been drawn.
			reportLoadProgress();
		}
		else
		{
			// While no image is available, a text image of the item's size is drawn in quality
			// mode, and the hint is reset afterwards.
			String msg = "Loading";
			BufferedImage imag = AsynchImageLoader.createTextImage(msg,getSize());		

			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			ImageView.DrawImage(g, false, imag, new Rectangle(getSize()), getData().getTransparency(), getRotation(),null,null);
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_DEFAULT);
		}

	}
	
	private Shape getItemShape()
	{
		return new Rectangle(getSize());
	}
	
	/**
	 * Builds an ARGB image of the item's size as the shadow's subject. GIF and PNG files draw
	 * their own pixels, so transparent areas shape the shadow; other files give a solid black
	 * rectangle. The extension is the text after the last dot, or the whole name if there is none.
	 */
	private BufferedImage getImageForDropShadow()
	{
		Dimension size = getSize();
		Rectangle imageLocation = getImageLocation();
		BufferedImage result = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		
		Graphics2D g2d = result.createGraphics();
		String fileName = getImagePath().getName();
    	String fileType = fileName.substring(fileName.lastIndexOf(".")+1);
		boolean tranparentImage = fileType.equalsIgnoreCase("gif") || fileType.equalsIgnoreCase("png");
		
		if(tranparentImage)
		{
			BufferedImage bi = getScreenImage(imageLocation.getSize(),false);
			if(bi != null)
				g2d.drawImage(bi,
							imageLocation.x,imageLocation.y ,
							imageLocation.x + imageLocation.width, imageLocation.y + imageLocation.height, 
		                    0, 0,
		                    bi.getWidth(), bi.getHeight(), null);
		}
		else
		{
			Shape shape = getItemShape();
			g2d.setColor(Color.BLACK);
			g2d.fill( shape );
		}
		g2d.dispose();

		return result;
	}

	/**
	 * Enlarges the clip by 2 * shadowSize + 2 so the shadow outside the item shows; a shadow size
	 * of 5 adds 12 to each dimension. The original clip is restored at the end. The subject image
	 * is built only when the shadow has none.
	 */
	protected void paintDropShadow (Graphics g, boolean isPrinting)
	{
		if ( dropShadow != null )
		{
			Shape clip = g.getClip();
			if ( clip != null )
			{
				Rectangle clipRect = clip.getBounds();

				int clipOffst = 2 * dropShadow.getShadowSize() + 2;
				clipRect.setSize(clipRect.width + clipOffst, clipRect.height +clipOffst);
				g.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
			}
			
			if ( !dropShadow.hasDropShadow() )
				dropShadow.setSubject(getImageForDropShadow());
			
			BufferedImage bi = dropShadow.getShadow();
			if ( isPrinting )
			{
				try
				{
					// For printing, the shadow is enlarged five times with bicubic interpolation.
					// If memory runs out, the screen-resolution shadow is used instead.
					BufferedImage pbi = new BufferedImage(bi.getWidth()*5,bi.getHeight()*5, BufferedImage.TYPE_INT_ARGB);
					Graphics2D g2d = pbi.createGraphics();
					g2d.setRenderingHint( RenderingHints.KEY_INTERPOLATION,
			                               RenderingHints.VALUE_INTERPOLATION_BICUBIC );
					
					g2d.drawImage(bi,
					              0, 0,
					              pbi.getWidth(), pbi.getHeight(),
			                      0, 0,
			                      bi.getWidth(), bi.getHeight(),
					              null);
					
					g2d.dispose();
					bi = pbi;
				}
				catch(OutOfMemoryError ex)
				{
					Debug.debug("failed to create high-res drop shadow, recovered");
					Debug.debug(ex);
				}
			}

			
			//location on top of the item
			Rectangle location = new Rectangle(getSize());
			// Offsets the shadow by its distance and grows it by its size on every side.
			location.translate(dropShadow.getShadowDistance().x, dropShadow.getShadowDistance().y);
			location.grow(dropShadow.getShadowSize(), dropShadow.getShadowSize());

			ImageView.DrawDropShadowImage(g, bi, location,true);
			g.setClip(clip);
		}
	}

	public boolean isDefaultPlaceHolder() { return false; }

	/**
	 * When the file exists, the handler's PDF drawing is tried first. If it throws, a 5x screen
	 * image is drawn with the color ops passed along, and a normal paint is the last fallback. The
	 * transform is restored in every case.
	 */
	public void printComponent(Graphics g) {
	 	Dimension imageSize = getSize();
		
		// only pdf builder can use this optimization
		AffineTransform saveAT = ((Graphics2D)g).getTransform();
 		try
		{
 		    if(getImagePath().exists())
			    pdfDrawImage(g);
		}
		catch(Exception e)
		{
			try
			{
				Dimension printSize = new Dimension(imageSize.width*5,imageSize.height*5);
				BufferedImage bi = getScreenImage(printSize, false);
				Rectangle imageLocation = rotateForFilebasedRotation(g);
				ImageView.DrawImage(g, true, bi, imageLocation, 1.f, getRotation(),
				                    getData().getColorOps(),null);
			}
			catch(Exception ex)
			{
				paintComponent(g);
			}
		}
		finally
		{
			((Graphics2D)g).setTransform(saveAT);
		}
	}
	
	/**
	 * DPI is derived by the container from the item's current size.
	 */
	public int getDPI()
	{
		return getData().getDPI(getImageLocation().getSize());
	}
	
	public String getToolTipText()
	{
		String s = "";
		s = "Image DPI: " + getDPI();
		return s;
	}
	
	public boolean canMoveInteranly()
	{
		return !isDefaultPlaceHolder();
		
	}

}
