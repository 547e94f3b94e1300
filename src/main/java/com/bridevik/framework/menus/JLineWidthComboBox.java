/*
 * Lets the user pick a line width from 0 to kMaxWidth, plus an "other" entry stored as -1 that
 * prompts for any width. The custom width is held in fOtherWidth, and getSelectedWidth uses it
 * whenever the -1 entry is selected. The renderer draws 0 as a text label, positive widths as
 * black bars that high, and -1 as an "Other" label.
 */
package com.bridevik.framework.menus;

import com.bridevik.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public class JLineWidthComboBox extends MyJComboBox {

	public static final int kMaxWidth = 8;

	/**
	 * The custom width used when the -1 entry is selected; it stays 0 until set.
	 */
	int fOtherWidth = 0;
	ItemListener itemListner = new ItemListener () {

		@Override
		public void itemStateChanged (ItemEvent e) {
			// Only the selection of the -1 entry opens the prompt; deselection events and ordinary
			// widths are ignored.
			if (e.getStateChange () == ItemEvent.SELECTED) {
				int width = ((Integer) e.getItem ()).intValue ();

				if (width == -1)
					otherItemSelected (e);

			}

		}
	};

	public JLineWidthComboBox () {
		this (0);
	}

	public JLineWidthComboBox (int width) {
		com.dordefen.shared.swing.safe.JFactory.configure (this);
		setMaximumRowCount (kMaxWidth + 2 + 1);

		for (int i = 0; i <= kMaxWidth; i++) {
			addItem (new Integer (i));
		}

		// -1 stands for the "other" entry
		addItem (new Integer (-1));

		addItemListener (itemListner);

		// Runs after the listener is attached, but setSelectedWidth detaches it around the
		// selection, so no prompt opens here.
		setSelectedWidth (width);
		setRenderer (new CellRenderer ());
		setEditable (false);
		setMaximumRowCount (20);
	}

	public int getSelectedWidth () {
		int width = ((Integer) getSelectedItem ()).intValue ();
		width = width < 0 ? fOtherWidth : width;
		return width;
	}

	/**
	 * A width above kMaxWidth, such as 12, is stored in fOtherWidth and the -1 entry is selected.
	 * The item listener is detached meanwhile, so selecting from code never opens the input
	 * dialog.
	 */
	public void setSelectedWidth (int width) {
		disableActionEvents ();

		removeItemListener (itemListner);
		if (width > kMaxWidth)
			fOtherWidth = width;
		setSelectedItem (new Integer (width > kMaxWidth ? -1 : width));
		addItemListener (itemListner);

		enableActionEvents ();
	}

	/**
	 * fOtherWidth changes only when the input parses as an integer, and the -1 entry stays
	 * selected either way.
	 */
	public void otherItemSelected (java.awt.event.ItemEvent e) {
		String inputValue = com.dordefen.shared.swing.SwingTools.showInputDialog (this, Messages.getString ("JLineWidthComboBox.LineWidth"));
		try {
			fOtherWidth = new Integer (inputValue).intValue ();
		} catch (NumberFormatException ex) {
			// dialog cancelled or not a number: keep the previous width
		}
		System.out.println ("otherItemSelected: " + fOtherWidth);
		System.out.println (e.toString ());
	}

	private static class CellRenderer extends com.dordefen.shared.swing.safe.SafeJPanel implements ListCellRenderer {
		private HashMap <Integer, JLabel> map = new HashMap<Integer, JLabel> ();

		/**
		 * Caches one label per width, each showing a black image 48 pixels wide and as tall as the
		 * width; width 3 gives a 48 by 3 bar.
		 */
		private JLabel getItemlabel (int width) {
			JLabel l = map.get (new Integer (width));
			if (l == null) {
				BufferedImage pbi = new BufferedImage (48, width, BufferedImage.TYPE_INT_RGB);
				Graphics2D g2d = pbi.createGraphics ();
				g2d.setColor (Color.BLACK);
				g2d.fillRect (0, 0, pbi.getWidth (), pbi.getHeight ());
				g2d.dispose ();
				ImageIcon icon = new ImageIcon (pbi);
				l = new JLabel (icon, JLabel.CENTER);
				map.put (new Integer (width), l);
			}
			return l;

		}

		public CellRenderer () {
			setBackground (Color.white);
			setBorder (new EmptyBorder (0, 3, 0, 3));
		}

		@Override
		public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			int width = ((Integer) value).intValue ();
			javax.swing.JComponent result;
			JLabel l = null;
			if (width < 0) {
				l = com.dordefen.shared.swing.safe.JFactory.newJLabel (Messages.getString("OtherElipsis"), JLabel.CENTER);
				result = (l);
			} else if (width == 0) {
				// Index -1 is the closed combo's display. There a selected 0 reads as "Borders",
				// while the 0 row in the open list reads as "None".
				if (list.getSelectedIndex () == 0 && index == -1)
					l = com.dordefen.shared.swing.safe.JFactory.newJLabel (Messages.getString ("Borders"), JLabel.CENTER);
				else
					l = com.dordefen.shared.swing.safe.JFactory.newJLabel (Messages.getString ("None"), JLabel.CENTER);
				result = (l);
			} else {
				JPanel p = com.dordefen.shared.swing.safe.JFactory.newJPanel ();
				p.add (getItemlabel (width));
				result = p;
			}

			// The same colors and opacity apply to every kind of row.
			result.setForeground (isSelected ? list.getSelectionForeground () : list.getForeground ());
			result.setBackground (isSelected ? list.getSelectionBackground () : Color.white);
			result.setOpaque (true);
			return result;
		}

	}
}
