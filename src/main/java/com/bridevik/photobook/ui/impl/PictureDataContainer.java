/*
 * A mutable model for one picture on a page. It holds the source file, the on-page bounds, the
 * image bounds, the rotation, transparency, border, color operations, layer and several lock and
 * display flags. Setting the image path also reads the file's pixel size, which getDPI later uses.
 * clone produces an independent copy, except that the border is shared.
 */
package com.bridevik.photobook.ui.impl;

import com.bridevik.framework.uipanel.ImageDataContainer;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.domain.PictureBorder;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JLayeredPane;

public class PictureDataContainer implements ImageDataContainer{

	private File imageFile;
	/**
	 * Set only through setImageSize and returned by getImageSize; this is separate from imageSize,
	 * which holds the pixel size read from the file.
	 */
	private Dimension size;
	private float transparency = 1f;
	private int dpi;
	private int rotation;
	
	private Rectangle bounds;
	private Rectangle2D.Float imageBounds;
	
	private int type;
	
	private PictureBorder border = null;
	/**
	 * The pixel size of the file, refreshed by setImagePath; it is null when that read fails.
	 */
	private Dimension imageSize;
	
	private int userFileRotation = 0;
	
	private boolean isShadow = false;
	private boolean isImageLocked = false;
	private boolean isLocked = false;
	private boolean isBorderAllowed = true;
	
	private boolean hasDropShadow = false;
	
	
	private boolean isOverlay = false;
	
	private Integer layer = JLayeredPane.DEFAULT_LAYER;
	
	private ImageColorOpsVector imageOps = null;
	
	
	public ImageDataContainer getImageDataContainer() {
		return this;
	}

	public BufferedImage getImage(Dimension d) throws Exception {
		// Reads the raw file, without the user rotation that getImagePath applies.
		return Imaging.getBufferedImage(imageFile, d);
	}


	public File getImagePath() {
		// A new RotatedFile is built on each call, carrying the current userFileRotation.
		return  new RotatedFile(imageFile, userFileRotation);
	}

	public void setImagePath(File path){
		imageFile = path;
		try{
			// Any failure leaves imageSize null, so getDPI returns 0 instead of throwing.
			imageSize = Imaging.getImageSize(imageFile);
		}
		catch (Exception ex){
			imageSize = null;
		}
	}

	public void setColorOps(ImageColorOpsVector ops){
		imageOps = ops;
	}
	
	public ImageColorOpsVector getColorOps(){
		return imageOps;
	}

	public void setTransparency(float trans) {
		transparency = trans;
	}

	public float getTransparency() {
		return transparency;
	}

	public int getDPI(Dimension d) {
		int dpi = 0;
		if(imageSize != null){
			// Treats d.width as points at 72 per inch. For example, 720 points is 10 inches, so a
			// 3000-pixel-wide file gives 300 dpi. A zero width gives a float infinity, which the
			// int cast turns into Integer.MAX_VALUE.
			float sizeInches = d.width/72f;
			dpi = (int)(imageSize.width/sizeInches);
		}
		return dpi;
	}

	
	public Transferable getAsTransferable() {
		return null;
	}
	
	public void setRotationAngle(int angle) {
		rotation = angle;
	}

	public int getRotationAngle() {
		return rotation;
	}

	public void move(int deltaX, int deltaY) {
		// Mutates the stored rectangle in place. Bounds must be set first, and the rectangle
		// passed to setBounds is the one that moves, since setBounds does not copy it.
		bounds.x += deltaX;
		bounds.y += deltaY;
		
	}

	public void setBounds(Rectangle newLocation) {
		this.bounds = newLocation;
		
	}

	public Rectangle getBounds() {
		return bounds;
	}
	public Dimension getImageSize() {
		return size;
	}

	public void setImageSize(Dimension size) {
		this.size = size;
	}
	
	public Rectangle2D.Float getImageBounds() {
		return imageBounds;
	}

	public void setImageBounds(Rectangle2D.Float imageBounds) {
		this.imageBounds = imageBounds;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the border
	 */
	public PictureBorder getBorder() {
		return border;
	}

	/**
	 * @param border the border to set
	 */
	public void setBorder(PictureBorder border) {
		this.border = border;
		
		
	}

	
	public void setUserFileRotation(int rotation){
		userFileRotation = rotation;
	}
	
	public int getUserFileFotation(){
		return userFileRotation;
	}

	public boolean isShadow() {
		return isShadow;
	}

	public void setShadow(boolean isShadow) {
		this.isShadow = isShadow;
	}

	public boolean isImageLocked() {
		return isImageLocked;
	}

	public void setImageLocked(boolean isImageLocked) {
		this.isImageLocked = isImageLocked;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public boolean isBorderAllowed() {
		return isBorderAllowed;
	}

	public void setBorderAllowed(boolean isBorderAllowed) {
		this.isBorderAllowed = isBorderAllowed;
	}

	public boolean hasDropShadow() {
		return hasDropShadow;
	}

	public void setHasDropShadow(boolean hasDropShadow) {
		this.hasDropShadow = hasDropShadow;
	}

	

	public Integer getLayer() {
		return layer;
	}

	public void setLayer(Integer l) {
		// A null argument throws NullPointerException on intValue.
		this.layer = new Integer(l.intValue());
	}
	
	
	public boolean isOverlay() {
		return isOverlay;
	}

	public void setOverlay(boolean isOverlay) {
		this.isOverlay = isOverlay;
	}

	@Override
	public Object clone() {
		
		PictureDataContainer clone = new PictureDataContainer();
		
		if (this.bounds != null){
			// Rectangles, dimensions, the file and the color operations are copied, so moving or
			// editing the clone leaves the original unchanged.
			clone.setBounds(new Rectangle(this.bounds));
		}
		
		if (this.imageFile != null){
			// Going through setImagePath also reads the file's pixel size again for the clone.
			clone.setImagePath(new File(this.imageFile.getAbsolutePath()));
		}
		
		clone.setRotationAngle(this.rotation);
		clone.size = this.size == null ? null : new Dimension(this.size);
		clone.setTransparency(this.transparency);
		clone.dpi = this.dpi;
		
		if (this.imageBounds != null){
			clone.imageBounds = new Rectangle2D.Float(this.imageBounds.x, 
					this.imageBounds.y, this.imageBounds.width, this.imageBounds.height);
		}
		
		clone.type = this.type;
		// The border is assigned by reference, so both containers share one PictureBorder object.
		clone.border = this.border;
		
		if (this.imageOps != null){
			clone.setColorOps((ImageColorOpsVector) this.imageOps.clone());
		}
		
		clone.userFileRotation = this.userFileRotation;
		clone.isShadow = this.isShadow;
		clone.isImageLocked = this.isImageLocked;
		clone.isLocked = this.isLocked;
		clone.isBorderAllowed = this.isBorderAllowed;
		clone.hasDropShadow = this.hasDropShadow;
		clone.isOverlay = this.isOverlay;
		
		// Requires layer to be non-null. It is never null unless it is set by direct field access,
		// because setLayer throws on null.
		clone.layer = new Integer(this.layer.intValue());
		
		return clone;
	}



}
