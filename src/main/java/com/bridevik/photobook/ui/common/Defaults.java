package com.bridevik.photobook.ui.common;

import java.awt.Color;

/**
 * Shared look values of the book editor.
 */
public class Defaults {
	private static final Color kElementBorderColor = new Color(51, 102, 153);

	/**
	 * Every caller gets the same Color instance.
	 */
	public static Color getDefaultElementBorderColor() {
		return kElementBorderColor;
	}
}
