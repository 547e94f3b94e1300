/*
 * Two independent toggle buttons stand for the bold and italic bits of a java.awt.Font style.
 * getFontStyle combines their states, and setFontStyle splits a style back onto them. Each click
 * sends the combined style to listeners.
 */
package com.bridevik.photobook.ui.common;

import com.bridevik.framework.menus.TextAttributesPanel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * Bold and italic toggles; a change fires "StyleChange".
 */
public class FontStyleControl {
	private PropertyChangeSupport support = new PropertyChangeSupport(this);
	private JToggleButton bold = new JToggleButton(new ImageIcon(TextAttributesPanel.kTextStyleBoldIcon));
	private JToggleButton italic = new JToggleButton(new ImageIcon(TextAttributesPanel.kTextStyleItalicIcon));

	public FontStyleControl() {
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The old value -1 never equals a combined style, so the event is delivered on
				// every click, even when the style matches the last one sent.
				support.firePropertyChange("StyleChange", -1, getFontStyle());
			}
		};
		bold.addActionListener(listener);
		italic.addActionListener(listener);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public Vector<JComponent> getControls() {
		Vector<JComponent> controls = new Vector<JComponent>();
		controls.add(bold);
		controls.add(italic);
		return controls;
	}

	public int getFontStyle() {
		// Font.PLAIN is 0, so the OR keeps only the bits that are set: bold and italic together
		// give Font.BOLD | Font.ITALIC, which is 3.
		return (bold.isSelected() ? Font.BOLD : Font.PLAIN) | (italic.isSelected() ? Font.ITALIC : Font.PLAIN);
	}

	public void setFontStyle(int style) {
		// setSelected fires no action event, so restoring a style does not send StyleChange back
		// to listeners.
		bold.setSelected((style & Font.BOLD) != 0);
		italic.setSelected((style & Font.ITALIC) != 0);
	}
}
