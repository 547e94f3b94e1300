package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.photobook.ui.common.Thumbnailable;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Map;

/**
 * <code>BookTemplateSummary</code> is a definition for a book templates.
 * It is more a reference to the template than a full fledged template.
 * 
 */
public class BookTemplateSummary implements Thumbnailable, Comparable {
	/**
	 * Values for the type field.
	 */
	public static final int SYSTEM = 0;
	public static final int USER = 1;

	private String name;
	private String description;
	private BufferedImage thumbnail;
	private String thumbnailName;
	private int type;
	private int orientation;

	// transient, i.e. must not be serialized as part of this object
	private boolean hasChanged = false;

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return Returns the type.
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            The type to set.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return Returns the thumbnail.
	 */
	public BufferedImage getThumbnail() {
		return thumbnail;
	}
	
	/**
	 * see Thumbnailable
	 * @param d dimension of the image. Can also be DEFAULT_DIMENSION.
	 * @return Returns the thumbnail.
	 */
	public BufferedImage getThumbnail(Dimension d) {
		// assume thumbnails are already in the requested dimension
		return thumbnail;
	}

	/**
	 * @param thumbnail
	 *            The thumbnail to set.
	 */
	public void setThumbnail(BufferedImage thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * @return Returns the thumbnailName.
	 */
	public String getThumbnailName() {
		return thumbnailName;
	}

	/**
	 * @param thumbnailName
	 *            The thumbnailName to set.
	 */
	public void setThumbnailName(String thumbnailName) {
		this.thumbnailName = thumbnailName;
	}

	/**
	 * see Thumbnailable
	 * 
	 * @return text
	 */
	public String getText() {
		return description;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * @return <code>true</code> if the object name are equal
	 * @param o BookTemplateSummary
	 */
	public boolean equals(Object o) {
		// Throws NullPointerException when either name is null.
		return ((BookTemplateSummary) o).getName().equals(this.getName());
	}

	public int compareTo(Object o) {
		// Argument compared against this, so sorting gives descending name order.
		return ((BookTemplateSummary) o).getName().compareTo(this.getName());
	}

	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {
			return "BookTemplateSummary";
		}

		public boolean canEncode(Object o) {
			return o instanceof BookTemplateSummary;
		}

		public Map encode(Object o) {
			// The thumbnail image itself is not stored, only its name.
			MyMap map = new MyMap();
			BookTemplateSummary summary = (BookTemplateSummary) o;
			map.put("name", summary.getName());
			map.put("description", summary.getDescription());
			map.put("thumbnailName", summary.getThumbnailName());
			map.put("type", summary.getType());
			map.put("orientation", summary.getOrientation());

			return map;
		}

		public Object decode(MyMap map) {
			BookTemplateSummary summary = new BookTemplateSummary();
			summary.setName((String) map.get("name"));
			summary.setDescription((String) map.get("description"));
			summary.setThumbnailName((String) map.get("thumbnailName"));
			// A missing entry can fail the conversion to int when decoded.
			summary.setType(map.getInteger("type"));
			summary.setOrientation(map.getInteger("orientation"));
			return summary;
		}
	};

	public boolean hasChanged() {
		return hasChanged;
	}

	public void setHasChanged(boolean hasChanged) {
		this.hasChanged = hasChanged;
	}

}
