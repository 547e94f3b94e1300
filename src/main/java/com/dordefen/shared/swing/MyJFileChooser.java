/*
 * Opens a Swing file chooser at a starting path, modal to the given parent, and hands back the
 * selected file. Any result other than approval, such as cancel, closing or an error, gives null.
 */
package com.dordefen.shared.swing;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * File and folder choosers opened at a given path; each returns the chosen file, or null when the
 * user cancels.
 */
public abstract class MyJFileChooser {

	public static File openFile(Component parent, File path, String title, FileFilter filter) {
		JFileChooser chooser = new JFileChooser(path);
		chooser.setDialogTitle(title);
		if (filter != null) {
			chooser.setFileFilter(filter);
		}
		// Cancel, closing the window and an error all differ from APPROVE_OPTION and so return
		// null alike.
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile();
	}

	public static File selectFolder(Component parent, File default_path, String title, String ok_button_text) {
		JFileChooser chooser = new JFileChooser(default_path);
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Dropping the accept-all filter leaves only folders to be browsed and picked.
		chooser.setAcceptAllFileFilterUsed(false);
		int result;
		// showDialog puts the given text on the approve button; without it the standard Open
		// dialog is shown.
		if (ok_button_text != null) {
			result = chooser.showDialog(parent, ok_button_text);
		} else {
			result = chooser.showOpenDialog(parent);
		}
		if (result != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile();
	}

}
