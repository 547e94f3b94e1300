/*
 * Wraps a File for display, taking its icon and name from one FileSystemView shared by all
 * instances.
 */
package com.bridevik.swing.multifilechooser;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public class UserObject {
	File file;
	static FileSystemView fsv = FileSystemView.getFileSystemView();
	public UserObject(File f) {
		file = f;
	}
	public File getFile() {
		return file;
	}
	public Icon getIcon() {
		Icon icon;
		icon = fsv.getSystemIcon(file);
		return icon;
	}
	public String getName() {
		String name;
		name = fsv.getSystemDisplayName(file);
		// A null or empty display name would give a blank label, so the full path is used instead.
		if ((name == null) || (name.length() == 0)) {
			name = file.getPath();
		}
		return name;
	}
	public String toString() {
		String name;
		name = fsv.getSystemDisplayName(file);
		if ((name == null) || (name.length() == 0)) {
			name = file.getPath();
		}
		return name;
	}
}
