/*
 * Saves the current editor page as a user page layout and shows it in the layouts panel. The
 * layout is extracted using the book's orientation and scaled to the base size for any book type
 * other than 0. It then gets a thumbnail built from a separately extracted page and is stored
 * through PageLayoutDAO. The layouts panel is reloaded for the book type, the new layout is
 * selected, and bottom tab 1 is chosen. Nothing happens when the window has no project, and the
 * command is never registered with the window.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

public class PageSaveAsLayoutCommand extends SimpleCommand
{
    private static final long serialVersionUID = 1L;
    private MainWindow window;

    public PageSaveAsLayoutCommand(String s)
    {
        super(s);
    }

    public void actionPerformed(ActionEvent e)
    {
        doIt();
    }

    public void doIt()
    {
        window = (MainWindow) UIContext.getInstance().getMainWindow();

        if (window.getProject() == null)
        {
            return;
        }

        int orientation = window.getProject().getBook().getType().getOrientation();
        // extractPage is called twice: this result feeds only the thumbnail steps, while the
        // second call feeds extractLayout.
        Page thumbnailPage = UIContext.getInstance().getBookEditor().getCurrentPage().extractPage();

        PageLayout layout = LayoutHelper.extractLayout(UIContext.getInstance().getBookEditor().getCurrentPage().extractPage(),
                orientation);
        layout.setType(PageLayout.TYPE_USER);

        int bookType = window.getProject().getBook().getType().getType();
        if (bookType != 0)
        {
            LayoutHelper.scaleLayoutToBase(layout, window.getProject().getBook().getType());
        }

        LayoutHelper.prepareForLayoutThumbnail(thumbnailPage);

        BufferedImage thumbnailImage = LayoutHelper.createLayoutThumbnail(thumbnailPage);
        layout.setThumbnail(thumbnailImage);

        // The layout is saved before the reload, so the reloaded list can hold the layout selected
        // just after.
        PageLayoutDAO dao = new PageLayoutDAO();
        dao.save(layout);

        UIContext.getInstance().getLayoutsPanel().reloadLayouts(window.getProject().getBook().getType());
        UIContext.getInstance().getLayoutsPanel().getList().setSelectedValue(layout, true);

        UIContext.getInstance().getBottomPanel().getTabs().setSelectedTab(1);
    }
}
