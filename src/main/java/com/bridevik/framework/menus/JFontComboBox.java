/*
 * Lists the system's font family names in a combo box whose rows are drawn in the font they name,
 * and implements MenuElement so it can sit in a menu. Selection uses the font's name, matched
 * against the family names. Updates made through setSelectedFontName happen between calls to
 * disableActionEvents and enableActionEvents.
 */
package com.bridevik.framework.menus;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.border.EmptyBorder;

public class JFontComboBox extends MyJComboBox implements MenuElement {
	public JFontComboBox () {
		this (null);
	}

	public JFontComboBox (Font theFont) {
		com.dordefen.shared.swing.safe.JFactory.configure (this);
		String [] fontList = GraphicsEnvironment.getLocalGraphicsEnvironment ().getAvailableFontFamilyNames ();
		for (int i = 0; i < fontList.length; i++) {
			addItem (fontList [i]);
		}
		if (theFont != null)
			setSelectedItem (theFont.getName ());
		setMaximumRowCount (20);
		setRenderer (new CellRenderer ());
	}

	public String getSelectedFontName () {
		return (String) getSelectedItem ();
	}

	/**
	 * A null font is ignored here, while setSelectedFontName needs a non-null font.
	 */
	public void Update (Font theFont) {
		if (theFont != null)
			setSelectedFontName (theFont);
	}

	public void setSelectedFontName (Font theFont) {
		disableActionEvents ();
		setSelectedItem (theFont.getName ());
		enableActionEvents ();
	}

	private static class CellRenderer extends com.dordefen.shared.swing.safe.SafeJLabel implements ListCellRenderer {
		public CellRenderer () {
			super ("", LEFT);
			setBorder (new EmptyBorder (0, 3, 0, 3));
			setOpaque (true);
		}

		// shows each font name in its own font
		@Override
		public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			setText (value.toString ());
			// Keeps the renderer's current point size, so only the face changes from row to row.
			setFont (new Font (value.toString (), Font.PLAIN, getFont ().getSize ()));
			setForeground (isSelected ? list.getSelectionForeground () : list.getForeground ());
			// Unselected rows get a white background whatever the list's own background is.
			setBackground (isSelected ? list.getSelectionBackground () : Color.white);
			return this;
		}
	}

	/**
	 * The menu path and manager are ignored, and the event goes to the component's own processing;
	 * key events are handled the same way.
	 */
	@Override
	public void processMouseEvent (MouseEvent event, MenuElement [] path, MenuSelectionManager manager) {
		super.processMouseEvent (event);
	}

	@Override
	public void processKeyEvent (KeyEvent event, MenuElement [] path, MenuSelectionManager manager) {
		super.processKeyEvent (event);
	}

	@Override
	public void menuSelectionChanged (boolean isIncluded) {

	}

	/**
	 * Has no child elements, so menu navigation treats the combo as a leaf.
	 */
	@Override
	public MenuElement [] getSubElements () {
		return new MenuElement [0];
	}

	@Override
	public Component getComponent () {
		return this;
	}
}
