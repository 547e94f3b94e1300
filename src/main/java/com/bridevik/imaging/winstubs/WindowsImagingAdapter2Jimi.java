/*
 * Gives the inherited Jimi adapter its display name and the list of suffixes it claims, while all
 * decoding and thumbnailing stay in the parent class.
 */
package com.bridevik.imaging.winstubs;

import com.bridevik.imaging.adapter2.ImagingAdapter2Jimi;

public class WindowsImagingAdapter2Jimi extends ImagingAdapter2Jimi
{
    private final static String[] filetypes = {"jpg", "jpeg", "tiff", "tif", "psd", "pct", "pict", "gif", "png", "pcx", "bmp", "tga", "targa", "xbm", "xpm", "pcx", "cur", "apf"};

    protected final String[] getFiletypes(){
        return filetypes;
    }

    public String getName(){
        return "Jimi";
    }
}
