/*
 * Draws one or more scaled images half-transparent, each with a shadow, at movable positions, plus
 * an optional gray raised rectangle marking a target. Callers move the images with update, which
 * puts every image at the mouse point plus mouseOffset, or updateRelative, which shifts each by a
 * delta; both repaint. GlassPaneManager treats any instance of this class as a high-priority glass
 * pane.
 */
package com.bridevik.swing.glassPanes;

import com.bridevik.imaging.Imaging;
import com.bridevik.utils.porting.Porting;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class PictureGlassPane extends JComponent {

	private BufferedImage image[] = null;

	private Point location[] = null;

	// the rectangle used by the 'target'
	private Rectangle targetFeedback = null;

	// the mouse offset
	private Point mouseOffset = new Point( 0, 0 );

	/**
	 * locs must hold at least img.length points; they are kept as given. If scaling or anything
	 * else throws, the pane falls back to a single unscaled copy of img[0].
	 */
	public PictureGlassPane(BufferedImage[] img, Point[] locs, Dimension size) {
		try {
			image = new BufferedImage[img.length];
			location = new Point[img.length];

			for (int i = 0; i < img.length; i++) {

				image[i] = Imaging.scaleImage( img[i], size );
				location[i] = locs[i];
			}

			// now set the new mouse offset using center mouse, if appropriate
			mouseOffset = getDefaultMouseOffset( image[0].getWidth(),
					image[0].getHeight() );
		}
		 catch ( Exception e ) {
			image = new BufferedImage[1];
			image[0] = img[0];
		}

	}

	/**
	 * Defaults to (-5, -5); on platforms that centre the cursor it is minus half the image size,
	 * e.g. (-36, -36) for a 72 by 72 image.
	 */
	public final static Point getDefaultMouseOffset(int width, int height) {
		Point result = new Point( -5, -5 );

		// center the cursour of platforms that require it
		if ( Porting.getPorting().centerCursorOnImageDragAndDrog() )
			result = new Point( -width / 2, -height / 2 );

		return result;
	}

	public PictureGlassPane(BufferedImage img, Dimension size) {

		try {

			image = new BufferedImage[1];

			image[0] = Imaging.scaleImage( img, size );

			// now set the new mouse offset using center mouse, if appropriate
			mouseOffset = getDefaultMouseOffset( image[0].getWidth(),
					image[0].getHeight() );

			location = new Point[1];
			location[0] = new Point( 0, 0 );

		}
		 catch ( Exception e ) {
			image[0] = img;
		}

	}

	public PictureGlassPane(BufferedImage img) {

		this( img, new Dimension( 72, 72 ) );

	}

	public void updateRelative(java.awt.Point newMouseDelta) {

		for (int i = 0; i < location.length; i++) {
			// Each point is replaced, not mutated, so Point objects passed to the constructor are
			// left alone.
			location[i] = new Point( location[i].x + newMouseDelta.x,
					location[i].y + newMouseDelta.y );

		}

		super.repaint();
	}

	public void update(java.awt.Point loc) {

		for (int i = 0; i < location.length; i++) {
			// Every image is placed at the same point, so any spread given by the constructor's
			// locs is lost.
			location[i] = new Point( loc.x + mouseOffset.x, loc.y
					+ mouseOffset.y );
		}

		super.repaint();
	}

	protected void paintComponent(Graphics g) {

		super.paintComponent( g );

		if ( image != null && image.length > 0 ) {

			Composite svComposite = ((Graphics2D)g).getComposite();
			((Graphics2D)g).setComposite(
					java.awt.AlphaComposite.getInstance(
							java.awt.AlphaComposite.SRC_OVER, 0.5f ) );
			// paint with some transparecy
			for (int i = 0; i < image.length; i++) {
				g.drawImage( Utils.createShadow( image[i] ), location[i].x,
						location[i].y, null );

				g.drawImage( image[i], location[i].x, location[i].y,
						Color.white, null );

			}

			// revert back to full image
			((Graphics2D)g).setComposite( svComposite );

			// do we need to paint the target feed back?
			if ( targetFeedback != null ) {
				// Drawn after the composite is restored, so the target rectangle is opaque.
				g.setColor( Color.GRAY );
				g.fill3DRect( targetFeedback.x, targetFeedback.y,
						targetFeedback.width, targetFeedback.height, true );
			}

		}

	}

	public Point getMouseOffset() {
		return mouseOffset;
	}

	public void setTargetFeedback(Rectangle targetFeedback) {
		this.targetFeedback = targetFeedback;
	}
}
