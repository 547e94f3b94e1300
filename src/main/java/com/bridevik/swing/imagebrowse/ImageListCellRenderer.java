/*
 * Draws each list entry as a padded thumbnail. valueProvider turns the entry into a File; by
 * default it is this object, which accepts only File values. The image comes from the cache at the
 * size getScreenSize(File) chooses and is shown through one shared ImageListCellView. Entries with
 * no file, a missing file or an unsupported type show a label with the localized UNTITLED text.
 */
package com.bridevik.swing.imagebrowse;

import com.dordefen.shared.image.cache.LocalImageCache;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.Messages;
import com.bridevik.imaging.Imaging;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public class ImageListCellRenderer implements ListCellRenderer, ListCellValueProvider {

	protected Dimension screenSize = new Dimension(72, 72);
	/**
	 * One view serves every cell, because JList paints cells one at a time from the returned
	 * component; each call resets its image and size.
	 */
	protected ImageListCellView iv = new ImageListCellView();
	protected LocalImageCache cache;
	/**
	 * Defaults to this object; the constructor that takes a provider replaces it.
	 */
	protected ListCellValueProvider valueProvider = this;
	
	public ImageListCellRenderer() {
	}

	public ImageListCellRenderer(ListCellValueProvider valueProvider) {
		this();
		this.valueProvider = valueProvider;
	}

	public void setCache(LocalImageCache cache) {
		this.cache = cache;
	}
	
	public void setScreenSize(Dimension screenSize) {
		this.screenSize = screenSize;
	}

	public Dimension getScreenSize() {
		// Adds 10 to each side for the cell, leaving room for the 4-pixel border on every side:
		// 72x72 becomes 82x82. A width of 0 is returned unchanged to mean variable width.
		return screenSize.width == 0 ? screenSize : new Dimension(screenSize.width + 10, screenSize.height + 10);
	}

	/**
	 * With width 0 the height is fixed at 72 and the width follows the aspect ratio: a 300x200
	 * image gives 300*72/200 = 108, truncated by integer division. Any exception, including a zero
	 * image height, falls back to screenSize.
	 */
	public Dimension getScreenSize(File file) {
		Dimension result;
		if (screenSize.width == 0) {
			try {
				Dimension imageSize = Imaging.getImageSize(file);
				result = new Dimension(imageSize.width * 72 / imageSize.height, 72);
			} catch (Exception e) {
				result = screenSize;
			}
		} else
			result = screenSize;
		return result;
	}

	public void setValueProvider(ListCellValueProvider valueProvider) {
		this.valueProvider = valueProvider;
	}
	
	public File getDisplayFile(Object value) {
		if (value != null && value instanceof File) {
			return (File) value;
		} else
			return null;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		File file = valueProvider.getDisplayFile(value);
		if (file != null && file.exists() && Imaging.isSupportedImageType(file)) {
			Dimension screenSize = getScreenSize(file);
			BufferedImage image = cache.loadImage(file, screenSize);
			iv.setImage(image);
			iv.setScreenSize(screenSize);
			// A fresh panel is built on every call, with its background following the list's
			// selection colours.
			JPanel panel = new SafeJPanel();
			panel.setLayout(new BorderLayout());
			panel.setBorder(new EmptyBorder(4, 4, 4, 4));
			panel.add(iv, BorderLayout.CENTER);
			panel.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			return panel;
		} else
			return JFactory.newJLabel(Messages.getString("UNTITLED"));
	}

}
