/*
 * Describes a frame on a page by position, size, rotation, a shape type and a border. Subclasses
 * for rectangle, rounded rectangle and ellipse keep their own type field and have their own
 * translators, which reuse the static decode here to fill the shared geometry. TRANSLATOR writes
 * and reads x, y, width, height and rotation only; border, type and orientation are not part of
 * its map.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;

public class PictureHolder {
	
	/**
	 * Shape type codes returned by getType; the base class starts at UNDEFINED.
	 */
	public static int UNDEFINED = 0;
	public static int RECTANGLE = 1;
	public static int ROUND_RECTANGLE = 2;
	public static int ELLIPSE = 3;
	public static int POLYGON = 4;
	
	public static final int PORTRAIT = 1;
	public static final int LANDSCAPE = 2;
	public static final int SQUARE = 3;
	
	private int type = UNDEFINED;
	protected float x = 0;
	protected float y = 0;
	protected float height = 0;
	protected float width = 0;
	protected int rotation = 0;
	/**
	 * Transient and not part of the translator's map, so a decoded holder has UNDEFINED here.
	 */
	protected transient int orientation = UNDEFINED;
	protected PictureBorder border;

	public PictureBorder getBorder() {
		return border;
	}

	public void setBorder(PictureBorder border) {
		this.border = border;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}
	
	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public int getRotation() {
		return rotation;
	}
	
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof PictureHolder) {
			PictureHolder other = (PictureHolder)o;
			// Geometry only: type, border and orientation are ignored, and floats are compared
			// exactly, so 10.0 and 10.0001 differ.
			result = (
				this.getX() == other.getX()
				&& this.getY() == other.getY()
				&& this.getWidth() == other.getWidth()
				&& this.getHeight() == other.getHeight()
				&& this.getRotation() == other.getRotation()
			);
		}
		return result;
	}

	/**
	 * Returns a base PictureHolder carrying the five fields equals compares, so the copy equals
	 * this holder; type, border and orientation keep their defaults.
	 */
	public PictureHolder copy() {
		PictureHolder copy = new PictureHolder();
		copy.setX(this.x);
		copy.setY(this.y);
		copy.setWidth(this.width);
		copy.setHeight(this.height);
		copy.setRotation(this.rotation);
		return copy;
	}
	
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {
			return "PictureHolder";
		}
		public boolean canEncode(Object o) {
			return (o instanceof PictureHolder);
		}
		public Map encode(Object o) {
			MyMap map = new MyMap();
			PictureHolder holder = (PictureHolder)o;
			map.put("x", holder.getX());
			map.put("y", holder.getY());
			map.put("height", holder.getHeight());
			map.put("width", holder.getWidth());
			map.put("rotation", holder.getRotation());
			return map;
		}
		public Object decode(MyMap map) {
			PictureHolder holder = new PictureHolder();
			PictureHolder.decode(map, holder);
			return holder;
		}
	};
	
	/**
	 * Fills a caller-supplied instance so subclass translators can decode into their own type;
	 * rotation must be stored as an Integer.
	 */
	public static PictureHolder decode(MyMap map, PictureHolder holder) {
		holder.setX(map.getFloat("x").floatValue());
		holder.setY(map.getFloat("y").floatValue());
		holder.setHeight(map.getFloat("height").floatValue());
		holder.setWidth(map.getFloat("width").floatValue());
		holder.setRotation(((Integer)map.get("rotation")).intValue());
		return holder;
		
	}

}
