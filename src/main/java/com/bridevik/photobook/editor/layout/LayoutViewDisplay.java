package com.bridevik.photobook.editor.layout;

import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.editor.book.PageBookViewDisplay;
import com.bridevik.photobook.editor.book.PageContainer;

import javax.swing.DefaultListModel;

/**
 * utility class to handle the display details of the layout editor
 */
public class LayoutViewDisplay extends PageBookViewDisplay {

	private LayoutView view;

	/**
	 * constuctor
	 * 
	 * @param view LayoutView associated view
	 * @param editor PageContainer parent editor
	 */
	public LayoutViewDisplay(LayoutView view, PageContainer editor) {
		super(view, editor);

		this.view = view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.PageBookViewDisplay#showPage(int)
	 */
	@Override
	public void showPage(int pageNum) {
		EditorPage panel = editor.getPage(pageNum);
		// The single page is always placed at the left slot.
		panel.setLocation(leftPanelLocation);
		view.add(panel);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.PageBookViewDisplay#adjustPageTransforms()
	 */
	@Override
	public void adjustPageTransforms() {
		// Relies on the editor returning a DefaultListModel; another ListModel type throws
		// ClassCastException.
		DefaultListModel pages = (DefaultListModel) editor.getPages();
		for (int i = 0; i < pages.size(); i++) {
			EditorPage panel = (EditorPage) pages.get(i);
			if (panel != null) {
				panel.setTransform(transform);
			}
		}
	}

}
