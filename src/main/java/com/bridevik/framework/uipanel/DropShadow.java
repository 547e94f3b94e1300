/*
 * Turns an image into a blurred, tinted copy of its alpha channel, padded by shadowSize on each
 * side, and caches it until setSubject or invalidateDropShadow replaces or clears it.
 * getShadowSize and getShadowDistance give the padding and offset a caller needs to place the
 * shadow.
 */
package com.bridevik.framework.uipanel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

/**
 * Soft shadow of an item: the subject's shape filled with the shadow colour and blurred, kept
 * until it is invalidated.
 */
public class DropShadow {

	private int shadowSize = 5;
	private float shadowOpacity = 0.5f;
	private Color shadowColor = Color.BLACK;
	private Point shadowDistance = new Point(4, 4);
	private BufferedImage shadow = null;

	public void setSubject(BufferedImage subject) {
		shadow = subject == null ? null : createDropShadow(subject);
	}

	public boolean hasDropShadow() {
		return shadow != null;
	}

	public void invalidateDropShadow() {
		shadow = null;
	}

	public BufferedImage getShadow() {
		return shadow;
	}

	public int getShadowSize() {
		return shadowSize;
	}

	public Point getShadowDistance() {
		return shadowDistance;
	}

	private BufferedImage createDropShadow(BufferedImage subject) {
		int width = subject.getWidth() + 2 * shadowSize;
		int height = subject.getHeight() + 2 * shadowSize;
		BufferedImage mask = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		int rgb = shadowColor.getRGB() & 0x00FFFFFF;
		for (int y = 0; y < subject.getHeight(); y++) {
			for (int x = 0; x < subject.getWidth(); x++) {
				// Each pixel keeps only its alpha, scaled by the opacity: an opaque pixel gives
				// (int)(255 * 0.5) = 127.
				int alpha = (int)(((subject.getRGB(x, y) >>> 24) & 0xFF) * shadowOpacity);
				mask.setRGB(x + shadowSize, y + shadowSize, (alpha << 24) | rgb);
			}
		}
		// A box blur done as two one-dimensional passes, horizontal then vertical; with size 5 the
		// kernel has 11 taps of 1/11 each.
		int kernelSize = 2 * shadowSize + 1;
		float[] data = new float[kernelSize];
		for (int i = 0; i < kernelSize; i++) {
			data[i] = 1f / kernelSize;
		}
		// EDGE_NO_OP leaves a band of shadowSize pixels at each edge unfiltered, and the padding
		// keeps the subject's pixels out of that band.
		BufferedImage blurred = new ConvolveOp(new Kernel(kernelSize, 1, data), ConvolveOp.EDGE_NO_OP, null).filter(mask, null);
		blurred = new ConvolveOp(new Kernel(1, kernelSize, data), ConvolveOp.EDGE_NO_OP, null).filter(blurred, null);
		BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = result.createGraphics();
		g2d.drawImage(blurred, 0, 0, null);
		g2d.dispose();
		return result;
	}
}
