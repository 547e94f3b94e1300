/*
 * Exports book pages as JPEG files into a folder the caller supplies, overriding only where files
 * go and how each one is named.
 */
package com.bridevik.photobook.output;

import com.bridevik.output.DLPrintable;
import com.bridevik.output.printControlers.JPEGPrintController;

import java.awt.Component;
import java.io.File;
import java.text.DecimalFormat;

import javax.swing.JFrame;

public class JPEGExportBook extends JPEGPrintController {

	File folder;
	public JPEGExportBook(Component parent, JFrame pFrame,
            DLPrintable view,
            File outFolder,
            boolean has_license)
    {
		super(parent, pFrame,  view, has_license);
		folder = outFolder;
	}

	@Override
	public File getOutputFolder() {
		return folder;
	}

	@Override
	public String getFileName(int index) {
		String result ;
		// Index 0 is the front cover, and any index past the actual page count is the back cover.
		// Other indexes become zero-padded page names: 7 gives Page_007.jpg, and with 100 pages,
		// 101 gives back_cover.jpg.
		if(index == 0) {
			result = "front_cover";
		}
		else if(index > view.getActualPageCount()) {
			result = "back_cover";
		}
		else {
			DecimalFormat format = new DecimalFormat("000");
			result = "Page_"+format.format(index);
		}
		return result + ".jpg";
	}

	
	
	
}
