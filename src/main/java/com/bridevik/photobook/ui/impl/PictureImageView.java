/*
 * Adds to ImageView a static helper that draws an image at a given transparency, clipped to the
 * overlap of a location and a source rectangle. The caller's composite and clip are saved first
 * and restored after drawing.
 */
package com.bridevik.photobook.ui.impl;

import com.bridevik.swing.ImageView;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

public class PictureImageView
	extends ImageView
{
	private static final long serialVersionUID = 1L;

	/**
	 * setClip replaces the caller's clip instead of intersecting with it, so only location and
	 * source limit the drawing; the clip bounds are then passed to drawImage as the destination
	 * values.
	 */
	public static final void DrawImage(Graphics g, 
			BufferedImage anImage, 
			Rectangle location, 
			Rectangle source,
			float transparency 
			)
	{
		Composite fSaveComposite = ((Graphics2D)g).getComposite();
		Shape fSaveClip = ((Graphics2D)g).getClip();
		
		((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, transparency));

		((Graphics2D)g).setClip(location);
		((Graphics2D)g).clip(source);
		
		Rectangle clip = ((Graphics2D)g).getClipBounds();
			
		((Graphics2D)g).drawImage(
			anImage,
			clip.x,
			clip.y,
			clip.width,
			clip.height,
			anImage.getMinX(),
			anImage.getMinY(),
			anImage.getWidth(),
			anImage.getHeight(),
			null);

		((Graphics2D)g).setComposite(fSaveComposite);
		((Graphics2D)g).setClip(fSaveClip);
	}
}
