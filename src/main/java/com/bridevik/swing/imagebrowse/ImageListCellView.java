/*
 * Paints one BufferedImage, placed within the component's bounds by MyGeometry.fit, over a
 * background fill. Minimum, maximum and preferred sizes all return screenSize, so layouts that
 * honour them give it exactly that size. paint calls paintComponent directly, so the standard
 * border and children are not painted; when a border is set, a black outline around the image is
 * drawn instead.
 */
package com.bridevik.swing.imagebrowse;

import com.dordefen.shared.swing.safe.SafeJComponent;
import com.dordefen.shared.util.MyGeometry;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class ImageListCellView extends SafeJComponent {
	private static final long serialVersionUID = 1L;

	private Dimension screenSize = new Dimension(72, 72);
	private BufferedImage image = null;

	public ImageListCellView() {
	}

	public ImageListCellView(BufferedImage image) {
		this.image = image;
	}

	public ImageListCellView(BufferedImage image, Dimension screenSize) {
		this.image = image;
		this.screenSize = screenSize;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public void setScreenSize(Dimension screenSize) {
		this.screenSize = screenSize;
	}

	public Dimension getMinimumSize() {
		return screenSize;
	}

	public Dimension getMaximumSize() {
		return screenSize;
	}

	public Dimension getPreferredSize() {
		return screenSize;
	}

	public void paint(Graphics g) {
		paintComponent(g);
	}

	public void paintComponent(Graphics g) {
		Dimension d = getSize();
		g.setColor(getBackground());
		// The whole area is filled first, because paint skips the normal painting chain.
		g.fillRect(0, 0, d.width, d.height);
		if (image != null) {
			Dimension image_d = new Dimension(image.getWidth(), image.getHeight());
			Rectangle image_r = MyGeometry.fit(image_d, new Rectangle(d), false);
			// The observer is null; a BufferedImage is already fully loaded.
			g.drawImage(image, image_r.x, image_r.y, image_r.width, image_r.height, null);
			if (getBorder() != null) {
				g.setColor(Color.BLACK);
				g.drawRect(image_r.x, image_r.y, image_r.width, image_r.height);
			}
		}
	}
}
