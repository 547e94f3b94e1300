/*
 * Turns a Vector of ListStruct into one JPanel per entry, in the same order, each with a
 * JRadioButton labeled with the entry's text. The button list is kept index for index with the
 * data, and getSelection, setSelected and setSelectedKey use that to map between buttons and
 * entries. The mapping holds until setData is called again without a new makePanels.
 */
package com.bridevik.photobook.ui.common;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Builds one panel with a radio button per ListStruct, all in one group; the first is selected.
 */
public class RadioButtonBrowsingPanel {
	private int orientation = SwingConstants.HORIZONTAL;
	private Vector<ListStruct> data = new Vector<ListStruct>();
	private Vector<JRadioButton> buttons = new Vector<JRadioButton>();
	private ButtonGroup group = new ButtonGroup();

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * The raw Vector must hold only ListStruct entries, since makePanels casts each element while
	 * iterating.
	 */
	public void setData(Vector data) {
		this.data = data;
	}

	public int getListSize() {
		return data.size();
	}

	public Vector<JPanel> makePanels() {
		Vector<JPanel> panels = new Vector<JPanel>();
		buttons.clear();
		// A fresh group per call, so buttons from earlier panels no longer exclude the new ones.
		group = new ButtonGroup();
		for (ListStruct struct : data) {
			JPanel panel = new JPanel(new BorderLayout(5, 5));
			JRadioButton button = new JRadioButton(struct.getText());
			group.add(button);
			buttons.add(button);
			// VERTICAL puts the button on top with the icon and description below it. Any other
			// value puts the icon left of the button and the description under it.
			if (orientation == SwingConstants.VERTICAL) {
				panel.add(button, BorderLayout.NORTH);
				if (struct.getIcon() != null) {
					panel.add(new JLabel(struct.getIcon()), BorderLayout.WEST);
				}
				if (struct.getDescription() != null) {
					panel.add(new JLabel(struct.getDescription()), BorderLayout.CENTER);
				}
			} else {
				if (struct.getIcon() != null) {
					panel.add(new JLabel(struct.getIcon()), BorderLayout.WEST);
				}
				panel.add(button, BorderLayout.CENTER);
				if (struct.getDescription() != null) {
					panel.add(new JLabel(struct.getDescription()), BorderLayout.SOUTH);
				}
			}
			panels.add(panel);
		}
		// With no data there are no buttons, and getSelection returns null.
		if (!buttons.isEmpty()) {
			buttons.firstElement().setSelected(true);
		}
		return panels;
	}

	public ListStruct getSelection() {
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.elementAt(i).isSelected()) {
				return data.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * Matches each entry's object with equals. If several match, the last one stays selected,
	 * because selecting a button in the group deselects the previous one. A null or unmatched
	 * object leaves the selection as it was.
	 */
	public void setSelected(Object object) {
		for (int i = 0; i < data.size() && i < buttons.size(); i++) {
			if (object != null && object.equals(data.elementAt(i).getObject())) {
				buttons.elementAt(i).setSelected(true);
			}
		}
	}

	/**
	 * Works like setSelected but compares the key with each entry's text, ignoring case.
	 */
	public void setSelectedKey(String key) {
		for (int i = 0; i < data.size() && i < buttons.size(); i++) {
			if (key != null && key.equalsIgnoreCase(data.elementAt(i).getText())) {
				buttons.elementAt(i).setSelected(true);
			}
		}
	}
}
