package com.bridevik.imaging.macstubs;

import com.bridevik.imaging.adapter2.ImagingAdapter2Jimi;

/**
 * Jimi adapter for the Mac, listing the file types passed to Jimi.
 */
public class MacImagingAdapter2Jimi extends ImagingAdapter2Jimi {

	/**
	 * "pcx" appears twice, but that does no harm to a membership test.
	 */
	private final static String[] filetypes = new String[]{"jpg", "jpeg", "psd","pct", "pict", "gif", "png", "pcx", "bmp", "tga", "targa", "xbm", "xpm", "pcx", "cur", "apf"};

	@Override
	protected final String[] getFiletypes() {
		return filetypes;
	}

	@Override
	public String getName() {
		return "Jimi";
	}

}
