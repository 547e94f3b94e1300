/*
 * Measures and draws its text with the font metrics of the component given at construction, while
 * the colour comes from the component being painted. For the two vertical rotations width and
 * height swap: the width becomes ascent plus descent and the height the text's advance.
 */
package com.bridevik.swing.VerticalItems;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Icon that draws a text turned on its side in the component's font and foreground: rotation 2
 * reads bottom to top, 4 top to bottom, any other value leaves it level.
 */
public class VTextIcon implements Icon {
	Component fComponent;
	String fText;
	int fRotation;

	public VTextIcon(Component component, String text, int rotation) {
		fComponent = component;
		fText = text == null ? "" : text;
		fRotation = rotation;
	}

	private boolean isVertical() {
		return fRotation == 2 || fRotation == 4;
	}

	private FontMetrics getMetrics() {
		return fComponent.getFontMetrics(fComponent.getFont());
	}

	public int getIconWidth() {
		FontMetrics fm = getMetrics();
		return isVertical() ? fm.getAscent() + fm.getDescent() : fm.stringWidth(fText);
	}

	public int getIconHeight() {
		FontMetrics fm = getMetrics();
		return isVertical() ? fm.stringWidth(fText) : fm.getAscent() + fm.getDescent();
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D)g.create();
		FontMetrics fm = getMetrics();
		g2.setFont(fComponent.getFont());
		// A disabled component draws the text in a darkened background colour instead of its
		// foreground.
		g2.setColor(c.isEnabled() ? c.getForeground() : c.getBackground().darker());
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		if (fRotation == 2) {
			// Rotating by -90 degrees runs the baseline upward with the letter tops facing left;
			// moving the origin down by the text width and right by the ascent starts the text at
			// the bottom edge and keeps the glyphs inside the icon box.
			g2.translate(x + fm.getAscent(), y + fm.stringWidth(fText));
			g2.rotate(-Math.PI / 2);
		} else if (fRotation == 4) {
			// Rotating by +90 degrees runs the text downward with the ascent to the right, so the
			// baseline sits descent pixels in from the left edge.
			g2.translate(x + fm.getDescent(), y);
			g2.rotate(Math.PI / 2);
		} else {
			g2.translate(x, y + fm.getAscent());
		}
		g2.drawString(fText, 0, 0);
		// Disposing the copy leaves the caller's Graphics transform and settings untouched.
		g2.dispose();
	}
}
