package com.lowagie.text.pdf;

import java.awt.geom.AffineTransform;

/**
 * Stand-in for the patched PdfGraphics2D the program was built against: iText's PdfGraphics2D
 * that a class outside iText may extend, drawing on a template, with the content byte and the
 * page matrix open to it.
 */
public class PdfTemplateGraphics2D extends PdfGraphics2D {
	protected PdfContentByte cb;
	private final float height;

	public PdfTemplateGraphics2D(PdfTemplate template, float width, float height, FontMapper fontMapper, boolean onlyShapes, boolean convertImagesToJPEG, float quality) {
		super(template, width, height, fontMapper, onlyShapes, convertImagesToJPEG, quality);
		this.cb = getContent();
		this.height = height;
	}

	protected AffineTransform normalizeMatrix() {
		AffineTransform result = new AffineTransform(1, 0, 0, -1, 0, height);
		result.concatenate(getTransform());
		return result;
	}
}
