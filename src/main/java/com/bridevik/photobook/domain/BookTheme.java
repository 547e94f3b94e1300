package com.bridevik.photobook.domain;

import com.bridevik.photobook.helper.PageTemplateHelper;
import com.bridevik.photobook.ui.common.Thumbnailable;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * <code>BookTheme</code> defines the full theme that can be applied to a book
 * 
 */
public class BookTheme implements Comparable, Thumbnailable {
	
	/**
	 * Default category for themes that do not set one.
	 */
	public static final String UNDEFINED_CATEGORY = "Undefined";

	private String id;

	private String name;

	private Vector l_layouts, p_layouts, s_layouts;

	private Vector borders;

	private Vector<ThemeBackground> backgrounds;

	private String thumbnailName;

	private BufferedImage thumbnail;

	// transient, i.e. must not be serialized as part of this object
	private boolean hasChanged;

	private String frontCoverLTemplateRef = null;

	private String backCoverLTemplateRef = null;

	private String frontCoverPTemplateRef = null;

	private String backCoverPTemplateRef = null;

	private String frontCoverSTemplateRef = null;

	private String backCoverSTemplateRef = null;

	private transient Page frontCoverTemplate = null;

	private transient Page backCoverTemplate = null;

	/**
	 * -1 means no explicit order; such themes sort before any theme with a set order.
	 */
	private int displayOrder = -1;
	
	private String category = UNDEFINED_CATEGORY;
	
	public BookTheme() {
	}

	public BookTheme(String name) {
		this.name = name;
	}

	// orientation: 1 = portrait, 2 = landscape, 3 = square
	public Vector getLayouts(BookType bookType) {
		// Any orientation other than 1, 2 or 3 gives null.
		Vector result = null;
		switch (bookType.getOrientation()) {
		case 1:
			result = getP_layouts();
			break;
		case 2:
			result = getL_layouts();
			break;
		case 3:
			result = getS_layouts();
			break;
		}
		return result;
	}

	public Vector getL_layouts() {
		return l_layouts;
	}

	public void setL_layouts(Vector l_layouts) {
		this.l_layouts = l_layouts;
	}

	public Vector getP_layouts() {
		return p_layouts;
	}

	public void setP_layouts(Vector p_layouts) {
		this.p_layouts = p_layouts;
	}

	public Vector getS_layouts() {
		return s_layouts;
	}

	public void setS_layouts(Vector s_layouts) {
		this.s_layouts = s_layouts;
	}

	public Vector getBorders() {
		return borders;
	}

	public void setBorders(Vector borders) {
		this.borders = borders;
	}

	public Vector<ThemeBackground> getBackgrounds() {
		return backgrounds;
	}

