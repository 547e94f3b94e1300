package com.bridevik.swing.glassPanes;

import com.bridevik.framework.uipanel.DropShadow;

import java.awt.image.BufferedImage;

/**
 * Helpers of the glass panes.
 */
public class Utils {

	/**
	 * The blurred shadow of the image, padded by the shadow size on each side, so drawn at the
	 * image's own location it falls below and to the right of it.
	 */
	public static BufferedImage createShadow(BufferedImage image) {
		DropShadow shadow = new DropShadow();
		shadow.setSubject(image);
		return shadow.getShadow();
	}
}
