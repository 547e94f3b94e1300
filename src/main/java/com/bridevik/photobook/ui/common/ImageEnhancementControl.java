package com.bridevik.photobook.ui.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

/**
 * The picture enhancement toggle: a main button bound to the enhancement action, shown pressed
 * while the picture is enhanced, and a small button that offers the action in a menu.
 */
public class ImageEnhancementControl {
	private AbstractAction action;
	private JToggleButton mainButton;
	private JButton popupButton = new JButton("\u25be");
	private JPopupMenu popup = new JPopupMenu();

	public ImageEnhancementControl(AbstractAction action) {
		this.action = action;
		// Bound to the action, so its enabled state and text follow the action.
		mainButton = new JToggleButton(action);
		popup.add(action);
		popupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				popup.show(popupButton, 0, popupButton.getHeight());
			}
		});
	}

	public AbstractButton getMainButton() {
		return mainButton;
	}

	public AbstractButton getPopupButton() {
		return popupButton;
	}

	public void updateState(Object[] pictures) {
		// The popup button follows the action's enabled state.
		popupButton.setEnabled(action.isEnabled());
		// Shown pressed while the action's command is "imageEnhancementRemove".
		mainButton.setSelected("imageEnhancementRemove".equals(action.getValue(Action.ACTION_COMMAND_KEY)));
	}
}
