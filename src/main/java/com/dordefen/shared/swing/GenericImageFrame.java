package com.dordefen.shared.swing;

import com.dordefen.shared.swing.safe.JFactory;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * A frame that shows an image at full size, scrolling when it is larger than the screen.
 */
public class GenericImageFrame extends GenericPanelFrame {

	public static final long serialVersionUID = 1L;

	public GenericImageFrame(String title, BufferedImage image) {
		// The scroll pane lets centerOnScreen cut the frame to the screen while the whole image
		// stays reachable.
		super(title, JFactory.newJScrollPane(JFactory.newJLabel(new ImageIcon(image))));
	}

}
