package com.bridevik.photobook.editor.layout;

import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.util.UIContext;

import java.awt.Rectangle;

/**
 * an editor page used to contain the items and work on the items directly
 */
public class LayoutEditorPage extends EditorPage {

	private PageLayout layout;

	/**
	 * constuctor
	 */
	public LayoutEditorPage() {
		// Starts with an empty bounds rectangle; the view display sets the location later.
		super(UIContext.getInstance().getMainWindow(), new Rectangle(), true, true, 0);

		layout = null;

		page = new Page();
		// Page number 2 matches the number that LayoutView.showPage asks for.
		page.setNumber(2);
	}

	/**
	 * load a layout into the page
	 * 
	 * @param layout PageLayout
	 */
	public void loadLayout(PageLayout layout) {
		// A null layout just clears the page, and extractLayout then returns null.
		if (layout != null) {
			clearLayout();

			this.layout = layout;

			layoutPictureHolders(layout.getPictureHolders());
			layoutCaptions(layout.getCaptionHolders());

			// Marks the page as laid out so later code treats it as having a layout.
			pageHasLayout = true;

			deselectAll(null);
			getDrawingPanel().repaint();

			// Listeners are notified only after the holders are placed and the panel is repainted.
			fireStateChanged();
		} else {
			clearLayout();
			this.layout = null;
		}
	}

	/**
	 * extracts a layout from the page
	 * 
	 * @return PageLayout
	 */
	public PageLayout extractLayout() {
		PageLayout result = null;

		if (layout != null) {
			Page page = extractPage();
			// Keeps the orientation of the loaded layout, since the extracted page holds only
			// pictures and captions.
			result = LayoutHelper.extractLayout(page, layout.getOrientation());
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.EditorPage#extractPage()
	 */
	@Override
	public Page extractPage() {
		Page page = new Page();
		page.setPictures(extractPictures());
		page.setCaptions(extractCaptions());

		return page;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.EditorPage#getPageLayout()
	 */
	@Override
	public PageLayout getPageLayout() {
		return layout;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.EditorPage#isRightPage()
	 */
	@Override
	public boolean isRightPage() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.EditorPage#isLeftPage()
	 */
	@Override
	public boolean isLeftPage() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.photobook.editor.book.EditorPage#accepts(java.lang.Object)
	 */
	@Override
	public boolean accepts(Object o) {
		// Rejects every dropped object; the layout editor only edits holders.
		return false;
	}

}
