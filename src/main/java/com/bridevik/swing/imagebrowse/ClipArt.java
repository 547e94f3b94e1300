/*
 * Holds one clip-art image file; the clip-art list stores these and its renderer unwraps them.
 */
package com.bridevik.swing.imagebrowse;

import java.io.File;

public class ClipArt {

	File caFile;

	public ClipArt(File file) {
		caFile = file;
	}

	public File getCaFile() {
		return caFile;
	}

	public void setCaFile(File caFile) {
		this.caFile = caFile;
	}

}
