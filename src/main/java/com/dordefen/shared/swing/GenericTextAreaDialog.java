/*
 * Builds a dialog, modal or not as asked, that shows an optional padded message above a read-only
 * text area inside a scroll pane, then packs it and centres it on the usable screen area.
 */
package com.dordefen.shared.swing;

import com.dordefen.shared.swing.safe.JFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A dialog that shows a message above a read-only text, which scrolls.
 */
public class GenericTextAreaDialog extends MyJDialog {

	public static final long serialVersionUID = 1L;

	public GenericTextAreaDialog(Frame owner, String title, String message, String text, boolean modal) {
		super(owner);
		setTitle(title);
		setModal(modal);
		getContentPane().setLayout(new BorderLayout());
		if (message != null) {
			getContentPane().add(SwingTools.wrapWithInset(JFactory.newJLabel(message), 5), BorderLayout.NORTH);
		}
		JTextArea area = JFactory.newStaticJTextArea(text);
		JScrollPane scroll = JFactory.newJScrollPane(area);
		// The fixed preferred size makes pack give the text region 600 by 400 pixels whatever the
		// text's length, so a long text scrolls instead of growing the dialog and a short one
		// still gets a roomy area.
		scroll.setPreferredSize(new Dimension(600, 400));
		getContentPane().add(scroll, BorderLayout.CENTER);
		pack();
		SwingTools.centerOnScreen(this, 0);
	}

}
