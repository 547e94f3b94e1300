/*
 * Wraps a Swing compound border so it can serve as a PictureBorder. Painting, insets and opacity
 * go to the wrapped border. Its outside and inside parts are read and replaced through a map with
 * the keys "outsideBorder" and "insideBorder".
 */
package com.bridevik.photobook.border;

import com.bridevik.photobook.domain.PictureBorder;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.border.Border;

public class CompoundBorder extends PictureBorder{
	private static final long serialVersionUID = 1L;
	//data
	private javax.swing.border.CompoundBorder border;
	//constructor
	public CompoundBorder() {
		border = new javax.swing.border.CompoundBorder();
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
		PictureBorder pb = null;
		// Both parts are null until setParams runs, since the no-argument constructor builds an
		// empty compound border. A part that is not a PictureBorder makes this cast throw.
		pb = (PictureBorder) border.getOutsideBorder();
		params.put("outsideBorder", pb);
		pb = (PictureBorder) border.getInsideBorder();
		params.put("insideBorder", pb);
		return params;
	}
	public void setParams(Map params){
		Border outsideBorder = (PictureBorder) params.get("outsideBorder");
		Border insideBorder = (PictureBorder) params.get("insideBorder");
		// This builds a new wrapped border rather than changing the old one, so a Border taken
		// earlier from getBorder still holds the previous parts.
		border = new javax.swing.border.CompoundBorder(outsideBorder, insideBorder);
	}	
	public Border getBorder(){
		return border;
	}
}
