package com.sun.java.swing.plaf.windows;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 * Stand-in for the tree UI of Windows JDKs (absent elsewhere): Swing's basic tree UI with the
 * Windows-style boxed minus and plus expand icons.
 */
public class WindowsTreeUI extends BasicTreeUI {

	public static class ExpandedIcon implements Icon {
		static final int SIZE = 9;

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(Color.white);
			g.fillRect(x, y, SIZE - 1, SIZE - 1);
			g.setColor(Color.gray);
			g.drawRect(x, y, SIZE - 1, SIZE - 1);
			g.setColor(Color.black);
			g.drawLine(x + 2, y + 4, x + SIZE - 3, y + 4);
		}

		public int getIconWidth() {
			return SIZE;
		}

		public int getIconHeight() {
			return SIZE;
		}
	}

	public static class CollapsedIcon extends ExpandedIcon {
		public void paintIcon(Component c, Graphics g, int x, int y) {
			super.paintIcon(c, g, x, y);
			g.drawLine(x + 4, y + 2, x + 4, y + SIZE - 3);
		}
	}
}
