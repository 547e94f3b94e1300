/*
 * Keeps the current text color and exposes it through two buttons. The main button shows the color
 * as its foreground, and a click sends the color again. The small button opens a JColorChooser
 * seeded with the current color; a chosen color is stored, shown and sent. Each send goes to the
 * listeners added through addPropertyChangeListener.
 */
package com.bridevik.photobook.ui.common;

import com.bridevik.framework.menus.TextAttributesPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;

/**
 * Text color: the main button applies the last chosen color, the small button picks a new one;
 * both fire "ColorChange" with the color.
 */
public class FontColorControl {
	private PropertyChangeSupport support = new PropertyChangeSupport(this);
	/**
	 * Starts as black and changes only through the chooser.
	 */
	private Color color = Color.BLACK;
	private JButton mainButton = new JButton(new ImageIcon(TextAttributesPanel.kTextColorIcon));
	private JButton popupButton = new JButton("\u25be");

	public FontColorControl() {
		mainButton.setForeground(color);
		mainButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The old value is null and the color is never null, so PropertyChangeSupport
				// delivers the event even when the same color is sent again.
				support.firePropertyChange("ColorChange", null, color);
			}
		});
		popupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A cancelled dialog returns null and leaves the color and the button unchanged.
				Color chosen = JColorChooser.showDialog(popupButton, null, color);
				if (chosen != null) {
					color = chosen;
					mainButton.setForeground(color);
					support.firePropertyChange("ColorChange", null, color);
				}
			}
		});
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public AbstractButton getMainButton() {
		return mainButton;
	}

	public AbstractButton getPopupButton() {
		return popupButton;
	}

	/**
	 * Builds a new Vector on each call, with the main button first and the small button second.
	 */
	public Vector<JComponent> getControls() {
		Vector<JComponent> controls = new Vector<JComponent>();
		controls.add(mainButton);
		controls.add(popupButton);
		return controls;
	}
}
