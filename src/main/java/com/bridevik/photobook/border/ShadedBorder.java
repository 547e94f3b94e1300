/*
 * Fills a rounded rectangle with a white-to-gray gradient behind a component and reports a fixed
 * inset of thickness, which is ten pixels, on every side.
 */
package com.bridevik.photobook.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.Border;

public class ShadedBorder implements Border {
    static final Color black = Color.GRAY;
    static final Color white = Color.WHITE;
    protected int thickness = 10;
    
	public boolean isBorderOpaque() {
		return false;
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D)g;
		Color oldColor = g2.getColor();
		
		GradientPaint blacktowhite = new GradientPaint(x,y,white,width, height,black);
		g2.setPaint(blacktowhite);
		// The filled shape extends thickness past width and height and uses 10-pixel corner arcs.
		g2.fill(new RoundRectangle2D.Double(x,y,width+thickness,height+thickness, 10,10));
		g2.setColor(oldColor);
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(thickness, thickness, thickness, thickness);
	}

}
