/*
 * Shows a single-selection list of book themes inside a scroll pane, each theme drawn as its
 * thumbnail above its name. Callers fill the list with setListData and then call setup, which
 * installs the renderer and the listener and selects the first entry if the list already has
 * items. If setup runs before the data is set, nothing is selected. getSelection returns the
 * chosen entry itself.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.photobook.domain.BookTheme;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists the book themes with their thumbnails; a change of selection fires "selection" with a
 * Boolean telling whether a theme is selected.
 */
public class ThemeSelector extends SafeJPanel implements ListSelectionListener {

	private static final long serialVersionUID = 1L;
	private JList list = new JList();
	/**
	 * Last reported selection state, kept so valueChanged can pass an old value.
	 * Component.firePropertyChange drops events whose old and new Booleans are equal, so moving
	 * from one theme to another fires nothing.
	 */
	private boolean selected = false;

	public void setListData(Vector themes) {
		list.setListData(themes);
	}

	public void setup() {
		setLayout(new BorderLayout());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				JLabel label = (JLabel) super.getListCellRendererComponent(l, value, index, isSelected, cellHasFocus);
				// Entries that are not a BookTheme keep the text and icon the default renderer
				// gives them.
				if (value instanceof BookTheme) {
					BookTheme theme = (BookTheme) value;
					label.setText(theme.getName());
					// Set on every call because one label is reused for all cells, so an icon left
					// from the previous cell must be replaced or cleared.
					label.setIcon(theme.getThumbnail() != null ? new ImageIcon(theme.getThumbnail()) : null);
				}
				label.setHorizontalTextPosition(SwingConstants.CENTER);
				label.setVerticalTextPosition(SwingConstants.BOTTOM);
				label.setHorizontalAlignment(SwingConstants.CENTER);
				return label;
			}
		});
		// The listener is added before the first entry is selected, so that first selection
		// already fires "selection" from false to true.
		list.addListSelectionListener(this);
		if (list.getModel().getSize() > 0)
			list.setSelectedIndex(0);
		add(JFactory.newJScrollPane(list), BorderLayout.CENTER);
	}

	public Object getSelection() {
		return list.getSelectedValue();
	}

	public void valueChanged(ListSelectionEvent e) {
		// Skips the intermediate events of a mouse drag, so only the final selection is reported.
		if (!e.getValueIsAdjusting()) {
			boolean old = selected;
			selected = list.getSelectedValue() != null;
			firePropertyChange("selection", Boolean.valueOf(old), Boolean.valueOf(selected));
		}
	}
}
