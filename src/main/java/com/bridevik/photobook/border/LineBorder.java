package com.bridevik.photobook.border;

import com.bridevik.photobook.domain.PictureBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.border.Border;

/**
 * Params are "thickness" (an Integer; if missing, unboxing throws NullPointerException) and
 * "color"; the default is black, one pixel wide.
 */
public class LineBorder extends PictureBorder {
	private static final long serialVersionUID = 1L;
	//data
	private myLineBorder border;
	//constructor
	public LineBorder() {
		border = new myLineBorder(Color.BLACK);
	}
	
	public boolean isBorderOpaque() {
		return border.isBorderOpaque();
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		border.paintBorder(c, g, x, y, width, height);		
	}

	public Insets getBorderInsets(Component c) {
		return border.getBorderInsets(c);
	}
	
	public Map getParams(){
		Map params = new HashMap();
		params.put("thickness", new Integer(border.getThickness()));
		params.put("color", border.getLineColor());
		return params;
	}
	public void setParams(Map params){
		int thickness = ((Integer) params.get("thickness")).intValue();
		Color color = (Color) params.get("color");
		// Replaces the inner border rather than changing it, so borders returned earlier by
		// getBorder keep the old line.
		border = new myLineBorder(color, thickness);
	}	
	public Border getBorder(){
		return border;
	}
	
	// inner class
	class myLineBorder extends javax.swing.border.LineBorder{
	    /**
	     * Creates a line border with the specified color.
	     * @param color the color for the border
	     */
	    public myLineBorder(Color color) {
	    	this(color, 1);
	    }

	    /**
	     * Creates a line border with the specified color and width.
	     * @param color the color of the border
	     * @param thickness the width of the border
	     */
	    public myLineBorder(Color color, int thickness) {
	    	super(color, thickness);
	    }
	    
		/**
		 * Swing's two-argument LineBorder constructor leaves roundedCorners false, so the square
		 * path below always runs here.
		 */
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			if (roundedCorners){
				super.paintBorder(c, g, x, y, width, height);
			}
			else{
				g.setColor(getLineColor());
				int thikness = getThickness();
				// Four strips of thickness width along the edges; with width 100 and thickness 3
				// the right strip starts at x + 97.
				g.fillRect(x, y, width, thikness);
				g.fillRect(x, y, thikness, height);
				g.fillRect(x + width - thikness, y, thikness, height);
				g.fillRect(x, y + height - thikness, width, thikness);
			}
		}		
	}
}
