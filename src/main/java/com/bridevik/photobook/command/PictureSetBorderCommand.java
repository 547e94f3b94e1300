/*
 * Applies a border chosen through a BorderSetEvent to one picture and makes the change undoable.
 * actionPerformed ignores other events. For a BorderSetEvent it takes the picture from the event
 * source, the drawing panel from the picture's parent page and the border from the event, then
 * calls doIt. doIt needs those fields set first: it saves the current border, applies the new one
 * and registers the command with the main window.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.event.BorderSetEvent;
import com.bridevik.photobook.domain.PictureBorder;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;

public class PictureSetBorderCommand extends SimpleCommand {

    private static final long serialVersionUID = 1L;

    private MainWindow window;
    private BaseDrawingPanel panel;
    private PictureImage component;    
    private PictureBorder border;
    private PictureBorder savedBorder;
    
    public PictureSetBorderCommand (String name) {
        super(name);        
    }

    public PictureSetBorderCommand (PictureSetBorderCommand other) {
        super(other);
        
        window = other.window;
        panel = other.panel;
        component = other.component;
        border = other.border;
        savedBorder = other.savedBorder;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        if (!(e instanceof BorderSetEvent)) {
            return;
        }
        
        logStart();
        
        window = (MainWindow)UIContext.getInstance().getMainWindow();
        
        BorderSetEvent bse = (BorderSetEvent)e;
        component = (PictureImage)bse.getSource();
        // The picture's parent must be an EditorPage. Repaints and undo events go to that page's
        // drawing panel, not to the page itself.
        panel = ((EditorPage)component.getParent()).getDrawingPanel();
        border = bse.getBorder();
        
        // Reading the name requires the event to carry a non-null border.
        PhotoBookApp.getLogger().debug("Border: " + border.getName());
        
        doIt();
        
        logEnd();
    }
    
    @Override
    public void doIt() {
        setBorder();
     
        window.registerCommand(this);
    }

    private void setBorder() {
        // Redo also passes through here, so savedBorder is refreshed to the border shown at redo
        // time, which after an undo is the original one.
        savedBorder = component.getPictureBorder();
        component.setPictureBorder(border);
    }
    
    @Override
    public boolean canUndo() {
        return true;
    }

    @Override
    public void undoIt() {
        component.setPictureBorder(savedBorder);
        panel.repaint();
        panel.fireUndoEvent();
    }

    @Override
    public void redoIt() {
        setBorder();
        panel.fireUndoEvent();
    }

    @Override
    public void commit() {
        super.commit();
        
        window = null;
        panel = null;
        component = null;
        border = null;
        savedBorder = null;
    }

    @Override
    public SimpleCommand copy() {
        return new PictureSetBorderCommand(this);
    }

}
