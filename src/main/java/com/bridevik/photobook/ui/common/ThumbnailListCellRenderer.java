/*
 * One JLabel renders every cell: getListCellRendererComponent sets its icon, text and selection
 * colors and returns the label itself. getIcon asks a Thumbnailable for a thumbnail at the current
 * dimension, passes it through decorate, and caches the result per item. Subclasses override
 * getIcon and getText and reuse decorate. setDimension empties the cache so thumbnails are fetched
 * again at the new size.
 */
package com.bridevik.photobook.ui.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * Renders Thumbnailable list items as their thumbnail with the item text below; a thumbnail is
 * fetched again when its item reports a change.
 */
public class ThumbnailListCellRenderer extends JLabel implements ListCellRenderer {
	private static final long serialVersionUID = 1L;

	/**
	 * Size requested from each Thumbnailable, 72 by 72 pixels unless setDimension changes it.
	 */
	protected Dimension dimension = new Dimension(72, 72);
	protected boolean iconBorder = false;
	/**
	 * Keyed by the list item itself, so the items' equals and hashCode decide which cached icon a
	 * cell gets.
	 */
	private Map<Object, ImageIcon> icons = new HashMap<Object, ImageIcon>();

	public ThumbnailListCellRenderer() {
		setOpaque(true);
		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
	}

	public void setDimension(Dimension dimension) {
		this.dimension = dimension;
		icons.clear();
	}

	public void setIconBorder() {
		iconBorder = true;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		setIcon(getIcon(value));
		setText(getText(value));
		// Colors are set on every call because the one label is shared by all cells.
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return this;
	}

	protected String getText(Object value) {
		if (value instanceof Thumbnailable) {
			return ((Thumbnailable)value).getText();
		}
		// Values that are not Thumbnailable fall back to toString, and null becomes an empty
		// string.
		return value == null ? "" : value.toString();
	}

	protected ImageIcon getIcon(Object value) {
		if (!(value instanceof Thumbnailable)) {
			return null;
		}
		Thumbnailable item = (Thumbnailable)value;
		ImageIcon icon = icons.get(value);
		// A cached icon is reused until the item reports a change. The flag is then cleared, so
		// the next paint reuses the new icon.
		if (icon == null || item.hasChanged()) {
			BufferedImage image = item.getThumbnail(dimension);
			icon = image == null ? null : new ImageIcon(decorate(image));
			item.setHasChanged(false);
			// A null thumbnail is not cached. Any earlier icon stays in the map, but this call
			// returns null.
			if (icon != null) {
				icons.put(value, icon);
			}
		}
		return icon;
	}

	protected BufferedImage decorate(BufferedImage image) {
		if (!iconBorder) {
			return image;
		}
		// Draws onto a new ARGB copy, so the source thumbnail is left untouched. The rectangle at
		// width-1 and height-1 keeps the one-pixel gray border inside the image.
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		java.awt.Graphics2D g = result.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.setColor(Color.GRAY);
		g.drawRect(0, 0, image.getWidth() - 1, image.getHeight() - 1);
		g.dispose();
		return result;
	}
}
