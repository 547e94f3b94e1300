package com.incors.plaf.alloy;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for the Alloy look and feel (a commercial library): Swing's Metal look and feel with
 * the Alloy theme set as its current theme.
 */
public class AlloyLookAndFeel extends MetalLookAndFeel {
	/**
	 * Ignored here; Alloy keeps the property.
	 */
	public static void setProperty(String key, String value) {
	}

	public AlloyLookAndFeel() {
	}

	public AlloyLookAndFeel(AlloyTheme theme) {
		setCurrentTheme(theme);
	}
}
