/*
 * Sizes a span as one vertical column of the page and stacks its cells from top to bottom.
 */
package com.bridevik.photobook.layoutgen;

import java.awt.Dimension;

import javax.swing.BoxLayout;

/**
 * VerticalLayoutSpan
 *
 */

public class VerticalLayoutSpan extends LayoutSpan {
	
	@Override
	public void init(int numOfSpans) {
		Dimension pageSize = LayoutFrame.getPageSize();
		// Integer division: with a 612-pixel-wide page and 5 spans, each column gets 122 pixels,
		// leaving 2 pixels unused.
		int width = pageSize.width/numOfSpans;
		int height = pageSize.height;
		Dimension size = new Dimension(width, height);
		
        setSize(width, height);
		setPreferredSize(size);
		setMinimumSize(size);
        setMaximumSize(size);
		
		/** setup its layout manager */
        setLayout();
	}
	
	private void setLayout() {
        // cells are stacked from top to bottom
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}	

}
