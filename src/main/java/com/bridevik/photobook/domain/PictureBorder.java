/*
 * Base for catalogue borders: it stores name, type, class name and thumbnail data, while
 * subclasses supply the Swing border and its params as a map. It also serves as a Thumbnailable,
 * giving its name as text and a cached thumbnail.
 */
package com.bridevik.photobook.domain;

import com.bridevik.photobook.ui.common.Thumbnailable;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.Map;

import javax.swing.border.Border;

/**
 * A picture frame border from the border catalogue; subclasses wrap a Swing border and describe
 * it by a map of params.
 */
public abstract class PictureBorder implements Border, Thumbnailable, Serializable {
	private String name;
	private int type;
	private String className;
	private String thumbnailName;
	/**
	 * Transient, so a deserialized border has no thumbnail until setThumbnail is called.
	 */
	private transient BufferedImage thumbnail;
	/**
	 * Also transient, so it reads false after deserialization.
	 */
	private transient boolean hasChanged = false;

	public abstract Map getParams();

	public abstract void setParams(Map params);

	public abstract Border getBorder();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getThumbnailName() {
		return thumbnailName;
	}

	public void setThumbnailName(String thumbnailName) {
		this.thumbnailName = thumbnailName;
	}

	public BufferedImage getThumbnail() {
		return thumbnail;
	}

	/**
	 * The requested size is ignored; the same cached image comes back.
	 */
	public BufferedImage getThumbnail(Dimension d) {
		return thumbnail;
	}

	public void setThumbnail(BufferedImage thumbnail) {
		this.thumbnail = thumbnail;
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
}
