/*
 * Panel holding one JImageList that fills its whole area; the constructor passes the caches,
 * files, sort order and listener straight to the list.
 */
package com.bridevik.swing.imagelist;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.cache.ImageMetadataCache;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JPanel;

public class ImageListPanel extends JPanel {
	JImageList list;
	
    public ImageListPanel(AsynchImageLoader cache, ImageMetadataCache metadataCache, List files, int sortOrder, PropertyChangeListener changeListner) {
	    list = new JImageList(cache, metadataCache, files, sortOrder, changeListner);

	    setLayout(new BorderLayout());
	    add(list, BorderLayout.CENTER);
	}

	public JImageList getList() {
		return list;
	}

	/**
	 * Only the field changes; the list added to the panel in the constructor stays on screen.
	 */
	public void setList(JImageList list) {
		this.list = list;
	}
	
	
}
