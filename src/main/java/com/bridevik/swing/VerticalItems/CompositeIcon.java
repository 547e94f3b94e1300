package com.bridevik.swing.VerticalItems;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Two icons shown as one, the first above the second, each centred across the wider of the two.
 */
public class CompositeIcon implements Icon {
	private static final int kGap = 2;
	Icon fIcon1;
	Icon fIcon2;

	public CompositeIcon(Icon icon1, Icon icon2) {
		fIcon1 = icon1;
		fIcon2 = icon2;
	}

	public int getIconWidth() {
		return Math.max(fIcon1.getIconWidth(), fIcon2.getIconWidth());
	}

	public int getIconHeight() {
		return fIcon1.getIconHeight() + kGap + fIcon2.getIconHeight();
	}

	/**
	 * Example: widths 16 and 10 give width 16, the second drawn 3 pixels right; heights 16 and 12
	 * give 16 + 2 + 12 = 30.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		int width = getIconWidth();
		fIcon1.paintIcon(c, g, x + (width - fIcon1.getIconWidth()) / 2, y);
		fIcon2.paintIcon(c, g, x + (width - fIcon2.getIconWidth()) / 2, y + fIcon1.getIconHeight() + kGap);
	}
}
