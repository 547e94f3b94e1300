/*
 * Shows three exclusive toggle buttons for the color, black-and-white and sepia image filters, and
 * reports each click as a property change. Images that are not supplied are loaded from resource
 * paths. The filter codes 1, 2 and 3 map to and from button indices 0, 1 and 2.
 */
package com.bridevik.framework.menus;

import com.bridevik.Messages;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionListener;

public class ImageFilterPanel extends ButtonPanel {
	public static final String kImageFilterCommandName = "ColorFilter";

	public static final String kTColorIcon = "resource/color.jpg";
	public static final String kBWcon = "resource/blackandwhite.jpg";
	public static final String kSepiaIcon = "resource/sepia.jpg";
	ActionListener listner = new java.awt.event.ActionListener () {
		@Override
		public void actionPerformed (java.awt.event.ActionEvent e) {
			colorFilterPerformed (e);
		}
	};

	public ImageFilterPanel (Dimension scaledSize) {
		this (null, null, null, scaledSize);
	}

	public ImageFilterPanel (Image color, Image bw, Image sepia) {
		this (color, bw, sepia, null);
	}

	/**
	 * ButtonPanel's no-argument constructor runs first, then setup with button 0 (color) selected.
	 * The layout is then replaced with a centered flow that has no gaps.
	 */
	public ImageFilterPanel (Image color, Image bw, Image sepia, Dimension scaledSize) {

		Image color1 = color == null ? getToolkit ().getImage (kTColorIcon) : color;
		Image bw1 = bw == null ? getToolkit ().getImage (kBWcon) : bw;
		Image sepia1 = sepia == null ? getToolkit ().getImage (kSepiaIcon) : sepia;

		Image [] theImages = new Image [] { color1, bw1, sepia1 };
		setup ("FilterPanel", theImages, 0, scaledSize, false);
		String [] toolTips = new String [] { Messages.getString ("ImageFilterPanel.RemoveFilter"),
				Messages.getString ("ImageFilterPanel.B&WFilter"), Messages.getString ("ImageFilterPanel.SepiaFilter") };
		setToolTips (toolTips);

		setLayout (new FlowLayout (FlowLayout.CENTER, 0, 0));

		addActionListener (0, listner);
		addActionListener (1, listner);
		addActionListener (2, listner);
	}

	// filter codes: 1 = color, 2 = black and white, 3 = sepia
	public void setFilter (int filter) {
		int val = 0;
		if (filter == 2)
			val = 1;
		else if (filter == 3)
			val = 2;
		// Any code other than 2 or 3 selects the color button.
		setSelecteIndex (val, true);
	}

	public int getFilter () {
		// When no button is selected the index is -1, which falls through to code 1.
		int index = getSelecteIndex ();
		int result = 1;
		if (index == 1)
			result = 2;
		else if (index == 2)
			result = 3;
		return result;
	}

	public void colorFilterPerformed (java.awt.event.ActionEvent e) {
		// The old and new values, 0 and 1, always differ, so the event fires on every click of any
		// of the three buttons.
		firePropertyChange (kImageFilterCommandName, 0, 1);
	}

}
