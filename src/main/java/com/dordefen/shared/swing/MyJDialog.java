package com.dordefen.shared.swing;

import com.dordefen.shared.swing.safe.SafeJDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * A SafeJDialog that can be built for any component (owned by that component's window) and
 * centred on its owner.
 */
public class MyJDialog extends SafeJDialog {

	public static final long serialVersionUID = 1L;

	public MyJDialog() {
		super();
	}

	public MyJDialog(Dialog owner) {
		super(owner);
	}

	public MyJDialog(Frame owner) {
		super(owner);
	}

	/**
	 * The owner is the parent's window. When parent is null or in no window, the dialog has no
	 * owner.
	 */
	public static MyJDialog factoryMethod(Component parent) {
		Window window = SwingTools.getWindow(parent);
		if (window instanceof Frame) {
			return new MyJDialog((Frame) window);
		}
		if (window instanceof Dialog) {
			return new MyJDialog((Dialog) window);
		}
		return new MyJDialog();
	}

	/**
	 * With no owner, setLocationRelativeTo centres the dialog on the screen.
	 */
	public void centerOnParent() {
		setLocationRelativeTo(getOwner());
	}

}
