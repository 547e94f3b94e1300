package com.bridevik.photobook.ui.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * A panel that paints a soft shadow below and to the right of each visible child.
 */
public class DropShadowPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final int kShadowSize = 5;

	public DropShadowPanel() {
		super();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g.create();
		Component[] children = getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i].isVisible()) {
				Rectangle r = children[i].getBounds();
				for (int s = kShadowSize; s > 0; s--) {
					g2.setColor(new Color(0, 0, 0, 60 / s));
					g2.fillRect(r.x + s, r.y + s, r.width, r.height);
				}
			}
		}
		g2.dispose();
	}
}
