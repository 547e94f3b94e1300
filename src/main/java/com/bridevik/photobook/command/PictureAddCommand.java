/*
 * Adds a default picture holder to the current editor page as an undoable command. LayoutHelper
 * builds the holder either from an explicit rectangle or from the book type plus an orientation,
 * so a constructor must set one of the two before doIt runs. doIt captures the main window and the
 * current page, creates the picture, resets the cursor and registers itself with the window. Undo
 * removes the component the page reported as new, and redo builds a fresh holder on the same page.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.CursorToolBar;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

public class PictureAddCommand extends SimpleCommand {
    
    private static final long serialVersionUID = 1L;
    
    private MainWindow window;
    private EditorPage panel;
    private EditorPage component;
    private Rectangle location = null;
    /**
     * UNDEFINED means no orientation was given, so createPicture depends on location being set.
     */
    private int pictureOrientation = PictureHolder.UNDEFINED;
    
    public PictureAddCommand(String name, Rectangle location) {
        this(name);
        this.location = location;
    }
    
    public PictureAddCommand(String name, int pictureOrientation) {
        this(name);
        this.pictureOrientation = pictureOrientation;
    }
    
    public PictureAddCommand(String name) {
        super(name);
    }
    
    /**
     * Copies every field, including the page and component captured by an earlier doIt, so the
     * copy undoes against the same page and component.
     */
    public PictureAddCommand(PictureAddCommand other) {
        super(other);
        
        window = other.window;
        panel = other.panel;
        component = other.component;
        location = other.location;
        pictureOrientation = other.pictureOrientation;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        doIt();
    }
    
    @Override
    public void doIt() {
        logStart();
        
        window = (MainWindow)UIContext.getInstance().getMainWindow();
        
        panel = UIContext.getInstance().getPageContainer().getCurrentPage();
        
        logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
        
        createPicture();

        UIContext.getInstance().getCursors();
        CursorToolBar.resetCursor();
        
        window.registerCommand(this);
        
        logEnd();
    }

    /**
     * Location takes precedence when both location and orientation are set. With neither set, a
     * RuntimeException is thrown before the page is touched. The page selection is cleared before
     * the add. The new component is then read back from getNewComponent, so undo removes exactly
     * what this call added.
     */
    private void createPicture() {
        PictureHolder pictureHolder = null;
        if (location != null) {
            pictureHolder = LayoutHelper.makeDefaultHolder(location);
        } else {
            if (this.pictureOrientation == PictureHolder.UNDEFINED) {
                throw new RuntimeException("Either location ot picture orientaion should be defined for this command");
            }
            pictureHolder = LayoutHelper.makeDefaultHolder(UIContext.getInstance().getBookEditor().getBook().getType(), pictureOrientation);
        }
        panel.deselectItems();                
        panel.addPictureHolder(pictureHolder);
        this.component = panel.getNewComponent();
    }

    @Override
    public boolean canUndo() {
        return true;
    }

    @Override
    public void undoIt() {
        logUndo();
        logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
        
        // Uses the panel and component captured by doIt or the last redo, not the page that is
        // current now; commit nulls both.
        panel.removeComponent(component);
        panel.fireUndoEvent();        
    }

    @Override
    public void redoIt() {
        logRedo();
        logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
        
        // Redo does not re-add the removed component: it builds a new holder and replaces
        // component with it, so a later undo removes the new one.
        createPicture();
     
        panel.fireUndoEvent();
    }

    @Override
    public void commit() {
        super.commit();
        
        window = null;
        panel = null;
        component = null;
        location = null;
    }

    @Override
    public SimpleCommand copy() {
        return new PictureAddCommand(this);
    }
}
