/*
 * Shows pictures in a scrollable image list inside a dialog and forwards each updated list from
 * the list component to a PictureReceiver. The constructor only stores its inputs; init builds the
 * list and must run before displayFrame, while setReceiver may come at any time because the
 * receiver is read on each change.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.swing.MyJDialog;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.wizard.PictureReceiver;
import com.bridevik.swing.imagelist.JImageList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Shows the chosen pictures for review: they can be rotated, reordered and removed, and every
 * change of the list is handed to the receiver.
 */
public class PicturePreviewPanel extends SafeJPanel implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;
	private Vector pictures;
	private AsynchImageLoader cache;
	private ImageMetadataCache metadataCache;
	private JImageList list;
	private PictureReceiver receiver;
	private boolean modal;

	public PicturePreviewPanel(Vector pictures, AsynchImageLoader cache, ImageMetadataCache metadataCache) {
		this.pictures = pictures;
		this.cache = cache;
		this.metadataCache = metadataCache;
	}

	public void init(boolean modal) {
		this.modal = modal;
		setLayout(new BorderLayout());
		// A copy of the vector is handed over, so the caller's vector is not the list's; this
		// panel is registered for the list's property changes.
		list = new JImageList(cache, metadataCache, new Vector(pictures), JImageList.kSortManual, this);
		add(JFactory.newJScrollPane(list), BorderLayout.CENTER);
		setPreferredSize(new Dimension(640, 480));
	}

	public void setReceiver(PictureReceiver receiver) {
		this.receiver = receiver;
	}

	public void displayFrame() {
		// The dialog is owned by whichever window is active when this is called.
		final MyJDialog dialog = MyJDialog.factoryMethod(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow());
		dialog.setTitle(Messages.getString("WIZARD_PREVIEW_PICS1"));
		// When modal, setVisible below blocks until the dialog is closed.
		dialog.setModal(modal);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		JButton ok = JFactory.newJButton(Messages.getString("OK"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		});
		JPanel buttons = JFactory.newJPanel();
		buttons.add(ok);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter presses OK.
		dialog.getRootPane().setDefaultButton(ok);
		dialog.pack();
		dialog.centerOnParent();
		dialog.setVisible(true);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Events other than updateList, or events with no receiver set, are ignored; the new value
		// must be a Vector.
		if ("updateList".equals(evt.getPropertyName()) && receiver != null) {
			receiver.setPictures((Vector) evt.getNewValue());
		}
	}
}
