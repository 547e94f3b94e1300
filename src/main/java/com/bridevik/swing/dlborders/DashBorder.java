/*
 * Draws a rectangular border as a solid white line overlaid by a dashed line in strokeColor, both
 * thickness wide. Each constructor sets thickness and then calls setupStroke; paintBorder traces
 * the same outline first plain, then dashed, so the dash gaps show white.
 */
package com.bridevik.swing.dlborders;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

import javax.swing.border.Border;

public class DashBorder implements Border {

	/**
	 * One entry, so dashes and gaps are both 5 units long.
	 */
	final float dash[] = { 5.0f };

	private BasicStroke plain;

	private BasicStroke dashed;

	static final Color plainColor = Color.WHITE;

	Color strokeColor = new Color( 239, 137, 24 );

	protected int thickness;

	public DashBorder( Color strokeColor, int thickness ) {
		this.thickness = thickness;
		this.strokeColor = strokeColor;
		setupStroke();
	}

	public DashBorder() {
		this.thickness = 3;
		setupStroke();
	}

	/**
	 * Strokes are built once here; a later change to thickness does not rebuild them.
	 */
	private void setupStroke() {
		plain = new BasicStroke( thickness, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER );
		dashed = new BasicStroke( thickness, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER, 10, dash, 0 );
	}

	public boolean isBorderOpaque() {
		return true;
	}

	public void paintBorder( Component c, Graphics g, int x, int y, int width,
			int height ) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON );
		Color oldColor = g2.getColor();
		g2.setColor( plainColor );
		g2.setStroke( plain );
		drawBorder( g2, x, y, width, height );
		g2.setColor( strokeColor );
		g2.setStroke( dashed );
		drawBorder( g2, x, y, width, height );
		g2.setColor( oldColor );
	}

	/**
	 * Bottom and right lines move in by thickness / 2 in integer division: thickness 3 puts them 1
	 * pixel inside x + width and y + height.
	 */
	private void drawBorder( Graphics2D g2, int x, int y, int width, int height ) {
		// Top
		g2.draw( new Line2D.Double( x, y, x + width, y ) );
		// Left
		g2.draw( new Line2D.Double( x, y, x, y + height ) );
		// Bottom
		g2.draw( new Line2D.Double( x, y + height - thickness / 2, x + width, y
				+ height - thickness / 2 ) );
		// Right
		g2.draw( new Line2D.Double( x + width - thickness / 2, y, x + width
				- thickness / 2, y + height ) );
	}

	public Insets getBorderInsets( Component c ) {
		return new Insets( thickness, thickness, thickness, thickness );
	}

}
