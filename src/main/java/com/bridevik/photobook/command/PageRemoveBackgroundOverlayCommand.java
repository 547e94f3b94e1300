/*
 * Removes the background overlay from the current editor page, and from its spread partner when
 * the page is a spread, with undo and redo. doIt acts only when the current page has a picture
 * background. removeOverlay records each affected page's overlay in savedOverlays, in the same
 * order as panels, before clearing it. undoIt walks both vectors together and passes each saved
 * image to setPictureBackground. usedInternally lets another command run this one without it being
 * registered, and each change refreshes the book images panel.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

public class PageRemoveBackgroundOverlayCommand extends SimpleCommand
{
    private static final long serialVersionUID = 1L;
    private boolean isSpread;
    private MainWindow window;
    private BookEditor bookEditor;
    private EditorPage panel;
    private Vector<EditorPage> panels;
    /**
     * Overlays taken before removal, any of which may be null; index 0 is the current page and
     * index 1 its spread partner.
     */
    private Vector<PictureImage> savedOverlays;

    // Set when this command runs as part of another command, so it is not registered on its own
    private boolean usedInternally = false;

    public PageRemoveBackgroundOverlayCommand(String s)
    {
        super(s);
    }
    
    public PageRemoveBackgroundOverlayCommand(PageRemoveBackgroundOverlayCommand command)
    {
        super(command);
        this.isSpread = command.isSpread;
        this.bookEditor = command.bookEditor;
        this.window = command.window;
        this.panel = command.panel;
        this.panels = command.panels;
        this.savedOverlays = command.savedOverlays;
        this.usedInternally = command.usedInternally;
    }

    public void actionPerformed(ActionEvent e)
    {
        doIt();
    }

    public void doIt()
    {
        logStart();

        isSpread = false;
        window = (MainWindow) UIContext.getInstance().getMainWindow();
        bookEditor = UIContext.getInstance().getBookEditor();
        panel = UIContext.getInstance().getBookEditor().getCurrentPage();
        // Whether anything happens depends on a picture background being present, not on an
        // overlay.
        if (panel.getPictureBackground() != null)
        {
            isSpread = panel.isSpread();

            removeOverlay();

            if (!usedInternally)
            {
                window.registerCommand(this);
            }
        }

        logEnd();
    }

    private void removeOverlay()
    {
        panels = new Vector<EditorPage>();
        panels.add(panel);
        savedOverlays = new Vector<PictureImage>();
        // Captured before removeBackgroundOverlay clears it.
        savedOverlays.add(0, panel.getOverlayImage());
        logPageInfo(panel.getPage().getNumber());

        panel.removeBackgroundOverlay();

        // The spread is kept intact here, and the overlay is removed from both of its pages.
        if (isSpread)
        {
            EditorPage secondPanel = bookEditor.getSpreadMember(panel);
            panels.add(secondPanel);
            savedOverlays.add(1, secondPanel.getOverlayImage());
            secondPanel.removeBackgroundOverlay();
            logPageInfo(secondPanel.getPage().getNumber());
        }

        // Update the list of active pictures
        UIContext.getInstance().getBookImagesPanel().addActiveList(UIContext.getInstance().getBookEditor().getBookPictures(true));
    }

    public boolean canUndo()
    {
        return true;
    }

    public void undoIt()
    {
        // Null before the first removal and after commit, and in both cases undo returns.
        if (savedOverlays == null || savedOverlays.isEmpty())
        {
            return;
        }

        logUndo();

        Iterator<PictureImage> overlays = savedOverlays.iterator();
        
        for (EditorPage p : panels)
        {
            logPageInfo(p.getPage().getNumber());

            // The spread flag recorded in doIt is reapplied to each page.
            p.setSpread(isSpread);

            // Entries come out in the same order as panels, one per page.
            PictureImage background = overlays.next();
            p.setPictureBackground(background);
        }

        panel.fireUndoEvent();

        
        // Update the list of active pictures
        UIContext.getInstance().getBookImagesPanel().addActiveList(UIContext.getInstance().getBookEditor().getBookPictures(true));
    }

    public void redoIt()
    {
        logRedo();

        // removeOverlay records the overlays again, so the next undo works from fresh state.
        removeOverlay();

        panel.fireUndoEvent();
    }

    @Override
    public void commit()
    {
        super.commit();

        window = null;
        bookEditor = null;
        panel = null;
        panels = null;
        savedOverlays = null;
    }
    
    public boolean isUsedInternally()
    {
        return usedInternally;
    }

    public void setUsedInternally(boolean usedInternally)
    {
        this.usedInternally = usedInternally;
    }

    @Override
    public SimpleCommand copy()
    {
        return new PageRemoveBackgroundOverlayCommand(this); 
    }
}
