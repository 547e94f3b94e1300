/*
 * Maps a list entry to the image file to draw, or null when there is none.
 */
package com.bridevik.swing.imagebrowse;

import java.io.File;

public interface ListCellValueProvider {
	public File getDisplayFile(Object object);
}
