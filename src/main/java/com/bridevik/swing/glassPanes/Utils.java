/*
 * Wraps DropShadow: the given image becomes its subject and the shadow image it computes is
 * returned.
 */
package com.bridevik.swing.glassPanes;

import com.bridevik.framework.uipanel.DropShadow;

import java.awt.image.BufferedImage;

/**
 * Helpers of the glass panes.
 */
public class Utils {

	public static BufferedImage createShadow(BufferedImage image) {
		DropShadow shadow = new DropShadow();
		shadow.setSubject(image);
		return shadow.getShadow();
	}
}
