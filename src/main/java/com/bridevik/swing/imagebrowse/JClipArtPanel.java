/*
 * Builds one tab for each entry in the clip-art folder, file or subfolder. Each tab is a
 * ClipArtBrowsePanel filled recursively from that entry, with drag enabled. Tab titles come from
 * nameMap, keyed by the entry's name, and fall back to the name itself.
 */
package com.bridevik.swing.imagebrowse;

import com.dordefen.shared.swing.safe.SafeJTabbedPane;
import com.bridevik.imaging.Imaging;

import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class JClipArtPanel extends SafeJTabbedPane {
	Map nameMap;

	/**
	 * nameMap is assigned before buildPanel because getTabName reads it while the tabs are added.
	 */
	public JClipArtPanel(File clipArtFolder, Map nameMap, int tabPlacement, int layoutOrienjtation) {
		this.nameMap = nameMap;
		setTabPlacement(tabPlacement);
		Font f = UIManager.getFont("Menu.font");
		if (f != null)
			setFont(f);
		buildPanel(clipArtFolder, layoutOrienjtation);
	}

	private void buildPanel(File clipArtFolder, int layoutOrienjtation) {
		File[] dirs = clipArtFolder.listFiles();
		for (int i = 0; i < dirs.length; i++) 
			buildTab(dirs[i], layoutOrienjtation);

		// Queues a repaint on the event thread after all tabs are added.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				repaint();
			}
		});
	}

	/**
	 * A missing or empty mapping falls back: with no entry for "animals", the tab is titled
	 * "animals".
	 */
	public String getTabName(File folder) {
		String result = (String) nameMap.get(folder.getName());
		return result != null && result.length() > 0 ? result : folder.getName();
	}

	protected void buildTab(File folder, int layoutOrienjtation) {
		BrowsePanel panel = new ClipArtBrowsePanel();
		panel.setLayoutOrientation(layoutOrienjtation);
		panel.loadImages(folder);
		panel.setupDnD();
		addTab(getTabName(folder), panel);
	}

	/**
	 * Stores ClipArt objects instead of File values, and its renderer's value provider unwraps
	 * them. A drag from this panel therefore transfers a ClipArt object.
	 */
	private class ClipArtBrowsePanel extends BrowsePanel {

		public ClipArtBrowsePanel() {
			super();
		}

		protected void setRenderer() {
			ImageListCellRenderer renderer = new ImageListCellRenderer(new ListCellValueProvider() {

				public File getDisplayFile(Object value) {
					if (value != null && value instanceof ClipArt) {
						return ((ClipArt) value).getCaFile();
					} else
						return null;
				}
			});
			renderer.setCache(cache);
			renderer.setScreenSize(screenSize);
			dataList.setCellRenderer(renderer);
			Dimension cellSize = renderer.getScreenSize();
			if (cellSize.width > 0) {
				dataList.setFixedCellHeight(cellSize.height);
				dataList.setFixedCellWidth(cellSize.width);
			}
		}

		public void loadImages(File file) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files == null)
					return;
				for (int i = 0; i < files.length; i++)
					loadImages(files[i]);
			} else if (Imaging.isSupportedImageType(file)) {
				// getData returns the panel's current model, so entries go wherever setData last
				// pointed.
				getData().addElement(new ClipArt(file));
			}
		}

	}
}
