/*
 * Mac ImageIO adapter that differs from its parent only in the five file extensions it reports.
 */
package com.bridevik.imaging.macstubs;

import com.bridevik.imaging.adapter2.ImagingAdapter2ImageIO;

public class MacImagingAdapter2ImageIO extends ImagingAdapter2ImageIO {
	private final String[] filetypes = new String[]{"jpg", "jpeg", "bmp", "gif", "png"};

	@Override
	protected final String[] getFiletypes() {
		return filetypes;
	}
}
