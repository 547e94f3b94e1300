package com.bridevik.photobook.ui.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A panel that paints a soft drop shadow for its subject, an image of the size of the shown page,
 * offset by the shadow size from the subject's original location.
 */
public class DropShadowPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final int kShadowSize = 5;

	private BufferedImage subject = null;
	private Point originalLocation = new Point(0, 0);

	public DropShadowPanel() {
		super();
	}

	public int getShadowSize() {
		return kShadowSize;
	}

	public void setSubject(BufferedImage subject) {
		this.subject = subject;
	}

	public void removeSubject() {
		subject = null;
	}

	public void setOriginalLocation(Point originalLocation) {
		this.originalLocation = originalLocation;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Nothing is drawn without a subject or a location.
		if (subject != null && originalLocation != null) {
			// A copy of the graphics is used, so color changes do not reach later painting.
			Graphics2D g2 = (Graphics2D)g.create();
			// Five layers at offsets 5 down to 1 with alpha 60/s, giving 12, 15, 20, 30 and 60.
			// They overlap darker toward the subject.
			for (int s = kShadowSize; s > 0; s--) {
				g2.setColor(new Color(0, 0, 0, 60 / s));
				g2.fillRect(originalLocation.x + s, originalLocation.y + s, subject.getWidth(), subject.getHeight());
			}
			g2.dispose();
		}
	}
}
