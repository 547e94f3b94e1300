/*
 * Fills a draggable list with the files found in the textures thumbnail folder supplied by
 * ContentManager.
 */
package com.bridevik.photobook.ui;

import com.bridevik.photobook.content.ContentManager;
import com.bridevik.swing.imagebrowse.BrowsePanel;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public class BrowseTexturesPanel extends BrowsePanel {

    private static final long serialVersionUID = 1L;
    /**
     * Read once, when the panel is created.
     */
    private File thumbnailsDir = ContentManager.getInstance().getTexturesThumbnailDir();

    public BrowseTexturesPanel() {
        super();

        setupDnD();
    }

    public void loadTextures() {
        // Appends to the existing entries, because the model is not cleared here.
        Vector textures = loadThumbnails();
        Iterator iter = textures.iterator();
        while (iter.hasNext()) {
            listModel.addElement(iter.next());
        }
    }

    private Vector loadThumbnails() {
        Vector thumbnails = new Vector<File>();

        // When the folder is missing or is not a directory, the result is an empty vector.
        if (thumbnailsDir.isDirectory()) {
            File[] files = thumbnailsDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                thumbnails.add(files[i]);
            }
        }

        return thumbnails;
    }
}
