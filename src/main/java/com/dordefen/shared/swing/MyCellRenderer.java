package com.dordefen.shared.swing;

import javax.swing.DefaultListCellRenderer;

/**
 * List and combo box renderer: draws each item as a label in the list's font and colours.
 */
public class MyCellRenderer extends DefaultListCellRenderer {

	/**
	 * All drawing is DefaultListCellRenderer's; this class adds only its own type.
	 */
	public static final long serialVersionUID = 1L;

}
