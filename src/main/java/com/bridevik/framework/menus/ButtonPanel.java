/*
 * Lays out a row of image toggle buttons in a transparent toolbar that cannot float, and tracks
 * which buttons are selected by index. setup creates the button array, so it must run before any
 * method that takes an index; the constructors that take images call it right after the toolbar is
 * configured. Unless multi-check is allowed, all buttons share one ButtonGroup, so selecting one
 * clears the others. Indices address the array, not the toolbar's current children.
 */
package com.bridevik.framework.menus;

import com.dordefen.shared.swing.safe.SafeJToolBar;
import com.bridevik.utils.porting.Porting;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ButtonPanel extends SafeJToolBar {

	AbstractButton [] fButtuns;
	String fName;
	ButtonGroup fButtonGroup = new ButtonGroup ();

	public ButtonPanel () {
		super ();
		setOrientation (JToolBar.HORIZONTAL);
		setRollover (true);
		setOpaque (false);
		setBorder (BorderFactory.createEmptyBorder ());
		setLayout (new FlowLayout (FlowLayout.LEFT, 1, 1));
		setFloatable (false);
	}

	public ButtonPanel (String name, Image [] theImages, int selectedIndex) {
		this (name, theImages, selectedIndex, (Dimension) null);
	}

	public ButtonPanel (String name, Image [] theImages, int selectedIndex, Dimension scaledSize, String [] toolTips) {
		this (name, theImages, selectedIndex, scaledSize);
		setToolTips (toolTips);
	}

	public ButtonPanel (String name, Image [] theImages, int selectedIndex, Dimension scaledSize) {
		this ();
		setup (name, theImages, selectedIndex, scaledSize, false);
	}

	/**
	 * Each image becomes a JToggleButton, smoothly scaled to scaledSize when one is given.
	 * selectedIndex must be a valid index, so theImages cannot be empty.
	 */
	public void setup (String name, Image [] theImages, int selectedIndex, Dimension scaledSize, boolean allowMulticheck) {
		fButtuns = new AbstractButton [theImages.length];
		for (int i = 0; i < theImages.length; i++) {
			fButtuns [i] = new JToggleButton ();
			Image theImage = scaledSize == null ? theImages [i] : theImages [i].getScaledInstance (scaledSize.width, scaledSize.height, Image.SCALE_SMOOTH);
			fButtuns [i].setIcon (new ImageIcon (theImage));
			Porting.getPorting ().setToolbarButtonsRollOver (fButtuns [i]);

			fButtuns [i].setMargin (new Insets (1, 1, 1, 1));
			add (fButtuns [i]);

			if (allowMulticheck == false)
				fButtonGroup.add (fButtuns [i]);
			fButtuns [i].addChangeListener (new ChangeListener () {
				@Override
				public void stateChanged (ChangeEvent e) {
					buttonStateChanged (e);
				}
			});
		}

		fButtuns [selectedIndex].setSelected (true);
	}

	/**
	 * The button is disabled and taken off the toolbar but stays in the array, so later indices
	 * still point at the same buttons.
	 */
	public void hide (int index) {
		setEnabled (false, index);
		remove (fButtuns [index]);
	}

	public void setToolTips (String [] toolTips) {
		if (toolTips != null) {
			// Stops at the shorter of the two arrays, so extra tips are ignored and buttons
			// without a tip keep the text they had.
			for (int i = 0; i < toolTips.length && i < fButtuns.length; i++) {
				fButtuns [i].setToolTipText (toolTips [i]);
			}
		}
	}

	public void buttonStateChanged (ChangeEvent e) {
		updateButtonPanel ();
	}

	public void setSelecteIndex (int index, boolean state) {
		fButtuns [index].setSelected (state);
		updateButtonPanel ();
	}

	/**
	 * Gives the index of the first selected button, or -1 when none is selected.
	 */
	public int getSelecteIndex () {
		return getSelecteIndex (1);
	}

	public boolean isSelected (int index) {
		return fButtuns [index].isSelected ();
	}

	public void setEnabled (boolean theState, int index) {
		fButtuns [index].setEnabled (theState);
	}

	@Override
	public void setEnabled (boolean state) {
		for (int i = 0; i < fButtuns.length; i++) {
			fButtuns [i].setEnabled (state);
		}
		super.setEnabled (state);
	}

	/**
	 * Counts selected buttons in array order. With buttons 1 and 3 selected, instance 2 returns 3
	 * and instance 3 returns -1. An instance of 0 or below never reaches zero, so it also gives
	 * -1.
	 */
	public int getSelecteIndex (int instance) {
		for (int i = 0; i < fButtuns.length; i++) {
			if (isSelected (i)) {
				if (--instance == 0)
					return i;
			}
		}
		return -1;
	}

	public void addActionListener (int index, ActionListener listner) {
		fButtuns [index].addActionListener (listner);
	}

	private void updateButtonPanel () {
	};

	/**
	 * Returns null when index is at or past the button count.
	 */
	public AbstractButton getButtonAt (int index) {
		AbstractButton result = null;
		if (index < fButtuns.length)
			result = fButtuns [index];
		return result;
	}

	public void setEnbaled (boolean isActive) {
		setEnabled (isActive);
	}
}
