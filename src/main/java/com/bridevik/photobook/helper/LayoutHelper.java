/*
 * Builds, shifts, scales and centres photo-book page layouts, made of picture holders plus caption
 * boxes, and renders small layout thumbnails; the class holds no state and reads sizes from the
 * SizeCalculator singleton and the book editor in UIContext. A layout is taken from a Page by
 * extractLayout, which undoes the gutter shift, and layoutPage later turns a layout's holders back
 * into pictures and captions on a page. adjustLayoutForGutter and reverseAdjustLayoutForGutter
 * move odd pages other than 1000 by half the gutter in opposite directions. The scale methods
 * multiply coordinates by factors drawn from a BookType, and the make methods build default
 * holders, captions and covers centred on the page. For a thumbnail, prepareForLayoutThumbnail is
 * meant to run on the page before createLayoutThumbnail renders it.
 */
package com.bridevik.photobook.helper;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry2;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.ImageUtil;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class LayoutHelper {

	/**
	 * Strip out all Images and Captions and replace with default stuff
	 * 
	 * @param pages a Vector of Pages
	 */
	public static void stripImagesAndCaptions(Vector pages) {

		// Walks the pages in order and resets each one with the single-page overload; every
		// element must be a Page or the cast throws.
		Iterator i = pages.iterator();
		while (i.hasNext()) {
			Page page = (Page)i.next();
			stripImagesAndCaptions(page);
		}
	}
	
	/**
	 * @param page a Page
	 */
	public static void stripImagesAndCaptions(Page page) {

		// Each picture keeps its holder geometry; only the image is swapped for the default that
		// ImageUtil picks for that holder.
		Vector pictures = page.getPictures();
		Iterator i = pictures.iterator();
		while (i.hasNext()) {
			PagePicture pic = (PagePicture)i.next();
			pic.setImage(ImageUtil.getDefaultImage(pic.getHolder()));
		}

		// Caption bounds and fonts stay as they are; only the text is reset to the localized
		// default.
		Vector captions = page.getCaptions();
		Iterator i1 = captions.iterator();
		while (i1.hasNext()) {
			Caption caption = (Caption)i1.next();
			caption.setText(Messages.getString("DEFAULT_CAPTION_TEXT"));
		}
	}
	
	/**
	 * Extract a Layout from the given Page
	 * 
	 * @param page a Page
	 * @return a PageLayout
	 */
	public static PageLayout extractLayout(Page page, int orientation) {

		// The holders are added by reference, so until the gutter reversal makes its copy the
		// layout points at the page's own holder objects.
		PageLayout layout = new PageLayout();
		layout.setOrientation(orientation);
		Vector pictures = page.getPictures();
		Vector holders = new Vector(pictures.size());
		Iterator i = pictures.iterator();
		while (i.hasNext()) {
			PictureHolder h = ((PagePicture)i.next()).getHolder();
			// Debug output to stdout for each holder's position and size before it is stored.
			System.out.println("&&&& Extracting layout, holder in pix x: "
					+ h.getX());
			System.out.println("&&&& Extracting layout, holder in pix y: "
					+ h.getY());
			System.out.println("&&&& Extracting layout, holder in pix width: "
					+ h.getWidth());
			System.out.println("&&&& Extracting layout, holder in pix height: "
					+ h.getHeight());
			holders.add(h);
		}
		layout.setPictureHolders(holders);

		// prepareDefaultCaptions restyles whatever Caption objects page.getCaptions() returns and
		// hands back that same vector, so the source page's captions are reset as well.
		layout.setCaptionHolders(prepareDefaultCaptions(page.getCaptions()));

		// Stored layouts keep gutter-neutral x positions: on odd pages other than 1000 every x is
		// moved left by half the gutter, the inverse of adjustLayoutForGutter, so applying the
		// layout to a page later restores the same spot.
		layout = reverseAdjustLayoutForGutter(layout, page.getNumber());
		return layout;
	}
	
	/**
	 * @param captions a Vector of Captions
	 * @return the Vector of Captions
	 */
	private static Vector prepareDefaultCaptions(Vector captions) {

		// A null vector is passed straight back as null. Otherwise every caption gets bold
		// sans-serif 24, black, and a text looked up in UIManager's defaults table.
		if (captions != null) {
			Iterator i = captions.iterator();
			while (i.hasNext()) {
				Caption caption = (Caption) i.next();
				caption.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
				caption.setColor(Color.BLACK);
				caption.setText(UIManager.getString("DEFAULT_CAPTION_TEXT"));
			}
		}
		return captions;
	}
	
	/**
	 * @param page prepares a given Page for creating a layout thumbnail out of the Layout with
	 * lines that denote caption text areas, etc.
	 */
	public static void prepareForLayoutThumbnail(Page page) {

		// The background is cleared so the thumbnail shows only the structure of holders and
		// caption lines.
		page.setBackground(null);
		
		// One placeholder image from the resource directory is used for every holder and for every
		// caption stripe.
		File pictureHolderImage = new File(PhotoBookApp.getResourceDir().toString() + File.separator + "pictureHolderForThumbnail.jpg");
		
		Vector pictures = page.getPictures();
		
		Iterator i = pictures.iterator();
		while (i.hasNext()) {
			PagePicture pic = (PagePicture) i.next();
			pic.setImage(pictureHolderImage);
			pic.setBorder(null);
		}
		
		// The loop walks a copy of the captions so that page.removeCaption inside it does not
		// change the collection being iterated.
		Vector<Caption> captions = new Vector<Caption>(page.getCaptions());	
		i = captions.iterator();
		int lineHeight = 18;
		int lineSpacing = 18;
		while (i.hasNext()) {
			Caption caption = (Caption)i.next();
			Rectangle bounds = caption.getBounds();
			int runningY = bounds.y;
			int height = bounds.height;
			// Each stripe takes 18 px plus 18 px of spacing, so a caption 100 px tall yields 100 /
			// 36 = 2 stripes, at y and y + 36. A caption under 36 px yields zero steps and,
			// because the removal sits inside the loop, stays on the page as a caption.
			int steps = height / (lineHeight + lineSpacing);
			for(int j = 1; j <= steps; j++){
				PagePicture pic = new PagePicture();
				PictureHolder holder = new PictureHolder();
				holder.setHeight(lineHeight);
				holder.setWidth(bounds.width);
				holder.setX(bounds.x);
				holder.setY(runningY);
				pic.setHolder(holder);
				pic.setImage(pictureHolderImage);
				// The stripe's image fills its holder exactly, from the holder's own origin.
				Rectangle2D.Float imageLocation = new Rectangle2D.Float(0, 0, holder.getWidth(), holder.getHeight());
				pic.setImageLocation(imageLocation);
 
				pic.setBorderAllowed(false);
                page.addPicture(pic);
                // The caption is removed on each pass; passes after the first ask to remove a
                // caption that is already gone.
                page.removeCaption(caption);
	            runningY += lineHeight + lineSpacing;
			}
 
		}
 
	}
	
	public static BufferedImage createLayoutThumbnail(Page thumbnailPage) {

		// The page is loaded into the editor's internal panel and sized to the full book page in
		// screen units, so the render below scales from the real page size rather than from the
		// zoomed view.
		EditorPage panel = UIContext.getInstance().getBookEditor().loadInternalPage(thumbnailPage);
		int pageWidth = SizeCalculator.getInstance().translateToScreen(UIContext.getInstance().getBookEditor().getView().getBookWidth());
		int pageHeight = SizeCalculator.getInstance().translateToScreen(UIContext.getInstance().getBookEditor().getView().getBookHeight());
		panel.setNonZoomSize(pageWidth, pageHeight);

		// The render size comes from SizeCalculator for a height of 60; paintThumbnail then places
		// the render on a canvas of the configured thumbnail height.
		Dimension dimension = SizeCalculator.getInstance().calcSizeByHeight(60);
		BufferedImage image = panel.getAsBufferedImage(dimension, true);
		image = paintThumbnail(image);
		return image;
	}
	
	private static BufferedImage paintThumbnail(BufferedImage image){

		// The canvas is filled white first, so any area the rendered page does not cover shows as
		// white.
		Dimension d = SizeCalculator.getInstance().calcSizeByHeight(SizeCalculator.getInstance().getThumbnailHeight());
		int width = d.width;
		int height = d.height;
		BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = bi.createGraphics();

		Color oldColor = g2.getColor();
		Stroke oldStroke = g2.getStroke();

		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, width, height);

		// Offsets centre the render: for a canvas 80 wide and a render 60 wide, x_offset is 10. A
		// render larger than the canvas gives negative offsets and is clipped equally on both
		// sides.
		int x_offset = (width - image.getWidth()) / 2;
		int y_offset = (height - image.getHeight()) / 2;
		g2.drawImage(image, null, x_offset, y_offset);

		// Now draw line around the page to mark the boundary

		g2.setColor(Color.BLACK);
		BasicStroke stroke = new BasicStroke(1);
		g2.setStroke(stroke);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		// The outline uses width - 1 and height - 1 because a 1 px stroke at the full size would
		// fall just outside the image, leaving the right and bottom edges undrawn.
		g2.draw(new Rectangle(0, 0, width - 1, height - 1));

		// Colour and stroke are put back on the graphics context before the image is returned.
		g2.setColor(oldColor);
		g2.setStroke(oldStroke);

		return bi;

	}


    /**
     * @param layout a PageLayout
     * @return adjusted layout
     */
    public static PageLayout adjustLayoutForGutter(PageLayout layout, EditorPage panel) {
	    // Uses the number of the page shown in the panel to decide whether a gutter shift applies.
	    return adjustLayoutForGutter(layout, panel.getPage().getNumber());
	}

	public static PageLayout centerOnPage(PageLayout layout, int pageNum) {
		// Even pages and page 1000 return the caller's own layout object, not a copy; only odd
		// pages get a copied layout that is then moved.
		if (pageNum % 2 == 0 || pageNum == 1000) {
			return layout;
		}
		PageLayout result = layout.copy();
		Vector<Rectangle> rects = new Vector<Rectangle>();
		
		Vector holders = result.getPictureHolders();
		if (holders != null && !holders.isEmpty()) {
			Iterator iter = holders.iterator();
			while (iter.hasNext()) {
				PictureHolder holder = (PictureHolder) iter.next();
				// Rectangles are collected holders first and captions second, and this order is
				// relied on when the centred results are written back. Casting to int drops
				// fractions, so centred coordinates are whole pixels.
				rects.add (new Rectangle ((int)holder.getX(), (int)holder.getY(), (int)holder.getWidth(), (int)holder.getHeight()));
			}			
		}
		Vector captions = result.getCaptionHolders();
		if (captions != null && !captions.isEmpty()) {
			Iterator iter = captions.iterator();
			while (iter.hasNext()) {
				Caption caption = (Caption) iter.next();
				rects.add (new Rectangle ((int)caption.getX(), (int)caption.getY(), (int)caption.getWidth(), (int)caption.getHeight()));
			}			
		}
		Rectangle pageSize = new Rectangle(SizeCalculator.getInstance().getScreenPageWidth(), SizeCalculator.getInstance().getScreenPageHeight());
		
		// The page rectangle is the screen page size from SizeCalculator. The returned list must
		// hold one rectangle per input, in input order, because resultIt is consumed holders
		// first, then captions.
		List newRects = new MyGeometry2().centerOn (pageSize, rects);
		
		Iterator resultIt = newRects.iterator();
		if (holders != null && !holders.isEmpty()) {
			Iterator iter = holders.iterator();
			while (iter.hasNext()) {
				PictureHolder holder = (PictureHolder) iter.next();
				Rectangle r = (Rectangle) resultIt.next();
				// Position and size both come from the centred rectangle, replacing the copy's
				// float values.
				holder.setX(r.x);
				holder.setY(r.y);
				holder.setWidth(r.width);
				holder.setHeight(r.height);
			}			
		}
		if (captions != null && !captions.isEmpty()) {
			Iterator iter = captions.iterator();
			while (iter.hasNext()) {
				Caption caption = (Caption) iter.next();
				Rectangle r = (Rectangle) resultIt.next();
				caption.setX(r.x);
				caption.setY(r.y);
				caption.setWidth(r.width);
				caption.setHeight(r.height);
			}			
		}
		return result;		
	}
	
	/**
     * @param layout a PageLayout
     * @return adjusted layout
     */
    public static PageLayout adjustLayoutForGutter(PageLayout layout, int pageNum) {

    	PageLayout result = layout.copy();
		// Half the gutter via a right shift, which rounds down: a gutter of 25 gives 12. Even
		// pages and page 1000 still get a copied layout, just with delta 0.
		int delta = SizeCalculator.getInstance().getGutterWidth() >> 1;
		if (pageNum % 2 == 0 || pageNum == 1000) {
			// shift right side only
			delta = 0;
		}
		
		Vector holders = result.getPictureHolders();
		if (holders != null && !holders.isEmpty()) {
			Iterator iter = holders.iterator();
			while (iter.hasNext()) {
				PictureHolder holder = (PictureHolder) iter.next();
				// Only x moves; y, width and height are untouched, and captions get the same delta
				// so they stay aligned with their pictures.
				holder.setX(holder.getX() + delta);
			}			
		}
		Vector captions = result.getCaptionHolders();
		if (captions != null && !captions.isEmpty()) {
			Iterator iter = captions.iterator();
			while (iter.hasNext()) {
				Caption caption = (Caption) iter.next();
				caption.setX(caption.getX() + delta);
			}			
		}
		return result;
	}
    
	/**
     * @param layout a PageLayout
     * @return adjusted layout
     */
    public static PageLayout reverseAdjustLayoutForGutter(PageLayout layout, int pageNum) {

    	PageLayout result = layout.copy();
		// Uses the same integer delta as adjustLayoutForGutter, so the two round-trip exactly:
		// with a gutter of 30, an odd-page x of 115 becomes 100 here and 115 again after
		// adjusting.
		int delta = SizeCalculator.getInstance().getGutterWidth() >> 1;
		if (pageNum % 2 == 0 || pageNum == 1000) {
			// shift right side only
			delta = 0;
		}
		
		Vector holders = result.getPictureHolders();
		if (holders != null && !holders.isEmpty()) {
			Iterator iter = holders.iterator();
			while (iter.hasNext()) {
				PictureHolder holder = (PictureHolder) iter.next();
				holder.setX(holder.getX() - delta);
			}			
		}
		Vector captions = result.getCaptionHolders();
		if (captions != null && !captions.isEmpty()) {
			Iterator iter = captions.iterator();
			while (iter.hasNext()) {
				Caption caption = (Caption) iter.next();
				caption.setX(caption.getX() - delta);
			}			
		}
		return result;
	}
    
	public static void scaleLayout(PageLayout layout, BookType type) {
		// Book type 0 means no scaling. A scale other than 1 is applied uniformly; a scale of
		// exactly 1 counts as unset, and per-axis factors are derived from the book's corrected
		// size against the base page size.
		if (type.getType() != 0) {
			float scale = type.getScale(); 
			if (scale != 1) {				
				scaleLayout(layout, scale, scale);
			}
			else {
				// the scale has not been set/initialized:
				// take the x-scale from the width and y from height.
				
				float scale_x = calcBookScaleX(type);
				float scale_y = calcBookScaleY(type);
				
				scaleLayout(layout, scale_x, scale_y);
								
			}
		}
	}
    
    /**
     * Scales in the opposite direction, from book measurements back down to base layout units,
     * using the book type's uncorrected width and height; the stored scale value is not consulted.
     */
    public static void scaleLayoutToBase(PageLayout layout, BookType type) {
		if (type.getType() != 0) {
				
				float scale_x = calcBaseScaleX(type);
				float scale_y = calcBaseScaleY(type);
				
				scaleLayout(layout, scale_x, scale_y);
								
			
		}    	
    }
    
	/**
	 * Changes the layout's holders and captions in place, unlike the gutter methods, which copy.
	 * Caption fonts follow the vertical factor only: with scaleX 1.2 and scaleY 0.9, a 24 pt font
	 * becomes 21.6 pt.
	 */
	public static void scaleLayout(PageLayout layout, float scaleX, float scaleY) {
		Vector holders = layout.getPictureHolders();
		if (holders != null && !holders.isEmpty()) {
			Iterator iter = holders.iterator();
			while (iter.hasNext()) {
				PictureHolder holder = (PictureHolder) iter.next();
				holder.setX(holder.getX() * scaleX);
				holder.setY(holder.getY() * scaleY);
				holder.setWidth(holder.getWidth() * scaleX);
				holder.setHeight(holder.getHeight() * scaleY);
			}			
		}
		Vector captions = layout.getCaptionHolders();
		if (captions != null && !captions.isEmpty()) {
			Iterator iter = captions.iterator();
			while (iter.hasNext()) {
				Caption caption = (Caption) iter.next();
				caption.setX(caption.getX() * scaleX);
				caption.setY(caption.getY() * scaleY);
				caption.setWidth(caption.getWidth() * scaleX);
				caption.setHeight(caption.getHeight() * scaleY);			
				caption.setFont(scaleFont(caption.getFont(), scaleY));
			}			
		}
	}
	
	/**
	 * Same decision as the PageLayout overload, applied to the pictures and captions of a Page.
	 */
	public static void scaleLayout(Page page, BookType type) {
		if (type.getType() != 0) {
			float scale = type.getScale(); 
			if (scale != 1) {				
				scaleLayout(page, scale, scale);
			}
			else {
				// the scale has not been set/initialized:
				// take the x-scale from the width and y from height.
				float scale_x = calcBookScaleX(type);
				float scale_y = calcBookScaleY(type);
				scaleLayout(page, scale_x, scale_y);
								
			}
		}
	}
    
	public static void scaleLayout(Page page, float scaleX, float scaleY) {
		// Images are not rescaled here (includeImages false): only the picture frames and captions
		// change, so image locations inside frames stay as they were.
		scalePictures(page.getPictures(), scaleX, scaleY, false);
		scaleCaptions(page.getCaptions(), scaleX, scaleY);
	}
	
	/**
	 * An unscaled page, width or height 0, takes the factor from the book type's orientation base
	 * size; otherwise each factor is the book type's uncorrected dimension divided by the page's
	 * current dimension.
	 */
	public static Page scalePage(Page page, BookType bookType) {
		float scale_x = 1;
		float scale_y = 1;
		if (page.getWidth() == 0) {
			// this is not scaled yet - base on orientation/dimensions of BookType
			
			scale_x = calcBookScaleX(bookType);
		}
		else {
			// use the page dimensions vs. BookType
			scale_x = bookType.getWidth (false) / page.getWidth();
		}
		if (page.getHeight() == 0) {
			
			scale_y = calcBookScaleY(bookType);
		}
		else {
			// use the page dimensions vs. BookType
			scale_y = bookType.getHeight (false) / page.getHeight();
		}
		
		return scalePage(page, scale_x, scale_y);
	}

	/** uses scale Factors to scale a Page */
	public static Page scalePage(Page page, float scaleX, float scaleY) {

		// Unlike scaleLayout(Page, ...), this also scales the image inside each picture and the
		// background image; the same page object is changed and returned.
		scalePictures(page.getPictures(), scaleX, scaleY, true);
		scaleCaptions(page.getCaptions(), scaleX, scaleY);
		scaleBackground(page.getBackground(), scaleX, scaleY);
		return page;
	}
		
	/** scale Pictures by scaleX and scaleY. The last param, if true, will cause underlying images to be scaled as well */
	private static void scalePictures (Vector pictures, float scaleX, float scaleY, boolean includeImages) {
		if (pictures != null && !pictures.isEmpty()) {
			Iterator iter = pictures.iterator();
			while (iter.hasNext()) {
				PagePicture pic = (PagePicture) iter.next();
				// Frame values are truncated to int: an x of 101 scaled by 0.5 becomes 50, not
				// 50.5.
				pic.setX((int)(pic.getX() * scaleX));
				pic.setY((int)(pic.getY() * scaleY));
				pic.setWidth((int)(pic.getWidth() * scaleX));
				pic.setHeight((int)(pic.getHeight() * scaleY));
				if (includeImages) {
					Rectangle2D.Float imageLocation = pic.getImageLocation();
					imageLocation.x *= scaleX;
					imageLocation.y *= scaleY;
					// The image size uses the larger factor on both axes so it keeps its aspect
					// ratio and still covers a frame that grew more along one axis: with scaleX
					// 1.5 and scaleY 1.2, a 300 x 200 image becomes 450 x 300 while the frame
					// grows only 1.2 times in height.
					imageLocation.width *= Math.max(scaleX, scaleY);
					imageLocation.height *= Math.max(scaleX, scaleY);
				}
			}			
		}		
	}
	
	/** scale Captions by scaleX and scaleY */
	public static void scaleCaptions (Vector captions, float scaleX, float scaleY) {
		if (captions != null && !captions.isEmpty()) {
			Iterator iter = captions.iterator();
			while (iter.hasNext()) {
				Caption caption = (Caption) iter.next();
				// Caption values are kept as floats, so no truncation happens here; the font
				// follows the vertical factor.
				caption.setX(caption.getX() * scaleX);
				caption.setY(caption.getY() * scaleY);
				caption.setWidth(caption.getWidth() * scaleX);
				caption.setHeight(caption.getHeight() * scaleY);			
				caption.setFont(scaleFont(caption.getFont(), scaleY));
			}			
		}		
	}
	
	/**
	 * Works on UI caption components rather than domain captions: the font is scaled by the
	 * horizontal factor, and the scaled bounds are applied to the component's parent.
	 */
	public static void scaleCaptionTextObjects (Vector captions, float scaleX, float scaleY) {
		if (captions != null && !captions.isEmpty()) {
			Iterator iter = captions.iterator();
			while (iter.hasNext()) {
				CaptionText caption = (CaptionText) iter.next();
				Font font = caption.getData().getFont();
				font = scaleFont(font, scaleX);
				caption.getData().setFont(font);
				Rectangle scaledBounds = scaleBounds(caption.getBounds(), scaleX, scaleY); 
				caption.getParent().setBounds(scaledBounds);
			}			
		}		
	}
	
	
	/** scale the background according to X and Y */
	public static void scaleBackground (PageBackground background, float scaleX, float scaleY) {
		// A missing background or a background without an image is left alone; otherwise the
		// scaled values are assigned into the Rectangle that getImageLocation returns.
		if (background != null && background.getImage() != null) {
			Rectangle imageLocation = background.getImageLocation();
			// Float.intValue truncates toward zero, and width and height use the larger factor so
			// the background keeps its aspect ratio, as with picture images.
			imageLocation.x = new Float(imageLocation.x * scaleX).intValue();
			imageLocation.y = new Float(imageLocation.y * scaleY).intValue();
			imageLocation.width = new Float (imageLocation.width * Math.max(scaleX, scaleY)).intValue();
			imageLocation.height = new Float(imageLocation.height * Math.max(scaleX, scaleY)).intValue();
		}
	}
    
	/** scales Bounds according to the passed in BookType */
	public static Rectangle scaleBounds (Rectangle bounds, BookType type) {
		// Always works on a new Rectangle, leaving the argument untouched; book type 0 returns an
		// unchanged copy.
		Rectangle newBounds = new Rectangle(bounds);
		if (type.getType() == 0) {
			return newBounds;
		}
		float scale = type.getScale();
		if (scale != 1) {
			// Uniform scale: with a scale of 1.5, bounds of (10, 20, 100, 50) become (15, 30, 150,
			// 75); each value is truncated by intValue.
			newBounds.x = new Double(bounds.getX() * scale).intValue();
			newBounds.y = new Double(bounds.getY() * scale).intValue();
			newBounds.width = new Double(bounds.getWidth() * scale).intValue();
			newBounds.height = new Double(bounds.getHeight() * scale).intValue();
		}
		else {
			// the scale has not been set/initialized:
			// take the x-scale from the width and y from height.
			
			float scale_x = calcBookScaleX(type);
			float scale_y = calcBookScaleY(type);
			
			// Per-axis factors from calcBookScaleX and calcBookScaleY stand in when the stored
			// scale is the unset value 1.
			newBounds.x = new Double(bounds.getX() * scale_x).intValue();
			newBounds.y = new Double(bounds.getY() * scale_y).intValue();
			newBounds.width = new Double(bounds.getWidth() * scale_x).intValue();
			newBounds.height = new Double(bounds.getHeight() * scale_y).intValue();
			
		}
		return newBounds;
	}

	/** scales Bounds according to the passed in scale factors */
	public static Rectangle scaleBounds (Rectangle bounds, float scaleX, float scaleY) {
		// Returns a new Rectangle; each scaled value is truncated toward zero.
		Rectangle newBounds = new Rectangle(bounds);
		newBounds.x = new Double(bounds.getX() * scaleX).intValue();
		newBounds.y = new Double(bounds.getY() * scaleY).intValue();
		newBounds.width = new Double(bounds.getWidth() * scaleX).intValue();
		newBounds.height = new Double(bounds.getHeight() * scaleY).intValue();
		return newBounds;
	}
	
	/**
	 * scales a font by the scale factor in the BookType
	 */
	public static Font scaleFont(Font f, BookType type){
		Font result = f;
		// Book type 0 keeps the same font instance; otherwise an unset scale of 1 falls back to
		// the vertical book ratio.
		if(type.getType() == 0){
			return result;
		}
		else {
			// never use a scale of 1 ( this is how it is initialized )
			float scale = type.getScale();
			if (scale == 1) {
				scale = calcBookScaleY(type);
			}
			return scaleFont(f, scale);
		}
	}
	
	public static Font scaleFont(Font f, float scale) {  	
		// Font.getSize is the integer point size, so fractional sizes of the source font are lost
		// before scaling: 24 scaled by 0.75 gives 18.0. deriveFont(float) keeps the family and
		// style.
		float newFontSize = f.getSize() * scale;
		Font result = f.deriveFont(newFontSize);
		return result;
	}


	
	public static float calcBookScaleX(BookType type) {

			float x = 1;
			
			// Base width per orientation: 8.5 for 1 and 3, 11 for 2. Any other orientation leaves
			// the divisor at 1, so the ratio becomes the corrected width itself.
			switch (type.getOrientation()) {
			case 1:
				x = 8.500f;
				break;
			case 2:
				x = 11;
				break;
			case 3:
				x = 8.500f;
				break;

			} 
			float actual = type.getCorrectedWidth();
			// Example: orientation 2 with a corrected width of 12 gives 12 / 11, about 1.09.
			return actual / x;
		}
	
	/** this is the scale between BookType measurements and measurments saved from layouts
	 */
	public static float calcBookScaleY(BookType type) {

			float y = 1;
			
			// Base height per orientation: 11 for 1, 8.5 for 2 and 3; any other value divides by
			// 1.
			switch (type.getOrientation()) {
			case 1:
				y = 11;
				break;
			case 2:
				y = 8.500f;
				break;
			case 3:
				y = 8.500f;
				break;

			}
			return type.getCorrectedHeight() / y;
		}


	/** this is the scale DOWN from the BookType measurements into measurements saved from layouts
	 */
	public static float calcBaseScaleX(BookType type) {

			float x = 1;
			
			// Same base widths as calcBookScaleX, but the division is inverted and uses the
			// uncorrected width: orientation 1 with a width of 17 gives 8.5 / 17 = 0.5.
			switch (type.getOrientation()) {
			case 1:
				x = 8.500f;
				break;
			case 2:
				x = 11;
				break;
			case 3:
				x = 8.500f;
				break;

			} 
			
			return x / type.getWidth();
		}

	/** this is the scale DOWN from the BookType measurements into measurements saved from layouts
	 */
	public static float calcBaseScaleY(BookType type) {

		float y = 1;
		
		switch (type.getOrientation()) {
		case 1:
			y = 11;
			break;
		case 2:
			y = 8.500f;
			break;
		case 3:
			y = 8.500f;
			break;

		} 
			// The inverse of the vertical book ratio, taken against the uncorrected height;
			// orientation 2 with a height of 17 gives 0.5.
			return y / type.getHeight();
		}
	
	
	/**
	 * @param page the page to layout
	 * @param layout a PageLayout
	 * @param borderAllowed whether each image (holder) may have a border
	 */
	public static void layoutPage(Page page, PageLayout layout, boolean borderAllowed) {
	
		// A null layout leaves the page unchanged. New pictures and captions are appended to what
		// the page already has; nothing is cleared first.
		if (layout == null) {
            return;
        }
		
		Vector pictures = page.getPictures();
		// Picture holders are not null-checked here, unlike caption holders below, so a layout
		// reaching this point is expected to carry a holder vector.
		Iterator i = layout.getPictureHolders().iterator();
		while (i.hasNext()) {
			PagePicture pic = new PagePicture();
			PictureHolder holder = (PictureHolder) i.next();
			pic.setHolder(holder);
			pic.setImage(ImageUtil.getDefaultImage(holder));
			// Each new picture shows the default image for its holder, filling the holder from the
			// origin, and the border setting applies to every holder of the layout.
			pic.setImageLocation(new Rectangle2D.Float(0, 0, holder.getWidth(), holder.getHeight()));
			pic.setBorderAllowed(borderAllowed);

			pictures.add(pic);
		}
		Vector captions = page.getCaptions();
		Vector v = layout.getCaptionHolders();
		if(v != null){
			Iterator i1 = layout.getCaptionHolders().iterator(); 
			while (i1.hasNext()) {
				// The layout's own Caption objects get their text overwritten and are added to the
				// page themselves, not copies, so the layout's captions change too.
				Caption cap = (Caption)i1.next();
				cap.setText(Messages.getString("DEFAULT_CAPTION_TEXT"));
				captions.add(cap);
			}			
		}
	}
	
	public static PageLayout makeFullPagePicture (BookType bookType) {
		// make a picture holder covering the whole page plus bleed
		PageLayout result = new PageLayout();
		Vector<PictureHolder> holders = new Vector<PictureHolder> (1);
		PictureHolder holder = new PictureHolder();			
		// The holder spans the corrected book page in screen units; grow then moves x and y to
		// minus the bleed and adds twice the bleed to each size, so a 600 x 800 page with a bleed
		// of 9 gives (-9, -9, 618, 818). No caption holders are set.
		Rectangle bounds = new Rectangle (SizeCalculator.getInstance().translateToScreen(bookType.getCorrectedWidth()), SizeCalculator.getInstance().translateToScreen(bookType.getCorrectedHeight()));
		bounds.grow (PrivateLabelManager.getBleedValue(), PrivateLabelManager.getBleedValue());
		holder.setX(bounds.x);
		holder.setY(bounds.y);
		holder.setWidth(bounds.width);
		holder.setHeight(bounds.height);
		holders.add (holder);		
		result.setPictureHolders(holders);
		return result;
		
	}
	
	/**
	 * @param page the page to add holders/etc to
	 * @param bookType a bookType
	 */
	public static void makeFixedPage(Page page, BookType bookType) {
		PagePicture picture = new PagePicture();		
		// Holder orientation and caption presence come from the book type's first-page settings;
		// the caption, if any, goes below the holder.
		PictureHolder holder = makeDefaultHolder(bookType, bookType.getFirstPageType().getHolderOrientation());
		picture.setHolder(holder);		
		picture.setImage(ImageUtil.getDefaultImage(holder));		
		picture.setImageLocation(new Rectangle2D.Float(0, 0, holder.getWidth(), holder.getHeight()));
		page.addPicture(picture);
		
		if (bookType.getFirstPageType().hasCaption()) {
			Caption caption = makeCaptionForHolder(holder, bookType);
			page.addCaption(caption);
		}	
	} 
	
	public static void makeFixedPage(Page page, BookType bookType, int holderOrientation, boolean hasCaption) {
		PagePicture picture = new PagePicture();		
		// Same as the overload above, but the caller chooses the holder orientation and whether a
		// caption is added.
		PictureHolder holder = makeDefaultHolder(bookType, holderOrientation);
		picture.setHolder(holder);		
		picture.setImage(ImageUtil.getDefaultImage(holder));		
		picture.setImageLocation(new Rectangle2D.Float(0, 0, holder.getWidth(), holder.getHeight()));
		page.addPicture(picture);
		
		if (hasCaption) {
			Caption caption = makeCaptionForHolder(holder, bookType);
			page.addCaption(caption);
		}	
	} 
	
	public static PageLayout makePunchOutLayout(BookType bookType){
		
		PageLayout layout = new PageLayout();
		Vector holders = new Vector();
		// The cover type's holder, when present, is converted to screen units by writing the
		// translated values into the object getPictureHolder returns; otherwise a default holder
		// for the book orientation is built.
		PictureHolder holder = bookType.getCoverType().getPictureHolder();
		
		if(holder == null){
			holder = makeDefaultHolder(bookType, bookType.getOrientation());
		}
		else {
			// convert up to screen units
			holder.setX(SizeCalculator.getInstance().translateToScreen (holder.getX()));
			holder.setY(SizeCalculator.getInstance().translateToScreen (holder.getY()));
			holder.setWidth(SizeCalculator.getInstance().translateToScreen (holder.getWidth()));
			holder.setHeight(SizeCalculator.getInstance().translateToScreen (holder.getHeight()));
		}

		Rectangle r = new Rectangle ((int) holder.getX(), (int) holder.getY(), (int) holder.getWidth(), (int) holder.getHeight());
		// Grows the holder by 18 px on every side: (100, 50, 200, 300) becomes (82, 32, 236, 336).
		r.grow (18, 18);
		holder.setX (r.x);
		holder.setY (r.y);
		holder.setWidth (r.width);
		holder.setHeight (r.height);

		holders.add(holder);
		// A caption is added when either the cover type or the first-page type asks for one.
		boolean makeCaption = bookType.getCoverType().hasCaption() || bookType.getFirstPageType().hasCaption();
		Vector captions = new Vector();		
		if(makeCaption){
			Caption caption = makeCaptionForHolder(holder, bookType);
			captions.add(caption);
		}
		
		layout.setPictureHolders(holders);
		layout.setCaptionHolders(captions);
		return layout;
	}
	
	/**
	 * @param page the page to add holders/etc to
	 * @param bookType a bookType
	 */
	public static void makePunchOutPage(Page page, BookType bookType) {

		PagePicture picture = new PagePicture();

		// Covers get the fixed cover background with editing turned off, and their picture is
		// drawn with a shadow.
		if (page.isCover()) {
			makeFixedCover(page);
			picture.setShadow(true);
		}
		
		
		PictureHolder bookTypeHolder = bookType.getCoverType().getPictureHolder();
		PictureHolder holder = null;
		if(bookTypeHolder == null){
			holder = makeDefaultHolder(bookType, bookType.getOrientation());
		}
		else{	
			// A new holder is built from the cover type's holder in screen units, with its
			// rotation kept, so the book type's holder itself is not changed.
			holder = new PictureHolder();
			holder.setX (SizeCalculator.getInstance().translateToScreen(bookTypeHolder.getX()));
			holder.setY (SizeCalculator.getInstance().translateToScreen(bookTypeHolder.getY()));
			holder.setWidth (SizeCalculator.getInstance().translateToScreen(bookTypeHolder.getWidth()));
			holder.setHeight (SizeCalculator.getInstance().translateToScreen(bookTypeHolder.getHeight()));
			holder.setRotation(bookTypeHolder.getRotation());
		}		
		
		if (!page.isCover()) {
			// Only non-cover pages get the 18 px margin on each side around the punch-out holder;
			// covers keep the exact cover-type geometry.
			Rectangle r = new Rectangle ((int) holder.getX(), (int) holder.getY(), (int) holder.getWidth(), (int) holder.getHeight());
			r.grow (18, 18);
			holder.setX (r.x);
			holder.setY (r.y);
			holder.setWidth (r.width);
			holder.setHeight (r.height);
		}

		picture.setHolder(holder);
		// Pages of type 1 show the default image for the holder; all other types show the
		// punch-out image.
		File image = page.getType() == 1 ? ImageUtil.getDefaultImage(holder):ImageUtil.getPunchOutImage();
		picture.setImage(image);
		picture.setImageLocation(new Rectangle2D.Float(0, 0, holder.getWidth(), holder.getHeight()));
		page.addPicture(picture);
		
		// Covers take the caption setting from the cover type, other pages from the first-page
		// type.
		boolean makeCaption = page.isCover() ? bookType.getCoverType().hasCaption() : bookType.getFirstPageType().hasCaption();
		if(makeCaption){
			Caption caption = makeCaptionForHolder(holder, bookType);
			page.addCaption(caption);
		}	
		
	}
	
	public static void makeFixedCover(Page page) {
		// Replaces any existing background with the fixed cover image and makes the page
		// read-only.
		PageBackground fixed = new PageBackground();
		fixed.setImage(ImageUtil.getFixedCoverBackground());
		page.setBackground(fixed);
		page.setEditingAllowed(false);		
	}
	/**
	 * @param page the page to add stuff to
	 * @param bookType a bookType
	 */

	public static void makeTemplateCover(Page page, BookType bookType) {
		
		// Type 2 pages take the front cover template; every other type takes the back cover
		// template. A missing template leaves the page untouched.
		Page template = page.getType() == 2 ? bookType
				.getCoverType().getFrontCoverTemplate() : bookType
				.getCoverType().getBackCoverTemplate();
		if (template != null) {
			// scalePage scales the template's own pictures, captions and background and returns
			// the same object.
			template = scalePage(template, bookType);
			page.setPictures(template.getPictures());			
			// Template caption texts are reset to the default before the captions are handed to
			// the page.
			fixTemplateCaptionTexts(template);
			page.setCaptions(template.getCaptions());
			page.setBackground(template.getBackground());

			page.setLayoutLocked(template.isLayoutLocked());
			page.setEditingAllowed(template.isEditingAllowed());
			page.setBackgroundRemovable(template.isBackgroundRemovable());
			page.setAutoFillType(template.getAutoFillType());
			
			// Runs last, once the template pictures are on the page, so placeholder images are
			// swapped for ones that match each holder.
			fixDefaultPictureHolders(page);
			
		}
	}
	
	/**
	 * Unlike makeTemplateCover, this adds the template's pictures and captions to those already on
	 * the page and does no scaling.
	 */
	public static void processTemplate(Page page, Page template) {
		
		page.getPictures().addAll(template.getPictures());
		fixTemplateCaptionTexts(template);
		page.getCaptions().addAll(template.getCaptions());
		page.setBackground(template.getBackground());

		page.setLayoutLocked(template.isLayoutLocked());
		page.setEditingAllowed(template.isEditingAllowed());
		page.setBackgroundRemovable(template.isBackgroundRemovable());
		page.setAutoFillType(template.getAutoFillType());
	
		fixDefaultPictureHolders(page);
	}
	
	public static void fixTemplateCaptionTexts(Page template) {
		if(template.getCaptions() != null){
			Iterator i = template.getCaptions().iterator();
			while(i.hasNext()){
				Caption caption = (Caption)i.next();
				caption.setText(Messages.getString("DEFAULT_CAPTION_TEXT"));
			}

		}		
	}
	
	/**
	 * takes the default holders and gives them the right type of image for the orientation of the holder
	 */
	public static void fixDefaultPictureHolders(Page page) {
		Vector pics = page.getPictures();
		Iterator i = pics.iterator();
		while(i.hasNext()){
			PagePicture picture = (PagePicture)i.next();
			// Only images whose file name is exactly "default", ignoring case, count as
			// placeholders; a name with an extension does not match.
			if(picture.getImage().getName().equalsIgnoreCase("default")){
				picture.setImage(ImageUtil.getDefaultImage(picture.getHolder()));
				// A 1600 x 1600 square is scaled by SizeCalculator to fill the picture's size,
				// giving the placeholder's position inside the frame.
				Rectangle2D.Float bounds = SizeCalculator.getInstance().scaleRectToFillTarget (new Rectangle2D.Float(0,0,1600,1600), new Rectangle (picture.getWidth(), picture.getHeight()));
				picture.setImageLocation (bounds);
			}
		}		
	}
	
	/**
	 * @param holderBounds
	 * @return a default PictureHolder with the given bounds
	 */
	public static PictureHolder makeDefaultHolder(Rectangle holderBounds) {
		PictureHolder holder = new PictureHolder();
		// Rectangle type and no rotation, with the given bounds copied into the holder's float
		// fields.
		holder.setType(PictureHolder.RECTANGLE);		
		holder.setRotation(0);		
		holder.setWidth(holderBounds.width);
		holder.setHeight(holderBounds.height);
		holder.setX(holderBounds.x);
		holder.setY(holderBounds.y);
		return holder;
	}
	
	public static PictureHolder makeDefaultHolder(BookType bookType, int orientation) {
		
		PictureHolder holder = new PictureHolder();
		// Base holder of 6 x 4 units: orientation 1 swaps it to 4 x 6; orientation 3 sets the
		// width to 4 as well, making it 4 x 4. The result is scaled to the book and centred on
		// the page.
		float longDim = 6; //this gets corrected for real proportions
		float shortDim = 4;
		float width = longDim;
		float height = shortDim;
		// will need to be converted to screen sizes

		if(orientation != PictureHolder.UNDEFINED){
			switch (orientation) {
				case 1:
					width = shortDim;
					height = longDim;
					break;
				case 3:
					width = shortDim;
					break;
				default:
					break;
			}			
		}

		holder.setWidth(width);
		holder.setHeight(height);
		
		// The base units are converted to screen pixels, scaled by the book type, then centred on
		// a page built from the book type's uncorrected width and height. Orientation 2 and
		// UNDEFINED both keep the 6 x 4 base through the default branch.
		Dimension d = new Dimension (SizeCalculator.getInstance().translateToScreen(holder.getWidth()), SizeCalculator.getInstance().translateToScreen(holder.getHeight()));

		
		Rectangle r = scaleBounds(new Rectangle (d.width, d.height), bookType);
		d = new Dimension (r.width, r.height);
		
		Rectangle page = new Rectangle (SizeCalculator.getInstance().translateToScreen(bookType.getWidth()), SizeCalculator.getInstance().translateToScreen(bookType.getHeight()));
		r = SizeCalculator.getInstance().centerOn(d, page);
		holder.setWidth(r.width);
		holder.setHeight(r.height);
		holder.setX(r.x);
		holder.setY(r.y);

		holder.setRotation(0);		
				
		return holder;
	}
	
	public static Caption makeCaptionForHolder(PictureHolder holder, BookType bookType) {
		// The default caption is centred on the holder's bounds, which sets its x and size; its y
		// is then replaced so it sits 20 px below the holder.
		Caption caption = makeDefaultCaption(bookType);
		Rectangle holderBounds = new Rectangle ((int) holder.getX(), (int) holder.getY(), (int) holder.getWidth(), (int)holder.getHeight());
		caption.setBounds(SizeCalculator.getInstance().centerOn(new Dimension ((int) caption.getWidth(), (int) caption.getHeight()), holderBounds));	
		// Example: a holder at y 100 with height 300 puts the caption's top at 420.
		caption.setY((int) holder.getY() + holder.getHeight() + 20.0f);
		caption.setJust(2);
		return caption;
	}
	
	public static Caption makeDefaultCaption (BookType bookType, Rectangle location) {
		
		Caption caption = new Caption();
		// The caption's font is scaled by the book type, while its position and size come straight
		// from the given rectangle without scaling.
		caption.setText (new String(CaptionText.DEFAULT_TEXT));
		caption.setFont(scaleFont(caption.getFont(), bookType));
		caption.setWidth (location.width);
		caption.setHeight (location.height);
		caption.setX(location.x);
		caption.setY(location.y);
		return caption;
	}

	public static Caption makeDefaultCaption (BookType bookType) {
		
		Caption caption = new Caption();
		caption.setText (new String(CaptionText.DEFAULT_TEXT));
		// Starts at 426 x 64, scales that by the book type, centres it on the book page in screen
		// units, then scales the font by the same book type.
		caption.setWidth(426);
		caption.setHeight(64);
		caption.setBounds(scaleBounds(caption.getBounds(), bookType));		
		Rectangle page = new Rectangle (SizeCalculator.getInstance().translateToScreen(bookType.getWidth()), SizeCalculator.getInstance().translateToScreen(bookType.getHeight()));
		caption.setBounds(SizeCalculator.getInstance().centerOn(new Dimension ((int) caption.getWidth(), (int) caption.getHeight()), page));
		caption.setFont(scaleFont(caption.getFont(), bookType));
		return caption;
	}
	
	public static int determineOrientation(File imageFile){
		int orientation = PictureHolder.UNDEFINED;
		try{
			// Any failure while reading the image size returns UNDEFINED instead of throwing.
			Dimension d = BaseImage.getImageSize(imageFile);
			return determineOrientation(d.width, d.height);
		}
		catch(Exception e){
			
		}
		return orientation;
	}
	
	public static int determineOrientation(PictureHolder holder){
		// Holder sizes are truncated to int before comparing, so 300.6 x 300.2 counts as square.
		return determineOrientation((int)holder.getWidth(), (int)holder.getHeight());
	}
	
	public static int determineOrientation(PictureImage pictureImage){
		return determineOrientation(pictureImage.getParent().getWidth(), pictureImage.getParent().getHeight());
	}
	
	private static int determineOrientation(int width, int height) {
		
		int result = PictureHolder.UNDEFINED;
		
		// Wider than tall gives 2, taller than wide gives 1, equal gives 3, so this overload never
		// returns UNDEFINED: 640 x 480 gives 2.
		if (width > height) {
			result = 2;
		} else if (width < height) {
			result = 1;
		} else {
			result = 3;
		}

		return result;
	}
	
	
	public static Vector sortByOrientation(List v) {

		Vector result = new Vector();
	
		Vector keys = null;
		// A null or empty list gives a new empty Vector rather than null.
		if (v == null || v.size() == 0) {
			return result; 
		}
		else {
			result = new Vector(v.size());
			keys = new Vector (v.size());
		}
		
		Iterator i = v.iterator();
		while (i.hasNext()) {
			// Each element is wrapped in an OrientationKey, which supplies the ordering; the
			// original objects are unwrapped afterwards in sorted order.
			OrientationKey key = new OrientationKey(i.next());
            keys.add(key);
		}
		
		// Collections.sort is stable, so elements whose keys compare equal keep their input order.
		Collections.sort(keys);

		Iterator j = keys.iterator();
		while (j.hasNext()) {
			result.add(((OrientationKey) j.next()).getObject());
		}
		
		return result;
	}


	/** Code to pre-center layouts */
	public static final void centerLayouts (Component parent) {
		// Loads the saved layouts, shows each one's thumbnail in a dialog and asks how to centre
		// it, then writes the results to a new file named with a "fixed_" prefix beside the
		// original, leaving the original file unchanged.
		boolean abort = false;
		java.io.File layoutFile = ContentManager.getInstance().getLayoutsFile ();
		MySettings map = MySettings.factoryMethod();
		map.loadSafe(layoutFile);
		
		Vector layouts = (Vector) map.get("PageLayouts");
		// go through each one and ask what should be done
		Vector fixedLayouts = new Vector (100, 100);
		try {
			for (int i = 0; i < layouts.size(); i++) {
				PageLayout layout = (PageLayout) layouts.get(i);
				System.out.println(layout.getName());
				
				// Each layout's thumbnail is read from "<name>_tn.jpg" in the same directory as
				// the layouts file.
				java.io.File tnFile = new java.io.File (layoutFile.getParentFile(), layout.getName() + "_tn.jpg");
				BufferedImage tn = Imaging.getBufferedImage(tnFile);
				ImageIcon icon = new ImageIcon(tn);
				
				Object[] options = {"Yes", "No", "X Only", "Y Only", "Cancel"};
				int v = SwingTools.showOptionDialog(parent, "Should I Center?", 
					"Center", 1, 1, icon, options, "");
				// The chosen option index doubles as the justifyLayout type: 0 centres both axes,
				// 2 only x, 3 only y. "No" (1) keeps the layout as it is.
				if (v == 0 || v == 2 || v == 3) {
					layout = justifyLayout (layout, v);
				}
				else if (v == 4) {
					abort  = true;
					// Cancel leaves the loop before the current layout is added, so the file
					// written below holds only the layouts handled so far.
					break;
				}
				
				fixedLayouts.add (layout);
			}
			MySettings fixedMap = MySettings.factoryMethod();
			fixedMap.put("PageLayouts", fixedLayouts);
			// Saving happens after the loop whether it finished or was cancelled; any exception,
			// including a failure to read a thumbnail, stops the run before saving and is reported
			// through Debug.
			fixedMap.save ( new File (layoutFile.getParentFile(), "fixed_" + layoutFile.getName()));
		} catch (Exception e) {
			System.out.println ("Aborting !!!!!!!!!!!!!!");
			Debug.debug(e);
		}
	}
	

	/** Justify this entire layout on Page
	 * type == 0, center horizontally and vertically
	 * type == 1, don't center
	 * type == 2, center horizontally
	 * type == 3, center vertically
	 */ 
	private static final PageLayout justifyLayout (PageLayout layout, int type) {
		// first, find the entire bounds of the interior elements
		Vector ph = layout.getPictureHolders();
		// The union of every holder and caption rectangle is built with Rectangle2D.add, giving
		// one box around all page items.
		Rectangle2D pageItems = null;
		if (ph != null) {
			for (int phi=0; phi < ph.size(); phi++) {
				PictureHolder pHolder = (PictureHolder) ph.get (phi);
				Rectangle2D pr = new Rectangle2D.Float (pHolder.getX(), pHolder.getY(), pHolder.getWidth(), pHolder.getHeight());
				if (pageItems == null) {
					pageItems = pr;
				} 
				else {
					pageItems.add( pr );
				}
			}				
		}
		Vector ch = layout.getCaptionHolders();
		if (ch != null) {
			for (int phi=0; phi < ch.size(); phi++) {
				Caption cpHolder = (Caption) ch.get (phi);
				Rectangle2D pr = new Rectangle2D.Float (cpHolder.getX(), cpHolder.getY(), cpHolder.getWidth(), cpHolder.getHeight());
				if (pageItems == null) {
					pageItems = pr;
				} 
				else {
					pageItems.add( pr ); 
				}
			}				
		}

		// figure out the size of the page
		int pageOrirntation = layout.getOrientation();
		Rectangle2D pageSize = null;
		
		
		// Page size per orientation: 8.25 x 10.75 for 1, 10.75 x 8.25 for 2, 8.25 x 8.25 for 3.
		// Any other orientation leaves pageSize null, and the layout is returned unshifted.
		if (pageOrirntation == 1) {
			pageSize = new Rectangle2D.Float (0,0,8.25f, 10.75f);
		}
		else if (pageOrirntation == 2) {
			pageSize = new Rectangle2D.Float (0,0,10.75f, 8.25f);
		}
		else if (pageOrirntation == 3) {
			pageSize = new Rectangle2D.Float (0,0,8.25f, 8.25f);
		}
		float xShift = 0; 
		float yShift = 0;
		if (pageSize != null) {
			// The shift gives equal margins: on a page 8.25 wide with items at x 1 and width 5.25,
			// xShift is (8.25 - 5.25) / 2 - 1 = 0.5, so the items span 1.5 to 6.75, leaving 1.5 on
			// each side.
			xShift = (type == 0 || type == 2) ? (float)((pageSize.getWidth() - pageItems.getWidth())/2d - pageItems.getX()) : 0;
			yShift = (type == 0 || type == 3) ? (float)((pageSize.getHeight() - pageItems.getHeight())/2d - pageItems.getY()) : 0;
			System.out.println("xShift: " + xShift + "  , " + "yShift: " + yShift);
			if (ph != null) {
				for (int phi=0; phi < ph.size(); phi++) {
					PictureHolder pHolder = (PictureHolder) ph.get (phi);
					// Holders and captions move by the same amounts, so their positions relative
					// to each other are kept.
					pHolder.setX (pHolder.getX () + xShift);
					pHolder.setY (pHolder.getY () + yShift);
				}				
			}
			if (ch != null) {
				for (int phi=0; phi < ch.size(); phi++) {
					Caption cpHolder = (Caption) ch.get (phi);
					cpHolder.setX (cpHolder.getX () + xShift);
					cpHolder.setY (cpHolder.getY () + yShift);
				}				
			}
		}
		// The layout passed in is changed in place and returned; no copy is made.
		return layout;		
		
	}

}
