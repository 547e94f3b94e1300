package com.incors.plaf.alloy.themes.custom;

import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.AlloyTheme;

import java.awt.Color;

/**
 * Stand-in for the Alloy look and feel's custom theme factory.
 */
public class CustomThemeFactory {
	public static AlloyTheme createTheme(Color contrast, Color standard, Color desktop, Color selection, Color rollover, Color highlight, AlloyFontTheme fonts) {
		return new AlloyTheme(contrast, standard, desktop, selection, rollover, highlight, fonts);
	}
}
