/*
 * Extends the thumbnail renderer for File entries. The base class sets the colors, then this class
 * blanks the text, puts the file name in the tooltip and greys out files the DAO does not report
 * as local. File thumbnails are read with Imaging, passed through the inherited decorate step, and
 * cached per file.
 */
package com.bridevik.photobook.ui.common;

import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.dao.PageBackgroundDAO;

import java.awt.Component;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Renders background thumbnail files; a background not yet downloaded is shown disabled.
 */
public class BackgroundBrowseListCellRenderer extends ThumbnailListCellRenderer {
	private static final long serialVersionUID = 1L;

	private PageBackgroundDAO dao = null;
	/**
	 * Icon cache per file. It is separate from the base class cache, so setDimension does not
	 * clear it.
	 */
	private Map<File, ImageIcon> icons = new HashMap<File, ImageIcon>();

	public void setBackgroundsDAO(PageBackgroundDAO dao) {
		this.dao = dao;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof File) {
			File file = (File)value;
			setText("");
			setToolTipText(file.getName());
			// With no DAO set, every background is drawn enabled.
			setEnabled(dao == null || dao.isLocalBackground(file));
		}
		return this;
	}

	protected ImageIcon getIcon(Object value) {
		if (!(value instanceof File)) {
			return super.getIcon(value);
		}
		File file = (File)value;
		ImageIcon icon = icons.get(file);
		// A file that fails to load or yields no image is not cached, so it is read again on each
		// repaint and drawn without an icon.
		if (icon == null) {
			try {
				java.awt.image.BufferedImage image = Imaging.getBufferedImage(file);
				if (image != null) {
					icon = new ImageIcon(decorate(image));
					icons.put(file, icon);
				}
			}
			catch (Exception e) {
			}
		}
		return icon;
	}
}
