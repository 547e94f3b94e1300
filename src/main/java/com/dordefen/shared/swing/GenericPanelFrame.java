package com.dordefen.shared.swing;

import com.dordefen.shared.swing.safe.SafeJFrame;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.WindowConstants;

/**
 * A frame that shows one component, sized to it; closing it disposes it.
 */
public class GenericPanelFrame extends SafeJFrame {

	public static final long serialVersionUID = 1L;

	public GenericPanelFrame(String title, Component panel) {
		super(title);
		// Disposing rather than hiding frees the window's native resources on close.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		// pack comes first because centerOnScreen reads the window's current size.
		pack();
		SwingTools.centerOnScreen(this, 0);
	}

}
