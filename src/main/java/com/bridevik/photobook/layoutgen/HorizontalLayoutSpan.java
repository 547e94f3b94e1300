/*
 * Sizes a span to the full page width and an equal share of the page height, then lines its
 * children up left to right.
 */
package com.bridevik.photobook.layoutgen;

import java.awt.Dimension;

import javax.swing.BoxLayout;

public class HorizontalLayoutSpan extends LayoutSpan {

	/**
	 * @see com.bridevik.photobook.layoutgen.LayoutSpan#init(int)
	 */
	@Override
	public void init(int numOfSpans) {
		Dimension pageSize = LayoutFrame.getPageSize();
		int width = pageSize.width;
		// Integer division: a 600-high page in 4 spans gives 150 each; any remainder is dropped.
		int height = pageSize.height / numOfSpans;
		Dimension size = new Dimension(width, height);
		setSize(width, height);
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
	
		setLayout();
	}
	
	private void setLayout() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	}
}
