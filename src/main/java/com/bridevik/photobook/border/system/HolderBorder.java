/*
 * Draws corner brackets around a component instead of a full frame. Each corner gets two segments
 * of lineLength, drawn with a butt-capped stroke thickness pixels wide, so the middle of every
 * edge stays empty. The graphics colour and stroke are saved first and restored afterwards. Both
 * getBorderInsets forms report thickness on all four sides.
 */
package com.bridevik.photobook.border.system;

import com.bridevik.photobook.ui.common.Defaults;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.geom.Line2D;

import javax.swing.border.AbstractBorder;

public class HolderBorder extends AbstractBorder {
    private int thickness;
    private Color lineColor;
    private int lineLength;
    
	public HolderBorder() {
		// With these defaults, a 100-pixel-wide border gets top segments from x to x+20 and from
		// x+80 to x+100.
		this(Defaults.getDefaultElementBorderColor(), 2, 20); 
	}
	
	public HolderBorder( Color color, int thickness, int lineLength) {		
		lineColor = color;
        this.thickness = thickness;
        this.lineLength = lineLength;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {			
		Graphics2D g2 = (Graphics2D) g;
		Color oldColor = g2.getColor();
		g2.setColor(lineColor);
		Stroke oldStroke = g2.getStroke();
		// A BasicStroke is centred on its line, so half of each top and left segment falls outside
		// the x,y origin.
		BasicStroke stroke = new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
		g2.setStroke(stroke);
		// top edge, left and right segments
		g2.draw(new Line2D.Double(x, y, x + lineLength, y));
		g2.draw(new Line2D.Double(x + width - lineLength, y, x + width, y));
		// left edge, top and bottom segments
		g2.draw(new Line2D.Double(x, y, x, y + lineLength));
		g2.draw(new Line2D.Double(x, y + height - lineLength, x, y + height));
		// bottom edge, left and right segments
		g2.draw(new Line2D.Double(x, y + height - thickness/2, x + lineLength, y + height - thickness/2));
		g2.draw(new Line2D.Double(x + width - lineLength, y + height - thickness/2, x + width, y + height - thickness/2));
		// right edge, top and bottom segments
		g2.draw(new Line2D.Double(x + width - thickness/2, y, x + width - thickness/2, y + lineLength));		
		g2.draw(new Line2D.Double(x + width - thickness/2, y + height - lineLength, x + width - thickness/2, y + height));
		// Restoring colour and stroke keeps this border from changing later painting done with the
		// same Graphics.
		g2.setColor(oldColor);
		g2.setStroke(oldStroke);		
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(thickness, thickness, thickness, thickness);
	}
    
    /**
     * This fills and returns the caller's Insets object, so it matches the single-argument form
     * without creating a new object.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        int thickness = this.thickness;
        insets.bottom = insets.right = insets.top = insets.left = thickness;
        return insets;
    }

	public Color getLineColor() {
		return lineColor;
	}
	
	public int getThickness() {
		return thickness;
	}
	
	public boolean isBorderOpaque() {
        return true;
    }
}
