/*
 * Draws a one-pixel rounded outline with arc 6 in a fixed color, gray by default, inside a
 * constant 4-pixel inset on every side, and puts the Graphics color back afterward.
 */
package com.bridevik.framework.menus;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class ButtonBorder implements Border {

	Insets insets = new Insets (4, 4, 4, 4);
	Color buttonColor;
	public ButtonBorder () {
		this (Color.gray);
	}

	public ButtonBorder (Color color) {
		buttonColor = color;
	}

	@Override
	public Insets getBorderInsets (Component c) {
		return insets;
	}

	@Override
	public boolean isBorderOpaque () {
		return true;
	}

	@Override
	public void paintBorder (Component c, Graphics g, int x, int y, int width, int height) {
		Color svColor = g.getColor ();
		g.setColor (buttonColor);
		// Using width - 1 and height - 1 keeps the right and bottom strokes inside the component
		// bounds.
		g.drawRoundRect (x, y, width - 1, height - 1, 6, 6);
		g.setColor (svColor);
	}

}
