/*
 * Serves as the base for the layout strategies a BookView switches between; subclasses set
 * pageEditPanelSize, show pages and report the displayed pages and sizes. It recomputes the layout
 * when the view is resized or when the editors panel sends a desktop resize event, but only while
 * the main window is visible. The scale transform comes from the ratio of pageEditPanelSize to the
 * page's pixel size and is pushed into every page of the PageContainer.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultListModel;

public abstract class BookViewDisplay extends ComponentAdapter implements PropertyChangeListener {
    protected BookView	 view;
    protected PageContainer editor;
    protected Dimension   viewSize;
    /**
     * Screen size of one page as laid out by the subclass; calcEditPanelTransform divides it by
     * the unscaled page size.
     */
    protected Dimension   pageEditPanelSize;
    protected Dimension   editorEditPanelSize;
    /**
     * Null until calcEditPanelTransform runs; adjustPageTransforms hands whatever it holds to the
     * pages.
     */
    protected AffineTransform transform;

    /**
     * A display built this way needs setView and setEditor before any layout call.
     */
    public BookViewDisplay() {

    }

    public BookViewDisplay(BookView view, PageContainer editor) {
        this.view = view;
        this.editor = editor;
    }

    public void setView(BookView view) {
        this.view = view;
    }

    public void setEditor(PageContainer editor) {
        this.editor = editor;
    }

    public abstract void init();

    protected abstract void adjustDisplay();

    protected abstract void adjustDisplay(boolean actualSizeChanged);

    public abstract void showPage(int pageNumber);

    protected abstract EditorPage[] getDisplayedPages();

    public abstract Dimension getActualSize();

    public abstract Rectangle getVisiblePageBounds();

    @Override
    public void componentResized(ComponentEvent e) {
		if (UIContext.getInstance().getMainWindow().isVisible()) {
			adjustDisplay();
		}
	}

    /**
     * Property names are matched without regard to case. "desktopActualSizeResize" recomputes with
     * actualSizeChanged set, and any other name is ignored.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equalsIgnoreCase("desktopResize")) {
        	if (UIContext.getInstance().getMainWindow().isVisible()) {
            adjustDisplay();
        	}
        }
        else if (event.getPropertyName().equalsIgnoreCase("desktopActualSizeResize")) {
        	if (UIContext.getInstance().getMainWindow().isVisible()) {
        		adjustDisplay(true);
        	}
        }
    }

    public AffineTransform getTransform() {

        return transform;
    }

    /**
     * A 600x400 edit panel for a page that is 300x200 screen pixels unscaled gives scale factors
     * 2.0 and 2.0. The result is also stored as the display's transform.
     */
    protected AffineTransform calcEditPanelTransform() {

        AffineTransform t = new AffineTransform();
        double widthRatio = pageEditPanelSize.getWidth()
                / SizeCalculator.getInstance().translateToScreen(view.getBookWidth());
        double heightRatio = pageEditPanelSize.getHeight()
                / SizeCalculator.getInstance().translateToScreen(view.getBookHeight());

        t.scale(widthRatio, heightRatio);
        transform = t;
        return t;
    }

    /**
     * Sends the current transform to both book-end panels, both cover reverses and every non-null
     * page. The page list must be a DefaultListModel for the cast.
     */
    public void adjustPageTransforms() {
        editor.getBookStartPanel().setTransform(transform);
        editor.getBookEndPanel().setTransform(transform);

        editor.getFrontCoverReverse().setTransform(transform);
        editor.getBackCoverReverse().setTransform(transform);

        DefaultListModel pages = (DefaultListModel) editor.getPages();
        for (int i = 0; i < pages.size(); i++) {
            EditorPage panel = (EditorPage) pages.get(i);
            if (panel != null) {
                panel.setTransform(transform);
            }
        }
    }

    /**
     * Drops the view, editor, sizes and transform. This is why BookView removes the display's
     * listeners before calling it.
     */
    protected void cleanup() {
        view = null;
        editor = null;
        viewSize = null;
        pageEditPanelSize = null;
        transform = null;
    }

    public Dimension getEditorEditPanelSize() {
        return editorEditPanelSize;
    }

    public Dimension getPageEditPanelSize() {
        return pageEditPanelSize;
    }

    public Dimension getViewSize() {
        return viewSize;
    }
}
