/*
 * Covers the whole pane with a picture at 60% opacity over white and hides itself when clicked.
 */
package com.bridevik.swing.glassPanes;

import com.bridevik.imaging.Imaging;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

public class PictureHelpGlassPane extends HelpGlassPane {

	private BufferedImage image = null;

	/**
	 * Any load failure is swallowed: image stays null, no click listener is added, and the pane
	 * paints nothing.
	 */
	public PictureHelpGlassPane(File file) {

		try {

			image = Imaging.getBufferedImage( file );

			setUp();

		}
		 catch ( Exception e ) {
		}

	}

	public PictureHelpGlassPane(BufferedImage img) {
		image = img;
		setUp();
	}

	private void setUp() {
		addMouseListener( new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				setVisible( false );
			}

		} );

	}

	protected void paintComponent(Graphics g) {

		super.paintComponent( g );

		if ( image != null ) {

			Composite svComposite = ((Graphics2D)g).getComposite();
			((Graphics2D)g).setComposite( AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 0.6f ) );

			// Stretched to the pane's current size, so the picture's aspect ratio is not kept.
			g.drawImage( image, 0, 0, getSize().width, getSize().height,
					Color.WHITE, null );

			// revert back
			((Graphics2D)g).setComposite( svComposite );

		}

	}
}
