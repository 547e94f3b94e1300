/*
 * Removes the picture background from the current editor page and, when that page is a spread,
 * also deals with its partner, with undo and redo. doIt acts only if the current page has a
 * picture background. removeBackground saves each affected page's background and overlay pair, in
 * the same order as the panels vector, before clearing them. undoIt walks both vectors in step to
 * put the saved images back. When usedInternally is set, another command drives this one and doIt
 * does not register it with the window. After each change the book images panel is refreshed with
 * the editor's current pictures.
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

public class PageRemoveBackgroundCommand extends SimpleCommand
{
    private static final long serialVersionUID = 1L;
    private boolean isSpread;
    private MainWindow window;
    private BookEditor bookEditor;
    private EditorPage panel;
    private Vector<EditorPage> panels;
    /**
     * Parallel to panels: entry 0 belongs to the current page and entry 1 to its spread partner.
     */
    private Vector<BackgroundOverlayPair> savedBackgrounds;

    // Set when this command runs as part of another command, so it is not registered on its own
    private boolean usedInternally = false;

    /**
     * A page's background and overlay images as they were before removal; either may be null.
     */
    private class BackgroundOverlayPair
    {
        PictureImage background = null;
        PictureImage overlay = null;
        
        BackgroundOverlayPair(PictureImage background, PictureImage overlay)
        {
            this.background = background;
            this.overlay = overlay;
        }
    }
    
    public PageRemoveBackgroundCommand(String s)
    {
        super(s);
    }
    
    public PageRemoveBackgroundCommand(PageRemoveBackgroundCommand command)
    {
        super(command);
        this.isSpread = command.isSpread;
        this.bookEditor = command.bookEditor;
        this.window = command.window;
        this.panel = command.panel;
        this.panels = command.panels;
        this.savedBackgrounds = command.savedBackgrounds;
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
        // Without a picture background there is nothing to remove, so the command is neither
        // applied nor registered.
        if (panel.getPictureBackground() != null)
        {
            // Recorded before removal so that undoIt can reapply the spread flag to each page.
            isSpread = panel.isSpread();

            removeBackground();
            
            if (!usedInternally)
            {
                window.registerCommand(this);
            }
        }

        logEnd();
    }

    private void removeBackground()
    {
        panels = new Vector<EditorPage>();
        panels.add(panel);
        savedBackgrounds = new Vector<BackgroundOverlayPair>();
        // Saved before removePictureBackground runs, so that undo still has the images.
        savedBackgrounds.add(0, new BackgroundOverlayPair(panel.getPictureBackground(), panel.getOverlayImage()));
        logPageInfo(panel.getPage().getNumber());

        panel.removePictureBackground();

        // For a spread the partner's images are saved too. On a cover the partner's background is
        // removed as well; on any other page the spread is broken instead and the partner keeps
        // its background.
        if (isSpread)
        {
            EditorPage secondPanel = bookEditor.getSpreadMember(panel);
            panels.add(secondPanel);
            savedBackgrounds.add(1, new BackgroundOverlayPair(secondPanel.getPictureBackground(), secondPanel.getOverlayImage()));
            logPageInfo(secondPanel.getPage().getNumber());

            if (panel.isCover())
            {
                secondPanel.removePictureBackground();
            }
            else
            {
                bookEditor.breakSpread(panel);
            }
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
        // Null before any removal and after commit, so there is nothing to restore.
        if (savedBackgrounds == null || savedBackgrounds.isEmpty())
        {
            return;
        }

        logUndo();

        Iterator<BackgroundOverlayPair> backgrounds = savedBackgrounds.iterator();
        
        for (EditorPage p : panels)
        {
            logPageInfo(p.getPage().getNumber());

            // Reapplying the recorded spread flag reverses the breakSpread done for pages that are
            // not covers.
            p.setSpread(isSpread);

            // The iterator advances once per panel, which works because removeBackground fills
            // both vectors to the same length.
            BackgroundOverlayPair pair = backgrounds.next();
            
            p.setPictureBackground(pair.background);
            if (pair.overlay != null)
            {
                p.setPictureBackground(pair.overlay);
            }
        }

        // A single undo event is fired from the primary panel for the whole change.
        panel.fireUndoEvent();

        
        // Update the list of active pictures
        UIContext.getInstance().getBookImagesPanel().addActiveList(UIContext.getInstance().getBookEditor().getBookPictures(true));
    }

    public void redoIt()
    {
        logRedo();

        // removeBackground reads the images again from the pages, so panels and savedBackgrounds
        // are rebuilt for the next undo.
        removeBackground();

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
        savedBackgrounds = null;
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
        return new PageRemoveBackgroundCommand(this); 
    }
}
