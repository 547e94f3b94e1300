/*
 * Implemented by anything that exposes a Grid for drawing and snapping.
 */
package com.bridevik.framework.uipanel;

public interface GridOwner {
	public Grid getGrid();
}
