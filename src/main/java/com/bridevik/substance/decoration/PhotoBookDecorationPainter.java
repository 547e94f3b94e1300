package com.bridevik.substance.decoration;

import org.jvnet.substance.painter.decoration.ArcDecorationPainter;

/**
 * Decoration painter of the PhotoBook skin: Substance's arc decoration under the skin's name.
 */
public class PhotoBookDecorationPainter extends ArcDecorationPainter {

	/**
	 * Only the display name is changed; painting is ArcDecorationPainter's own.
	 */
	public String getDisplayName() {
		return "PhotoBook";
	}
}
