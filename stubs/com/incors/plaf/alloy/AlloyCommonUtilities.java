package com.incors.plaf.alloy;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Stand-in for the Alloy look and feel's helpers: the 3D background is a plain background here.
 */
public class AlloyCommonUtilities {
	public static void set3DBackground(JComponent c, Color color) {
		c.setBackground(color);
	}
}
