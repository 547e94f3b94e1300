/*
 * Places one image file inside a picture holder on a page, together with per-picture settings: the
 * image's rectangle, color operations, lock and shadow flags, border permission, drop shadow and
 * layer. Border, position, size, rotation and type are not stored here but read and written
 * through the holder, so the holder must be set before any of those calls. TRANSLATOR turns a
 * picture into a MyMap of these values and back, with defaults for flags absent from the map.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

public class PagePicture {
	
	/**
	 * Shared target of the geometry, type and border accessors below; while it is null, every one
	 * of them throws.
	 */
	private PictureHolder holder;		
	private File image;
	private int userFileRotation = 0;
	private Rectangle2D.Float imageLocation;
	private BufferedImage thumbnail;	
	private ImageColorOpsVector imageOps = null;
	private boolean isShadow = false;
	private boolean isImageLocked = false;
	private boolean isLocked = false;
	/**
	 * Layer starts at 0, and decode also falls back to 0 when no layer entry exists.
	 */
	private Integer layer = new Integer(0);
	private boolean isBorderAllowed = true;
	private boolean hasDropShadow = false;

	public PictureHolder getHolder() {
		return holder;
	}

	public void setHolder(PictureHolder holder) {
		this.holder = holder;
	}

	public File getImage() {
		return image;
	}

	public void setImage(File image) {
		this.image = image;
	}

	public int getUserFileRotation() {
		return userFileRotation;
	}

	public void setUserFileRotation(int userFileRotation) {
		this.userFileRotation = userFileRotation;
	}

	public BufferedImage getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(BufferedImage thumbnail) {
		this.thumbnail = thumbnail;
	}

	public PictureBorder getBorder() {
		return holder.getBorder();
	}

	/**
	 * Holder sizes are floats; the value is truncated toward zero, so a height of 120.9 reads as
	 * 120, and the same holds for width, x and y.
	 */
	public int getHeight() {
		return new Float(holder.getHeight()).intValue();
	}

	public int getRotation() {
		return holder.getRotation();
	}

	public int getType() {
		return holder.getType();
	}

	public int getWidth() {
		return new Float(holder.getWidth()).intValue();	}

	public int getX() {
		return new Float(holder.getX()).intValue();
	}

	public int getY() {
		return new Float(holder.getY()).intValue();
	}

	public void setBorder(PictureBorder border) {
		holder.setBorder(border);
	}

	public void setHeight(int height) {
		holder.setHeight(height);
	}

	public void setRotation(int rotation) {
		holder.setRotation(rotation);
	}

	public void setType(int type) {
		holder.setType(type);
	}

	public void setWidth(int width) {
		holder.setWidth(width);
	}

	public void setX(int x) {
		holder.setX(x);
	}

	public void setY(int y) {
		holder.setY(y);
	}

	public Rectangle2D.Float getImageLocation() {
		return imageLocation;
	}

	public void setImageLocation(Rectangle2D.Float imageLocation) {
		this.imageLocation = imageLocation;
	}
	
	public void setColorOps(ImageColorOpsVector ops) {
		imageOps = ops;	
	}
	
	public ImageColorOpsVector getColorOps() {
		return imageOps;
	}
	
	public boolean isShadow() {
		return isShadow;
	}
	
	public void setShadow(boolean isShadow) {
		this.isShadow = isShadow;
	}
	
	public boolean isLocked() {
		return isLocked;
	}
	
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public boolean isImageLocked() {
		return isImageLocked;
	}

	public void setImageLocked(boolean isImageLocked) {
		this.isImageLocked = isImageLocked;
	}

	public Integer getLayer() {
		return layer;
	}

	public void setLayer(Integer layer) {
		this.layer = layer;
	}

	public boolean isBorderAllowed() {
		return isBorderAllowed;
	}

	public void setBorderAllowed(boolean borderAllowed) {
		this.isBorderAllowed = borderAllowed;
	}
	
	public boolean hasDropShadow() {
		return hasDropShadow;
	}

	public void setHasDropShadow(boolean hasDropShadow) {
		this.hasDropShadow = hasDropShadow;
	}
	
	/**
	 * Converts pictures to and from a MyMap under the signature below; encode and decode must use
	 * matching key strings for a value to survive a round trip.
	 */
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {
			return "PagePicture";
		}
		public boolean canEncode(Object o) {
			return (o instanceof PagePicture);
		}
		public Map encode(Object o) {
			MyMap map = new MyMap();
			PagePicture pic = (PagePicture)o;
			
			map.put("holder", pic.getHolder());
			map.put("image", pic.getImage());
			map.put("userFileRotation", pic.getUserFileRotation());
			// The image rectangle is split into four float entries, so imageLocation must be
			// non-null when encoding.
			map.put("image.x", pic.getImageLocation().x);
			map.put("image.y", pic.getImageLocation().y);
			map.put("image.width", pic.getImageLocation().width);
			map.put("image.height", pic.getImageLocation().height);
			// Border is written separately because the holder's own translator stores only
			// position, size and rotation.
			map.put("border", pic.getBorder());
			map.put("colorops", pic.getColorOps());
			map.put("isShadow", pic.isShadow());
			map.put("isImageLocked", pic.isImageLocked());
			map.put("isLocked", pic.isLocked());			
			map.put("isBorderAllowed", pic.isBorderAllowed());
			map.put("hasDropShadow", pic.hasDropShadow());
			map.put("layer", pic.getLayer());
			
			// The thumbnail is not written, so a decoded picture has none until one is set.
			return map;
		}
		public Object decode(MyMap map) {
			PagePicture pic = new PagePicture();
			
			// The holder is set first because setBorder below writes into it.
			pic.setHolder((PictureHolder)map.get("holder"));
			pic.setImage(map.getFile("image"));
			pic.setUserFileRotation(map.getInteger("userFileRotation", new Integer(0)));
			// The four image entries rebuild the rectangle; unlike the flags, no default is
			// supplied for them.
			pic.setImageLocation(new Rectangle2D.Float(
					map.getFloat("image.x").floatValue(),
					map.getFloat("image.y").floatValue(),
					map.getFloat("image.width").floatValue(),
					map.getFloat("image.height").floatValue()
			));
			// Restores the saved border onto the decoded holder, replacing whatever border it
			// carries.
			pic.setBorder((PictureBorder)map.get("border"));
			pic.setColorOps((ImageColorOpsVector)map.get("colorops"));
			// Flags missing from the map load as false, except isBorderAllowed below, which loads
			// as true to match the field's default.
			pic.setShadow(map.getBoolean("isShadow", Boolean.FALSE).booleanValue());
			pic.setImageLocked(map.getBoolean("isImageLocked", Boolean.FALSE).booleanValue());
			pic.setLocked(map.getBoolean("isLocked", Boolean.FALSE).booleanValue());
			pic.setBorderAllowed(map.getBoolean("isBorderAllowed", Boolean.TRUE).booleanValue());
			pic.setHasDropShadow(map.getBoolean("hasDropShadow", Boolean.FALSE).booleanValue());
			pic.setLayer(map.getInteger("layer", new Integer(0)));
			
			return pic;
		}
	};
	
}
