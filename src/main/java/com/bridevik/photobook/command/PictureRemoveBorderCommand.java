/*
 * Removes the borders from the selected pictures on the current page as an undoable command. doIt
 * reads the page's selected items and shows a warning and returns when there are none. Otherwise
 * it strips each picture's border and registers itself with the main window. removeBorder keeps
 * the border each picture had in savedComponents, keyed by the picture, so undoIt can put it back,
 * and redoIt strips the borders again from the same selection.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.domain.PictureBorder;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class PictureRemoveBorderCommand extends SimpleCommand {
    
    private static final long serialVersionUID = 1L;
    
    private MainWindow window;
    private EditorPage panel;
    private Vector components;
    /**
     * Maps each PictureImage to the border object getPictureBorder returned before removal, which
     * undo hands back to setPictureBorder unchanged.
     */
    private HashMap savedComponents;
    
    public PictureRemoveBorderCommand(String name) {
        super(name);
    }
    
    public PictureRemoveBorderCommand(PictureRemoveBorderCommand other) {
        super(other);
        
        window = other.window;
        panel = other.panel;
        components = other.components;
        savedComponents = other.savedComponents;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        doIt();
    }
    
    @Override
    public void doIt() {
        window = (MainWindow)
            UIContext.getInstance().getMainWindow();
        
        panel = UIContext.getInstance().getBookEditor().getCurrentPage();
        components = panel.getSelectedItems();
        // With no selection nothing is logged or registered, so no undo entry exists.
        if (components == null || components.isEmpty()) {            
            StringBuffer sb = new StringBuffer();
            sb.append(Messages.getString("FRAME_NOT_SELECTED"));
            sb.append(Environment.NEWLINE);
            sb.append(Messages.getString("FRAME_PLEASE_SELECT"));
            
            SwingTools.showMessageDialog(window, 
                    sb.toString(), 
                    Messages.getString("BORDER_CANT_REMOVE"), 
                    3, 
                    Environment.getWarningIcon());
            return;
        }
        
        logStart();
        
        logPageInfo(panel.getPage().getNumber());
        
        removeBorder();
        
        window.registerCommand(this);
        
        logEnd();
    }
    
    private void removeBorder() {
        // A new map is built on every call, so after a redo it holds the borders that were present
        // at redo time.
        savedComponents = new HashMap();
        Iterator iter = components.iterator();
        while (iter.hasNext()) {
            // Each selected item is cast to EditorPage, and its inner component changes only when
            // it is a PictureImage; other items are skipped.
            Object o = ((EditorPage)iter.next()).getItsComponent();
            if (o instanceof PictureImage) {
                // The border is saved before it is removed so that undo can restore that exact
                // object.
                savedComponents.put(o, ((PictureImage)o).getPictureBorder());
                ((PictureImage)o).removePictureBorder();
            }
        }
        
        panel.getParent().validate();
        panel.getParent().repaint();        
    }
    
    @Override
    public boolean canUndo() {
        return true;
    }

    @Override
    public void undoIt() {
        if (savedComponents == null || savedComponents.isEmpty()) return;
        
        logUndo();
        logPageInfo(panel.getPage().getNumber());
        
        // Only pictures that were changed are restored, each one independently, so the order of
        // iteration does not matter.
        Iterator iter = savedComponents.keySet().iterator();
        while (iter.hasNext()) {
            PictureImage c = (PictureImage)iter.next();
            c.setPictureBorder((PictureBorder)savedComponents.get(c));                
        }
        
        panel.getParent().validate();
        panel.getParent().repaint();
        
        panel.fireUndoEvent();
    }

    @Override
    public void redoIt() {
        // Redo works on the selection vector captured in doIt, not on the page's current
        // selection.
        if (components == null || components.isEmpty()) return;
        
        logRedo();
        logPageInfo(panel.getPage().getNumber());
        
        removeBorder();
     
        panel.fireUndoEvent();
    }

    @Override
    public void commit() {
        super.commit();
        
        window = null;
        panel = null;
        components = null;
        savedComponents = null;
    }

    @Override
    public SimpleCommand copy() {
        return new PictureRemoveBorderCommand(this);
    }    
}
