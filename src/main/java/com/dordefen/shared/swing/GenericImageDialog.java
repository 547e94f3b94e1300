/*
 * Builds a dialog owned by a frame that stacks an optional message, padded by 5 pixels, above a
 * scroll pane holding the image, then packs it to that content and centres it on the usable screen
 * area.
 */
package com.dordefen.shared.swing;

import com.dordefen.shared.swing.safe.JFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * A modeless dialog that shows a message above an image.
 */
public class GenericImageDialog extends MyJDialog {

	public static final long serialVersionUID = 1L;

	public GenericImageDialog(Frame owner, String title, String message, BufferedImage image) {
		super(owner);
		setTitle(title);
		getContentPane().setLayout(new BorderLayout());
		if (message != null) {
			getContentPane().add(SwingTools.wrapWithInset(JFactory.newJLabel(message), 5), BorderLayout.NORTH);
		}
		getContentPane().add(JFactory.newJScrollPane(JFactory.newJLabel(new ImageIcon(image))), BorderLayout.CENTER);
		pack();
		// Centring comes after pack because centerOnScreen also clamps the packed size to the
		// screen, so a very large image yields a screen-sized dialog whose scroll pane takes over.
		SwingTools.centerOnScreen(this, 0);
	}

}
