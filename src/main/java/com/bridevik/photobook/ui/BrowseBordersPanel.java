/*
 * Lists the picture borders returned by PictureBorderDAO as thumbnails that can be dragged out,
 * with selection drawn in the default element border color.
 */
package com.bridevik.photobook.ui;

import com.bridevik.photobook.dao.PictureBorderDAO;
import com.bridevik.photobook.ui.common.Defaults;
import com.bridevik.photobook.ui.common.ThumbnailListCellRenderer;
import com.bridevik.swing.imagebrowse.BrowsePanel;

import java.util.Iterator;
import java.util.Vector;

public class BrowseBordersPanel extends BrowsePanel {
	private static final long serialVersionUID = 1L;

	public BrowseBordersPanel() {
		super();
		setupDnD();
		setRenderer(new ThumbnailListCellRenderer());
		getList().setSelectionBackground(Defaults.getDefaultElementBorderColor());
	}

	public void loadBorders() {
		// Clearing first makes each call replace the list instead of appending to it.
		listModel.clear();
		PictureBorderDAO dao = new PictureBorderDAO();
		Vector borders = dao.retrieveBorders();
		Iterator iter = borders.iterator();
		while (iter.hasNext()) {
			listModel.addElement(iter.next());
		}

	}

}
