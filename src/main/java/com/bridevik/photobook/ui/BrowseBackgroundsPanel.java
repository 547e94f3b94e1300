package com.bridevik.photobook.ui;

import com.bridevik.photobook.dao.PageBackgroundDAO;
import com.bridevik.photobook.ui.common.BackgroundBrowseListCellRenderer;
import com.bridevik.photobook.ui.common.Defaults;
import com.bridevik.swing.imagebrowse.BrowsePanel;

import java.util.Iterator;
import java.util.Vector;

/**
 * represents the visual manner in which the user selects an image to be used
 * as a background for the album.
 */
public class BrowseBackgroundsPanel extends BrowsePanel {

	private static final long serialVersionUID = 1L;

	public BrowseBackgroundsPanel() {
		setupDnD();
		// Set selection highlight color
		getList().setSelectionBackground(Defaults.getDefaultElementBorderColor());
		getList().setCellRenderer(new BackgroundBrowseListCellRenderer());
	}

	public void loadBackgrounds() {
		// Clears the list first so reloading never duplicates thumbnails.
		listModel.clear();
		PageBackgroundDAO dao = new PageBackgroundDAO();
		((BackgroundBrowseListCellRenderer)getList().getCellRenderer()).setBackgroundsDAO(dao);

		Vector backgrounds = dao.loadThumbnails();
		for (Iterator iter = backgrounds.iterator(); iter.hasNext();) {
			listModel.addElement(iter.next());
		}
	}

	@Override
	public void init(){
		super.init();
	}
}
