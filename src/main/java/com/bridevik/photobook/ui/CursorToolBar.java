/*
 * Holds the tool selector as a three-button panel (pointer, add picture, add caption) and exposes
 * the selected tool through static methods. All state is static, so init must run before the
 * setters and getPointerCursorButton. The getters fall back to tool 0 while no button panel
 * exists. It also loads extra cursor images for edit, control and lock that other code fetches by
 * index.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.safe.SafeJToolBar;
import com.bridevik.framework.menus.ButtonPanel;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;

public class CursorToolBar extends SafeJToolBar {

	private static ButtonPanel cursors = null;
	/**
	 * Indices 0 to 2 match the button order, the order getSelectedToolCursor maps to cursors.
	 */
	private static Image[] buttonImages = null;

	private static Image editImages = null;
	private static Image controlImages = null;
	private static Image lockImages = null;

	public CursorToolBar() {
		setOpaque(false);
		setFloatable(false);
		setBorder(null);
	}

	/**
	 * Each call replaces the static images and button panel and adds another panel to this
	 * toolbar.
	 */
	public void init() {
		try {
			buttonImages = new Image[3];
			buttonImages[0] = Imaging.getBufferedImage(new File(PhotoBookApp.getResourceDir(), "cursor.png")); //$NON-NLS-1$
			buttonImages[1] = Imaging.getBufferedImage(new File(PhotoBookApp.getResourceDir(), "picture_add.png")); //$NON-NLS-1$
			buttonImages[2] = Imaging.getBufferedImage(new File(PhotoBookApp.getResourceDir(), "caption_add.png")); //$NON-NLS-1$

			editImages = Imaging.getBufferedImage(new File(PhotoBookApp.getResourceDir(), "book_edit.png")); //$NON-NLS-1$
			controlImages = Imaging.getBufferedImage(new File(PhotoBookApp.getResourceDir(), "picture_edit.png")); //$NON-NLS-1$
			lockImages = Imaging.getBufferedImage(new File(PhotoBookApp.getResourceDir(), "lock.png")); //$NON-NLS-1$

			String[] toolTips = new String[] { Messages.getString("CURSOR_SELECT_TOOLTIP"), //$NON-NLS-1$
					Messages.getString("CURSOR_PICTURE_NEW_TOOLTIP"), Messages.getString("CURSOR_CAPTION_NEW_EDIT_TOOLTIP") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			cursors = new ButtonPanel(
					"cursor buttons", buttonImages, SwingConstants.HORIZONTAL, new Dimension(16, 16), toolTips); //$NON-NLS-1$
			cursors.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 1));

			add(cursors);
		} catch (Exception e) {
			PhotoBookApp.getLogger().error(e);
		}
	}

	/**
	 * Indices 52, 54 and 55 return the images loaded from book_edit.png, picture_edit.png and
	 * lock.png; any other index looks up buttonImages, so only 0 to 2 are valid there.
	 */
	public static final Image getCursoeImage(int index) {
		// edit control action
		if (index == 54) {
			return controlImages;
		}

		// edit action
		if (index == 52) {
			return editImages;
		}

		// lock action
		if (index == 55) {
			return lockImages;
		}

		return buttonImages[index];
	}

	public static final Cursor getSelectedToolCursor() {
		int index = cursors == null ? 0 : cursors.getSelecteIndex();
		Cursor result = Cursor.getDefaultCursor();
		// Index 1 gives a crosshair and 2 a text cursor; 0 and any other index give the default
		// cursor.
		switch (index) {
		case 0:
			result = Cursor.getDefaultCursor();
			break;
		case 1:
			result = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
			break;
		case 2:
			result = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
			break;
		}

		return result;
	}

	public static final void setSelectedToolCursorID(int id) {

		// The true argument is passed straight to ButtonPanel.setSelecteIndex; cursors is null
		// until init has built it.
		cursors.setSelecteIndex(id, true);

	}

	public static final void resetCursor() {
		setSelectedToolCursorID(0);
	}

	public static final int getSelectedToolCursorID() {
		return cursors == null ? 0 : cursors.getSelecteIndex();
	}

	public AbstractButton getPointerCursorButton() {
		// Button 0 is the pointer tool, the one resetCursor selects.
		return cursors.getButtonAt(0);
	}

}
