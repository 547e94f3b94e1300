/*
 * Describes a page layout by name, orientation code, type code, picture-holder and caption
 * vectors, and a thumbnail with its file name. copy builds an independent layout, while encode and
 * decode move the stored fields to and from a MyMap. Equality goes by name alone and ordering by
 * the holder count that LayoutKey computes, so the two use different criteria.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.util.MyMap;
import com.bridevik.photobook.helper.LayoutKey;
import com.bridevik.photobook.ui.common.Thumbnailable;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class PageLayout implements Comparable, Thumbnailable, Cloneable {
	
	public static final int UNDEFINED = 0;
	public static final int PORTRAIT = 1;
	public static final int LANDSCAPE = 2;
	public static final int SQUARE = 3;
	
	/**
	 * Type codes; a freshly built layout is TYPE_UNDEFINED, but decode falls back to TYPE_SYSTEM
	 * when the map has no type entry.
	 */
	public static final int TYPE_UNDEFINED = 0;
	public static final int TYPE_SYSTEM = 1;
	public static final int TYPE_USER = 2;
	
	private String name;
	private int orientation;
	private Vector<PictureHolder> pictureHolders = null;
	private Vector captionHolders = null;
	private BufferedImage thumbnail;
	private String thumbnailName;
	/**
	 * Carried over by copy only; encode does not write it, so a decoded layout starts with false.
	 */
	private boolean hasChanged;
	private int type = TYPE_UNDEFINED;
	
	// Not persisted
	private transient LayoutKey key = null;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getOrientation() {
		return orientation;
	}
	
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	
	public Vector<PictureHolder> getPictureHolders() {
		return pictureHolders;
	}
	
	public void setPictureHolders(Vector<PictureHolder> pictures) {
		pictureHolders = pictures;
	}
		
	public Vector getCaptionHolders() {
		return captionHolders;
	}

	public void setCaptionHolders(Vector captions) {
		captionHolders = captions;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public BufferedImage getThumbnail() {
		return thumbnail;
	}
	
	/**
	  * Returns the thumbnail as-is; the requested size is ignored.
	  */
	public BufferedImage getThumbnail(Dimension d) {
		return thumbnail;
	}
	
	public String getText() {
		return name;
	}
	
	public boolean hasChanged() {
		return hasChanged;
	}

	public void setHasChanged(boolean hasChanged) {
		this.hasChanged = hasChanged;
	}

	public void setThumbnail(BufferedImage thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public String getThumbnailName() {
		return thumbnailName;
	}

	public void setThumbnailName(String thumbnailName) {
		this.thumbnailName = thumbnailName;
	}
		
	/**
	 * Gives the copy new holder and caption vectors filled with each element's own copy, so
	 * editing them leaves this layout untouched; the thumbnail image is shared and the key is not
	 * carried over.
	 */
	public PageLayout copy() {
		PageLayout copy = new PageLayout();
		copy.name = this.name;
		copy.orientation = this.orientation;
		copy.hasChanged = this.hasChanged;
		copy.thumbnailName = this.thumbnailName;
		copy.thumbnail = this.thumbnail;
		copy.type = this.type;
		// A null vector stays null in the copy rather than becoming empty.
		if (this.pictureHolders != null) {
			Vector v = new Vector(this.pictureHolders.size());
			Iterator i = this.pictureHolders.iterator();
			while (i.hasNext()) {
				v.add(((PictureHolder)i.next()).copy());
			}
			copy.pictureHolders = v;
		}		
		if (this.captionHolders != null) {
			Vector v = new Vector(this.captionHolders.size());
			Iterator i = this.captionHolders.iterator();
			while (i.hasNext()) {
				v.add(((Caption)i.next()).copy());
			}
			copy.captionHolders = v;
		}
		return copy;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof PageLayout) {
			// Two layouts are equal when their names match; the other layout's name must be
			// non-null or this call throws.
			result = ((PageLayout)o).getName().equals(this.getName());
		}
		return result;
	}
	
	/**
	 * Orders layouts by their number of holders.
	 *
	 * @throws IllegalArgumentException if the specified object is not a PageLayout.
	 */
	public int compareTo(Object o) {
		// A null argument sorts before any layout, since this one then compares as greater.
		if (o == null) {
			return 1;
		}
		if (!(o instanceof PageLayout)) {
			throw new IllegalArgumentException("Can't compare PageLayout to " + o.getClass().getName());
		}
		// Keys are generated anew on each call rather than taken from the key field, so a layout
		// with 3 holders compares greater than one with 2.
		LayoutKey thisKey = LayoutKey.generateKey(this);
		LayoutKey otherKey = LayoutKey.generateKey((PageLayout)o);
		return new Integer(thisKey.getNumOfHolders()).compareTo(new Integer(otherKey.getNumOfHolders()));
	}

	public LayoutKey getKey() {
		return key;
	}

	public void setKey(LayoutKey key) {
		this.key = key;
	}
	
	/**
	 * Writes name, thumbnail file name, orientation, type and the two holder vectors; the
	 * thumbnail image, hasChanged and key are left out.
	 */
	public static Map encode(PageLayout layout) {
		MyMap map = new MyMap();
		map.put("name", layout.getName());
		map.put("thumbnailName", layout.getThumbnailName());
		map.put("orientation", layout.getOrientation());
		map.put("type", layout.getType());
		map.put("pictureHolders", layout.getPictureHolders());
		map.put("captions", layout.getCaptionHolders());
		return map;
	}
	
	public static PageLayout decode(MyMap map) {
		PageLayout layout = new PageLayout();
		layout.setName((String)map.get("name"));
		layout.setThumbnailName((String)map.get("thumbnailName"));
		layout.setOrientation(map.getInteger("orientation").intValue());
		layout.setType(map.getInteger("type", new Integer(TYPE_SYSTEM)).intValue());
		layout.setPictureHolders(map.getVector("pictureHolders"));
		layout.setCaptionHolders(map.getVector("captions"));
		return layout;
	}
	
	/**
	 * Fills an existing layout instead of creating one, which lets a subclass such as PageTemplate
	 * load the base fields into its own instance.
	 */
	public static PageLayout decode(MyMap map, PageLayout layout) {
		layout.setName((String)map.get("name"));
		layout.setThumbnailName((String)map.get("thumbnailName"));
		layout.setOrientation(map.getInteger("orientation").intValue());
		layout.setType(map.getInteger("type", new Integer(TYPE_SYSTEM)).intValue());
		layout.setPictureHolders(map.getVector("pictureHolders"));
		layout.setCaptionHolders(map.getVector("captions"));
		return layout;
	}

}
