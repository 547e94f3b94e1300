/*
 * Lists book templates for one orientation as bordered icon-and-label entries that can be dragged
 * out. A size set through setDimension is used for both the renderer and the thumbnails the DAO
 * builds, falling back to 72 by 72 when none has been set.
 */
package com.bridevik.photobook.ui;

import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.ui.common.IconLabelListCellRenderer;
import com.bridevik.swing.imagebrowse.BrowsePanel;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.Vector;

public class BrowseTemplatesPanel extends BrowsePanel {

    private static final long serialVersionUID = 1L;

    private Dimension defaultDimension = new Dimension(72, 72);

    /**
     * Stays null until setDimension is called, and in that case defaultDimension is used.
     */
    private Dimension dimension = null;

    /**
     * Stored by loadTemplates so reloadTemplates can query the same orientation again.
     */
    private int orientation = 0;

    public BrowseTemplatesPanel() {
        super();

        setupDnD();
    }

    public void loadTemplates(int orientation) {
        listModel.clear();
        this.orientation = orientation;

        IconLabelListCellRenderer renderer = new IconLabelListCellRenderer(0, 2);

        renderer.setIconBorder();

        // The renderer and the DAO get the same size, so the icons match the thumbnails.
        renderer.setDimension(dimension != null ? dimension : defaultDimension);

        setRenderer(renderer);

        BookTemplateDAO dao = new BookTemplateDAO();
        dao.setThumbnailSize(dimension != null ? dimension : defaultDimension);
        Vector templates = dao.retrieveTOC(orientation);
        // A null result from the DAO leaves the list empty.
        if (templates != null) {
            Iterator iter = templates.iterator();
            while (iter.hasNext()) {
                listModel.addElement(iter.next());
            }
        }

    }

    public void reloadTemplates() {
        listModel.clear();
        loadTemplates(orientation);
    }

    public void setDimension(Dimension d) {
        // Takes effect on the next loadTemplates or reloadTemplates; entries already in the list
        // keep their old size.
        dimension = d;
    }

}
