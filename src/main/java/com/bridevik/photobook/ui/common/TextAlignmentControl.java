/*
 * Three toggle buttons in one ButtonGroup select one alignment at a time, starting with left.
 * getJustification turns the selected button into TextJustPanel's kLeft, kCenter or kRight.
 * setJustification selects the button for a value without notifying listeners. Each click sends
 * the current justification to listeners.
 */
package com.bridevik.photobook.ui.common;

import com.bridevik.framework.menus.TextAttributesPanel;
import com.bridevik.framework.menus.TextJustPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * Left, center and right alignment buttons holding TextJustPanel's justification values; a
 * change fires "AlignmentChange".
 */
public class TextAlignmentControl {
	private PropertyChangeSupport support = new PropertyChangeSupport(this);
	private JToggleButton left = new JToggleButton(new ImageIcon(TextAttributesPanel.kTextAlignLeftIcon));
	private JToggleButton center = new JToggleButton(new ImageIcon(TextAttributesPanel.kTextAlignCenterIcon));
	private JToggleButton right = new JToggleButton(new ImageIcon(TextAttributesPanel.kTextAlignRightIcon));

	public TextAlignmentControl() {
		ButtonGroup group = new ButtonGroup();
		group.add(left);
		group.add(center);
		group.add(right);
		// Gives the group a selected button from the start, so getJustification has a definite
		// answer before any click.
		left.setSelected(true);
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Fired on each button's click, including a click on the button already selected,
				// with -1 as the old value.
				support.firePropertyChange("AlignmentChange", -1, getJustification());
			}
		};
		left.addActionListener(listener);
		center.addActionListener(listener);
		right.addActionListener(listener);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public Vector<JComponent> getControls() {
		Vector<JComponent> controls = new Vector<JComponent>();
		controls.add(left);
		controls.add(center);
		controls.add(right);
		return controls;
	}

	public int getJustification() {
		// Checks center and right first and falls back to kLeft, so left is reported whenever
		// neither of them is selected.
		if (center.isSelected()) {
			return TextJustPanel.kCenter;
		}
		if (right.isSelected()) {
			return TextJustPanel.kRight;
		}
		return TextJustPanel.kLeft;
	}

	public void setJustification(int just) {
		// Selecting the matching button clears the other two through the group. No action event
		// fires, so listeners are not notified.
		left.setSelected(just == TextJustPanel.kLeft);
		center.setSelected(just == TextJustPanel.kCenter);
		right.setSelected(just == TextJustPanel.kRight);
	}
}
