/*
 * Shows floating thumbnails during a list drag, keeping at most one feedback alive at a time in a
 * static field. startFeedback builds it and shows a glass pane of the dragged images at their
 * starting positions. showFeedbackk moves the pane by the mouse movement since the previous call
 * and sets the target marker, and endFeedback hides the pane and clears the field. Calls to
 * showFeedbackk before startFeedback or after endFeedback do nothing.
 */
package com.bridevik.swing.imagelist;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.swing.glassPanes.GlassPaneManager;
import com.bridevik.swing.glassPanes.PictureGlassPane;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

public class ListDndFeedback{
	/**
	 * The running feedback, or null between drags; hasFeedback tests it.
	 */
	public static ListDndFeedback curentFeedback = null;

	private final AsynchImageLoader cache;
	private final ImageMetadataCache metadataCache;
	private final Window frame;
	
	boolean intitlizedVisualFeedback = false;
	PictureGlassPane glassPane = null;
	/**
	 * Last mouse position seen, from which the delta of each move is measured.
	 */
	Point startingMouse = new Point(0,0);
	
	public ListDndFeedback(Window frame) {
		this(frame,null,null);
	}
	
	public ListDndFeedback(Window frame,AsynchImageLoader cache,ImageMetadataCache metadataCache) {
		super();
		this.frame = frame;
		// Private caches are created when none are passed.
		this.cache = (cache == null ? new AsynchImageLoader(25) : cache);
		this.metadataCache = metadataCache == null ? new ImageMetadataCache("medtadata"): metadataCache;
	}

	public static void startFeedback(Window frame,AsynchImageLoader cache,ImageMetadataCache metadataCache,
			Point curentMouse,
			Object[] values, Point[] locs) {
		curentFeedback = new ListDndFeedback(frame,cache, metadataCache);
		curentFeedback.setStartingMouse(curentMouse);
		curentFeedback.showPictureGlassPane(values, locs);
	}

	/**
	 * Hides the pane if one is running and always clears the field, so it can be called again
	 * after the drag has ended.
	 */
	public static void endFeedback() {
		if (curentFeedback != null) {
			curentFeedback.hidePictureGlassPane();
		}
		curentFeedback = null;
	}

	
    public static void showFeedbackk(Point location) {
        showFeedbackk(location,null);
    }
	
	public static void showFeedbackk(Point location, Rectangle feedbackRect) {
		if (curentFeedback != null)
			curentFeedback.updatePictureGlassPane(location,feedbackRect);
	}

	
	
    public static boolean hasFeedback() {
        return curentFeedback != null;
    }
		
    /**
     * Images are loaded at the thumbnail size minus 16 pixels in each dimension and rotated by the
     * RotatedFile angle or the cached metadata angle; non-File values leave null entries.
     */
    protected void showPictureGlassPane(Object[] values, Point[] locs) {
    	BufferedImage[] image = new BufferedImage[values.length];
    	Dimension realImageSize = ImagePanle.getScreenSize();
    	realImageSize.setSize(realImageSize.width-16,realImageSize.height-16);
    	for (int i = 0; i < image.length; i++) {
    		if(values[i] instanceof File){
    			image[i] = cache.loadImage((File)values[i],realImageSize);
    			int rotattion = values[i] instanceof RotatedFile ?((RotatedFile) values[i]).getRotation() :  metadataCache.getRotation((File)values[i]);
    			image[i] = BaseImageTransforms.RotateImage(image[i], rotattion);
    		}
        	
    	}
    	if (image != null) {
    		glassPane = new PictureGlassPane(image, locs,realImageSize);
            GlassPaneManager.showGlassPane(frame, glassPane);
    	}
    }
    
    /**
     * Moves the pane by the change since the previous position and then stores the new position.
     * Example: from (100,100), a mouse at (110,95) gives a delta of (10,-5); the next call
     * measures from (110,95).
     */
    protected void updatePictureGlassPane(Point location, Rectangle feedbackRect) {
    	if (glassPane != null) {
    		Point newMouseDelta = new Point(location);
    		newMouseDelta.translate(-startingMouse.x, -startingMouse.y);
    		startingMouse = location;
    		glassPane.setTargetFeedback(feedbackRect);
    		glassPane.updateRelative(newMouseDelta);
    	}
    }

    protected void hidePictureGlassPane() {
    	GlassPaneManager.hideGlassPane(frame);
    }

	public void setStartingMouse(Point startingMouse) {
		this.startingMouse = startingMouse;
	}

}
