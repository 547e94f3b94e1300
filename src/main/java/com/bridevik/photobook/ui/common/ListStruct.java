/*
 * Plain holder of the four values one choice is built from, with no logic beyond its accessors.
 * The description can only be set through the four-argument constructor.
 */
package com.bridevik.photobook.ui.common;

import javax.swing.Icon;

/**
 * One choice of a RadioButtonBrowsingPanel: its text, description, icon and the object it stands for.
 */
public class ListStruct {
	private String text;
	private String description;
	private Icon icon;
	private Object object;

	/**
	 * Leaves every value null. RadioButtonBrowsingPanel then makes a button with no text and adds
	 * no icon or description.
	 */
	public ListStruct() {
	}

	public ListStruct(String text, String description, Icon icon, Object object) {
		this.text = text;
		this.description = description;
		this.icon = icon;
		this.object = object;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDescription() {
		return description;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
