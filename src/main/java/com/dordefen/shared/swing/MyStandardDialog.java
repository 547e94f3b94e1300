package com.dordefen.shared.swing;

/**
 * A dialog that can be closed by OK or by Cancel; OkCancelManager calls these for the keyboard and
 * the window's close box.
 */
public interface MyStandardDialog {

	/**
	 * The close box does nothing else, so doCancel must close the dialog itself.
	 */
	public void doCancel();

	public boolean doOk();

}
