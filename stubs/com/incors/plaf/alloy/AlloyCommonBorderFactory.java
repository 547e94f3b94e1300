package com.incors.plaf.alloy;

import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalBorders;

/**
 * Stand-in for the Alloy look and feel's border factory: Metal's toolbar rollover border.
 */
public class AlloyCommonBorderFactory {
	public static Border createAlternativeToolBarButtonBorder() {
		return new MetalBorders.RolloverButtonBorder();
	}
}
