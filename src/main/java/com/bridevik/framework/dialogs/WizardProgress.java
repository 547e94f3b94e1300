/*
 * Draws a row of boxed step numbers starting at 1, with a line underneath. One step at a time is
 * highlighted in blue bold, while the rest stay light grey. totalSteps must be at least 1, because
 * the fonts are derived from the first label.
 */
package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.safe.JFactory;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class WizardProgress extends JPanel {
	
	int steps;
	JLabel[] labels;
	/**
	 * A zero-based index into labels. No label is highlighted until setCurrent is first called.
	 */
	int curentMark = 0;
	
	Font activeFont;
	Font nonAtiveFont;
	
	public WizardProgress (int totalSteps) {
		steps = totalSteps;
		labels = new JLabel [totalSteps];
		setLayout(new FlowLayout(FlowLayout.LEFT));
		Border out = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY);
		Border in = BorderFactory.createEmptyBorder(0, 0, 5, 0);
		setBorder(BorderFactory.createCompoundBorder(out, in));
		for (int i = 0; i < totalSteps; i++) {
			labels[i] = JFactory.newJLabel("  " + (i+1) + " ");
			labels[i].setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY,1));
			labels[i].setForeground(Color.LIGHT_GRAY);
			add (labels[i]);
		}
		Font font = labels[0].getFont();
		nonAtiveFont = new Font(font.getName(), font.getStyle(), font.getSize());
		activeFont = new Font(font.getName(), Font.BOLD, font.getSize());
	}
	
	/**
	 * The argument is 1-based, and values outside 1..steps are ignored. The previous mark is reset
	 * before the new one is set, so only one label is highlighted. For example, setCurrent(3) with
	 * five steps highlights the label "3" at index 2.
	 */
	public void setCurrent (int current) {
		if (current > 0 && current <= labels.length) {
			labels[curentMark].setForeground(Color.LIGHT_GRAY);
			labels[curentMark].setFont(nonAtiveFont);
			curentMark = current-1;
			labels[curentMark].setForeground(Color.BLUE);
			labels[curentMark].setFont(activeFont);
		}
	}
}
