package com.bridevik.photobook.ui.common;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

/**
 * An item that shows as a thumbnail with a caption text in the browse lists.
 */
public interface Thumbnailable {
	public BufferedImage getThumbnail();

	public BufferedImage getThumbnail(Dimension d);

	public String getText();

	/**
	 * Change flag of the item, read here and set through setHasChanged.
	 */
	public boolean hasChanged();

	public void setHasChanged(boolean hasChanged);
}
