package com.incors.plaf.alloy;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Stand-in for an Alloy theme: a Metal theme built from six colours and a font set; a missing
 * colour or font keeps Metal's own.
 */
public class AlloyTheme extends DefaultMetalTheme {
	private final Color contrast;
	private final Color standard;
	private final Color desktop;
	private final Color selection;
	private final Color rollover;
	private final Color highlight;
	private final AlloyFontTheme fonts;

	public AlloyTheme(Color contrast, Color standard, Color desktop, Color selection, Color rollover, Color highlight, AlloyFontTheme fonts) {
		this.contrast = contrast;
		this.standard = standard;
		this.desktop = desktop;
		this.selection = selection;
		this.rollover = rollover;
		this.highlight = highlight;
		this.fonts = fonts;
	}

	private static ColorUIResource pick(Color c, ColorUIResource fallback) {
		return (c == null) ? fallback : new ColorUIResource(c);
	}

	protected ColorUIResource getPrimary1() { return pick(contrast, super.getPrimary1()); }
	protected ColorUIResource getPrimary2() { return pick(rollover, super.getPrimary2()); }
	protected ColorUIResource getPrimary3() { return pick(highlight, super.getPrimary3()); }
	protected ColorUIResource getSecondary3() { return pick(standard, super.getSecondary3()); }
	public ColorUIResource getDesktopColor() { return pick(desktop, super.getDesktopColor()); }
	public ColorUIResource getTextHighlightColor() { return pick(selection, super.getTextHighlightColor()); }
	public ColorUIResource getMenuSelectedBackground() { return pick(selection, super.getMenuSelectedBackground()); }

	public FontUIResource getControlTextFont() { return (fonts == null) ? super.getControlTextFont() : fonts.getControlTextFont(); }
	public FontUIResource getMenuTextFont() { return (fonts == null) ? super.getMenuTextFont() : fonts.getMenuTextFont(); }
	public FontUIResource getSubTextFont() { return (fonts == null) ? super.getSubTextFont() : fonts.getSubTextFont(); }
	public FontUIResource getSystemTextFont() { return (fonts == null) ? super.getSystemTextFont() : fonts.getSystemTextFont(); }
	public FontUIResource getUserTextFont() { return (fonts == null) ? super.getUserTextFont() : fonts.getUserTextFont(); }
	public FontUIResource getWindowTitleFont() { return (fonts == null) ? super.getWindowTitleFont() : fonts.getWindowTitleFont(); }
}
