/*
 * Paints a gray antialiased rounded rectangle inside the component's bounds and reserves half the
 * arc as insets on every side, restoring the graphics colour and antialias hint afterwards.
 */
package com.bridevik.photobook.border.system;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

/**
 * A one pixel gray line with rounded corners.
 */
public class RoundCornerBorder extends AbstractBorder {
	private static final long serialVersionUID = 1L;

	private Color lineColor = Color.GRAY;
	private int arc = 10;

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D) g;
		Color oldColor = g2.getColor();
		Object oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(lineColor);
		// width - 1 and height - 1 keep the right and bottom strokes inside the component.
		g2.draw(new RoundRectangle2D.Double(x, y, width - 1, height - 1, arc, arc));
		g2.setColor(oldColor);
		// A null old hint is not restored, so antialiasing stays on afterwards.
		if (oldHint != null) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
		}
	}

	public Insets getBorderInsets(Component c) {
		// With arc 10 each inset is 5 pixels.
		return new Insets(arc / 2, arc / 2, arc / 2, arc / 2);
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		insets.top = insets.left = insets.bottom = insets.right = arc / 2;
		return insets;
	}
}
