package com.bridevik.photobook.ui.common;

import java.awt.Dimension;

/**
 * Renders the pages of the book browser: the page thumbnail with the page number below.
 */
public class BookBrowseListCellRenderer extends ThumbnailListCellRenderer {
	private static final long serialVersionUID = 1L;

	private static final int kTextHeight = 20;
	private static final int kPadding = 8;

	/**
	 * Adds padding on both sides and room for the number. A 72x72 thumbnail gives 88x108.
	 */
	public static Dimension getPrototypeComponent(Dimension dimension) {
		return new Dimension(dimension.width + kPadding * 2, dimension.height + kTextHeight + kPadding * 2);
	}
}
