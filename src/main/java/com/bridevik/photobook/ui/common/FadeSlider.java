/*
 * Pairs a button with a popup that holds a 0 to 100 slider. The button opens the popup just below
 * itself. Releasing the mouse on the slider hides the popup and calls the action directly with the
 * level. updateState, also run by init, moves the slider to the fade level of a single selected
 * image, or to 0 otherwise.
 */
package com.bridevik.photobook.ui.common;

import com.bridevik.framework.uipanel.BaseImage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;

/**
 * A toolbar button that drops down a fade slider; releasing the slider runs the fade action with
 * the chosen level in its "fadeValue".
 */
public class FadeSlider {
	private AbstractAction action = null;
	private JButton button = new JButton();
	private JSlider slider = new JSlider(0, 100, 0);
	private JPopupMenu popup = new JPopupMenu();

	public FadeSlider() {
		slider.setMajorTickSpacing(25);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		popup.add(slider);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				popup.show(button, 0, button.getHeight());
			}
		});
		slider.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// Acts on mouse release rather than on each change, so a drag applies one fade.
				// Moving the slider with the keyboard applies nothing.
				popup.setVisible(false);
				fireFade(slider.getValue());
			}
		});
	}

	public void setAction(AbstractAction action) {
		this.action = action;
		button.setAction(action);
		// setAction wires the action as a button listener, so it is removed again. A click then
		// only opens the popup, while the button still takes its text, icon and enabled state from
		// the action.
		button.removeActionListener(action);
	}

	public void init(Object[] pictures) {
		updateState(pictures);
	}

	public AbstractButton getButtonControl() {
		return button;
	}

	public void updateState(Object[] pictures) {
		int fade = 0;
		// The first entry must be the array of selected images. A level is read only when exactly
		// one image is in it, so zero or several images show 0.
		if (pictures != null && pictures.length > 0 && pictures[0] instanceof BaseImage[]) {
			BaseImage[] images = (BaseImage[])pictures[0];
			if (images.length == 1 && images[0] != null) {
				fade = images[0].getFadeLevel();
			}
		}
		slider.setValue(fade);
	}

	private void fireFade(int value) {
		if (action != null && action.isEnabled()) {
			// The level is stored in the action before it runs, so the action reads it from its
			// own values rather than from the event.
			action.putValue("fadeValue", new Integer(value));
			action.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED,
					(String)action.getValue(AbstractAction.ACTION_COMMAND_KEY)));
		}
	}
}
