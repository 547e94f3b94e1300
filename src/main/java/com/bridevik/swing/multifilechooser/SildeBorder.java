/*
 * Rounded border that draws three rounded outlines, from light to dark gray, each one pixel
 * smaller than the last. It also provides setClip, which JSlidePanel uses to keep its background
 * inside the same curve.
 */
package com.bridevik.swing.multifilechooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.Border;

public class SildeBorder	implements Border
{ 
	/**
	 * Arc width and height, in pixels, used for both the outlines and the clip.
	 */
	static final int curve = 16;
	static final Color gray1=new Color(212,212,212),gray2=Color.lightGray,gray3=Color.gray;
	/* (non-Javadoc)
	 * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
	 */
	public Insets getBorderInsets(Component c)
	{
		return new Insets(1,1,1,1) ;
	}

	/* (non-Javadoc)
	 * @see javax.swing.border.Border#isBorderOpaque()
	 */
	public boolean isBorderOpaque()
	{
		// The border is not opaque, so whatever is behind the panel shows through outside the
		// curves.
		return false;
	}
	public void setClip(Graphics g,int x,int y, int width,int height)
	{ 
		RoundRectangle2D.Float clip = new RoundRectangle2D.Float(x,y,width,height,curve,curve);
		Graphics2D g2D = (Graphics2D)g;
		// Graphics2D.clip intersects with the current clip rather than replacing it, so the caller
		// must save and restore the old clip, as JSlidePanel does.
		g2D.clip(clip);
	}
	/* (non-Javadoc)
	 * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color svColor = g.getColor();
		g.setColor(gray1);
		// All three outlines start at the same x and y and shrink by one pixel each, so they share
		// the top-left corner and spread out only along the right and bottom edges.
		g.drawRoundRect(x, y, width-1, height-1, curve,curve);
		g.setColor(gray2);
		g.drawRoundRect(x, y, width-2,height-2 ,curve,curve);
		g.setColor(gray3);
		g.drawRoundRect(x, y, width-3,height-3 ,curve,curve);
		
		g.setColor(svColor);
	}
}
