/*
 * Base for application modes: each subclass sets id to one of these class-name constants, which
 * ModeController instantiates by reflection, and implements the lifecycle hooks.
 */
package com.bridevik.photobook.ui.mode;

public abstract class AppMode {
	public final static String BOOK_EDITOR = "com.bridevik.photobook.ui.mode.BookEditorMode";
	public final static String LAYOUT_EDITOR = "com.bridevik.photobook.ui.mode.LayoutEditorMode";
	
	protected String id = null;
	
	abstract void switchTo();
	abstract void setup();
	abstract void save();
	abstract void restore();
	abstract void tearDown();
	 
	public String getID() { return id; }
}
