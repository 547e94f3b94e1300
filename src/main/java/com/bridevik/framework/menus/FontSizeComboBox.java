/*
 * Offers font point sizes from a fixed list and lets callers select any size, appending sizes that
 * are not already listed. Selections made through setSelectedSize happen between calls to
 * disableActionEvents and enableActionEvents.
 */
package com.bridevik.framework.menus;

import java.awt.Font;
import java.util.Arrays;
import java.util.Vector;

public class FontSizeComboBox extends MyJComboBox {

	private static final Integer [] kSizes = new Integer [] { new Integer (6), new Integer (8), new Integer (9),
			new Integer (10), new Integer (11), new Integer (12), new Integer (14), new Integer (16), new Integer (18), new Integer (20),
			new Integer (22), new Integer (24), new Integer (30), new Integer (36), new Integer (48), new Integer (60), new Integer (72),
			new Integer (84), new Integer (96), new Integer (128), new Integer (120), new Integer (144), new Integer (144),
			new Integer (168), new Integer (192), new Integer (216), new Integer (240), new Integer (288), new Integer (312),
			new Integer (360), };

	public FontSizeComboBox () {
		super (new Vector (Arrays.asList (kSizes)));
		setMaximumRowCount (kSizes.length);
		setRenderer (new com.dordefen.shared.swing.MyCellRenderer ());
		setMaximumRowCount (20);
		com.dordefen.shared.swing.safe.JFactory.configure (this);
	}

	public FontSizeComboBox (Font theFont) {
		this ();
		UpdateSizeMenu (theFont);
	}

	/**
	 * A null font leaves the current selection unchanged.
	 */
	public void UpdateSizeMenu (Font theFont) {
		if (theFont != null) {
			setSelectedSize (theFont.getSize ());
		}
	}

	/**
	 * A size that is not in the model, such as 13, is appended after the last entry and then
	 * selected. A listed size is matched by Integer equality, so no duplicate entry is added.
	 */
	public void setSelectedSize (int size) {
		disableActionEvents ();
		boolean found = false;
		Integer sizeToSelect = new Integer (size);
		for (int i = 0; i < dataModel.getSize (); i++) {
			int value = ((Integer) dataModel.getElementAt (i)).intValue ();
			if (value == size) {
				found = true;
				break;
			}
		}

		if (!found)
			addItem (sizeToSelect);
		setSelectedItem (sizeToSelect);
		enableActionEvents ();
	}

	public void setSelectedSize (Font theFont) {
		setSelectedSize (theFont.getSize ());
	}

	/**
	 * Expects an Integer item to be selected.
	 */
	public int getSelectedFontSize () {
		return ((Integer) getSelectedItem ()).intValue ();
	}

}
