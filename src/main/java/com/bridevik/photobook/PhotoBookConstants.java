/*
 * Shared string constants: two page event names and the thumbnail file-name suffix.
 */
package com.bridevik.photobook;

public abstract class PhotoBookConstants {
	public static final String SELECTION_EVENT = "PAGE_SELECTION";
	public static final String PAGE_LOADED_EVENT = "PAGE_LOADED";
	public static final String THUMBNAIL_SUFFIX = "_tn.jpg";
}
