package com.bridevik.photobook.editor.layout;

import com.bridevik.photobook.editor.book.BookView;
import com.bridevik.photobook.editor.book.PageContainer;
import com.bridevik.photobook.util.UIContext;

/**
 * class to handle display/editing details for a layout in the layout
 * editor
 */
public class LayoutView extends BookView {

	/**
	 * constructor
	 * 
	 * @param editor PageContainer parent editor
	 */
	public LayoutView(PageContainer editor) {
		super(editor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.BookView#init()
	 */
	@Override
	public void init() {
		// A null layout manager leaves the page to be placed by absolute location in
		// LayoutViewDisplay.showPage.
		setLayout(null);
		setOpaque(false);

		viewDisplay = new LayoutViewDisplay(this, editor);
		viewDisplay.init();
		// Runs before the page exists, so it may find no pages and change nothing.
		viewDisplay.adjustPageTransforms();
		addComponentListener(viewDisplay);
		UIContext.getInstance().getEditorsPanel().addPropertyChangeListener(viewDisplay);

		addMouseMotionListener(this);
		addMouseListener(this);

		setDropTarget();
	}

	/**
	 * show the page in the view
	 */
	public void showPage() {
		// Page 2 matches the number set in LayoutEditorPage; the editor returns its single page
		// for any number.
		viewDisplay.showPage(2);
		setSubject(getPageImage());
		setOriginalLocation(viewDisplay.getVisiblePageBounds().getLocation());

		repaint();
	}

}
