package com.incors.plaf.alloy;

import javax.swing.plaf.FontUIResource;

/**
 * Stand-in for the Alloy look and feel's font set: the six fonts a theme hands to Swing.
 */
public abstract class AlloyFontTheme {
	public abstract FontUIResource getControlTextFont();

	public abstract FontUIResource getMenuTextFont();

	public abstract FontUIResource getSubTextFont();

	public abstract FontUIResource getSystemTextFont();

	public abstract FontUIResource getUserTextFont();

	public abstract FontUIResource getWindowTitleFont();
}
