/*
 * Saves the layout being edited. It extracts the layout from the layout editor and, for a non-zero
 * book type, scales it to base. It then builds a thumbnail from the editor's current page, saves
 * the layout through PageLayoutDAO, clears the save mark, reloads the layouts panel for the book
 * type and selects the saved layout.
 */
package com.bridevik.photobook.command.action;

import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;

public class LayoutSave extends AbstractAction
{
	/**
	 * This is passed as the shouldScroll argument of JList.setSelectedValue. It defaults to true,
	 * so the list scrolls to the saved layout unless a caller turns it off.
	 */
	private boolean scrollOnSave = true;
	
	public void actionPerformed(ActionEvent e)
	{
		PageLayout layout = 
			UIContext.getInstance().getLayoutEditor().extractLayout(); 
		
		// A null from extractLayout skips everything, so nothing is saved or reloaded.
		if(layout != null)
		{
			//scale to base
			BookType bookType = 
				((MainWindow)UIContext.getInstance().getMainWindow()).getBook().getType();
			
			// The thumbnail comes from a separately extracted page. The scaling below applies only
			// to the layout object, not to this page.
			Page thumbnailPage = 
				UIContext.getInstance().getLayoutEditor().getCurrentPage().extractPage(); 
			
			int scaleType = bookType.getType();
			
			// A book type value of 0 leaves the layout unscaled. Any other value scales it through
			// LayoutHelper.
			if(scaleType != 0)
			{
				LayoutHelper.scaleLayoutToBase(layout, bookType);
			}
			
			// The page is prepared before the thumbnail is rendered from it. The image is then
			// attached to the layout before the save, so it is stored with it.
			LayoutHelper.prepareForLayoutThumbnail(thumbnailPage);
			BufferedImage bi = LayoutHelper.createLayoutThumbnail(thumbnailPage);
			layout.setThumbnail(bi);
			
			PageLayoutDAO dao = new PageLayoutDAO();
			dao.save(layout);
			
			UIContext.getInstance().getMainWindow().markForSave(false);
			
			// The list is reloaded before selection. setSelectedValue finds the entry by equals,
			// so it selects only if a reloaded item compares equal to this layout.
			UIContext.getInstance().getLayoutsPanel().reloadLayouts(bookType);
			
			UIContext.getInstance().getLayoutsPanel().getList().setSelectedValue(layout, scrollOnSave);
		}
	}
	
	public void setScrollOnSave(boolean scrollOnSave)
	{
		this.scrollOnSave = scrollOnSave;
	}
}