	public void setBackgrounds(Vector<ThemeBackground> backgrounds) {
		this.backgrounds = backgrounds;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public void setThumbnail(BufferedImage thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public BufferedImage getThumbnail(Dimension d) {
		// assume thumbnails are already in the requested dimension
		return thumbnail;
	}


	public String getText() {
		return this.name;
	}

	public boolean hasChanged() {
		return hasChanged;
	}

	public void setHasChanged(boolean value) {
		this.hasChanged = value;
	}

	/**
	 * Get the frontCover template
	 * 
	 * @return Returns the frontCoverTemplate.
	 */
	public Page getFrontCoverTemplate(BookType bookType) {
		// The template is loaded from its ref on each call; the field set by setFrontCoverTemplate
		// is not consulted.
		return PageTemplateHelper.loadTemplate(getFrontCoverTemplateRef(bookType));
	}

	public String getFrontCoverTemplateRef(BookType bookType) {
		String templateRef = null;
		// Same orientation mapping as getLayouts; unknown orientations give a null ref.
		switch (bookType.getOrientation()) {
		case 1:
			templateRef = getFrontCoverPTemplateRef();
			break;
		case 2:
			templateRef = getFrontCoverLTemplateRef();
			break;
		case 3:
			templateRef = getFrontCoverSTemplateRef();
			break;
		}
		return templateRef;
	}

	/**
	 * Sets the frontCover template
	 * 
	 * @param frontCover
	 *            The frontCover to set.
	 */
	public void setFrontCoverTemplate(Page frontCover) {
		this.frontCoverTemplate = frontCover;
	}

	/**
	 * Get the backCover template
	 * 
	 * @return Returns the backCoverTemplate.
	 */
	public Page getBackCoverTemplate(BookType bookType) {
		// Like the front cover, this loads from the ref each time and ignores the stored field.
		return PageTemplateHelper.loadTemplate(getBackCoverTemplateRef(bookType));
	}

	public String getBackCoverTemplateRef(BookType bookType) {
		String templateRef = null;
		switch (bookType.getOrientation()) {
		case 1:
			templateRef = getBackCoverPTemplateRef();
			break;
		case 2:
			templateRef = getBackCoverLTemplateRef();
			break;
		case 3:
			templateRef = getBackCoverSTemplateRef();
			break;
		}
		return templateRef;
	}

	/**
	 * Sets the backCover
	 * 
	 * @param backCover
	 *            The backCover to set.
	 */
	public void setBackCoverTemplate(Page backCover) {
		this.backCoverTemplate = backCover;
	}

	/**
	 * @return Returns the frontCoverLTemplateRef.
	 */
	public String getFrontCoverLTemplateRef() {
		return frontCoverLTemplateRef;
	}

	/**
	 * @param frontCoverLTemplateRef
	 *            The frontCoverLTemplateRef to set.
	 */
	public void setFrontCoverLTemplateRef(String frontCoverLTemplateRef) {
		this.frontCoverLTemplateRef = frontCoverLTemplateRef;
	}

	/**
	 * @return Returns the backCoverLTemplateRef.
	 */
	public String getBackCoverLTemplateRef() {
		return backCoverLTemplateRef;
	}

	/**
	 * @param backCoverLTemplateRef
	 *            The backCoverLTemplateRef to set.
	 */
	public void setBackCoverLTemplateRef(String backCoverLTemplateRef) {
		this.backCoverLTemplateRef = backCoverLTemplateRef;
	}

	/**
	 * @return Returns the frontCoverPTemplateRef.
	 */
	public String getFrontCoverPTemplateRef() {
		return frontCoverPTemplateRef;
	}

	/**
	 * @param frontCoverPTemplateRef
	 *            The frontCoverPTemplateRef to set.
	 */
	public void setFrontCoverPTemplateRef(String frontCoverPTemplateRef) {
		this.frontCoverPTemplateRef = frontCoverPTemplateRef;
	}

	/**
	 * @return Returns the backCoverPTemplateRef.
	 */
	public String getBackCoverPTemplateRef() {
		return backCoverPTemplateRef;
	}

	/**
	 * @param backCoverPTemplateRef
	 *            The backCoverPTemplateRef to set.
	 */
	public void setBackCoverPTemplateRef(String backCoverPTemplateRef) {
		this.backCoverPTemplateRef = backCoverPTemplateRef;
	}

	/**
	 * @return Returns the frontCoverSTemplateRef.
	 */
	public String getFrontCoverSTemplateRef() {
		return frontCoverSTemplateRef;
	}

	/**
	 * @param frontCoverSTemplateRef
	 *            The frontCoverSTemplateRef to set.
	 */
	public void setFrontCoverSTemplateRef(String frontCoverSTemplateRef) {
		this.frontCoverSTemplateRef = frontCoverSTemplateRef;
	}

	/**
	 * @return Returns the backCoverSTemplateRef.
	 */
	public String getBackCoverSTemplateRef() {
		return backCoverSTemplateRef;
	}

	/**
	 * @param backCoverSTemplateRef
	 *            The backCoverSTemplateRef to set.
	 */
	public void setBackCoverSTemplateRef(String backCoverSTemplateRef) {
		this.backCoverSTemplateRef = backCoverSTemplateRef;
	}

	/**
	 * @return Returns the displayOrder.
	 */
	public int getDisplayOrder() {
		return displayOrder;
	}

	/**
	 * @param displayOrder
	 *            The displayOrder to set.
	 */
	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return <code>true</code> if the object name are equal
	 * @param o BookTheme
	 */
	public boolean equals(Object o) {
		// Equality uses the name while compareTo uses displayOrder, so equal themes can compare
		// unequal; a null name throws NullPointerException.
		return ((BookTheme) o).getName().equals(this.getName());
	}

	public int compareTo(Object o) {
		// Ascending by displayOrder, so -1 (unset) comes first.
		Integer i1 = new Integer(displayOrder);
		Integer i2 = new Integer(((BookTheme) o).getDisplayOrder());
		return i1.compareTo(i2);
	}

	public String toString() {
		return name;
	}

}
