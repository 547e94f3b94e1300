package com.dordefen.shared.porting;

import javax.swing.UIManager;

/**
 * The platform adaptor of the shared tools: one instance, for the platform PortingLite detects.
 */
public class Porting extends PortingLite
{
	/**
	 * Created when the class loads, so getPorting always returns the same instance.
	 */
	private static final Porting fPorting = new Porting();

	public static Porting getPorting()
	{
		return fPorting;
	}

	public void installLookAndFeel() throws Exception
	{
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	}
}
