package com.bridevik.photobook.ui.common;

import javax.swing.BorderFactory;

/**
 * A thumbnail renderer with the given horizontal and vertical padding around each cell.
 */
public class IconLabelListCellRenderer extends ThumbnailListCellRenderer {
	private static final long serialVersionUID = 1L;

	public IconLabelListCellRenderer(int hgap, int vgap) {
		super();
		// Replaces the base 4 pixel border. For example (6, 2) gives 2 above and below and 6 at
		// the sides.
		setBorder(BorderFactory.createEmptyBorder(vgap, hgap, vgap, hgap));
	}
}
