/*
 * Names files for a Swing file chooser and gives roots no name of their own; every other hook
 * returns null, which leaves that decision to the look and feel's default view.
 */
package com.bridevik.utils.porting.mac;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

public class OSXFileView extends FileView {

	public OSXFileView() {}

	public String getDescription(java.io.File f) {
		return null;
	}

	public Icon getIcon(File f) {
		return null;
	}
	
	public String getName(File f) {
		String result = null;

		// A file that OSXFileSystemView judges a root yields null; any other file yields its last
		// path element.
		if (!fOSXFileSystemView.isRoot(f)) {
			result = f.getName();
		}

		System.out.println("OSXFileView.getName(): " + f.getAbsolutePath() + " -> " + result);
		return result;
	}
	
	public String getTypeDescription(File f) {
		return null;
	}
	
	public Boolean isTraversable(File f) {
		return null;
	}
	
	OSXFileSystemView fOSXFileSystemView = new OSXFileSystemView();
}
