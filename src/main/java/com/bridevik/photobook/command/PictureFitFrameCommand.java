/*
 * Resizes the frames of the selected pictures on the current page so that each frame just encloses
 * its image plus a small margin, keeping the frame centred where it was. doIt shows a warning and
 * returns when nothing is selected. Otherwise it resizes the frames and registers itself with the
 * main window for undo. resizeFrame records each changed frame's old bounds in savedComponents,
 * which undoIt restores, and redoIt runs the resize again on the same selection vector.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class PictureFitFrameCommand extends SimpleCommand {
    
    private static final long serialVersionUID = 1L;

    private MainWindow window;
    private EditorPage panel;
    /**
     * Selected items as returned by the page, each cast to EditorPage when iterated.
     */
    private Vector components;
    /**
     * Maps each resized EditorPage to its bounds before the resize; resizeFrame builds a new map
     * on every call.
     */
    private HashMap savedComponents;
    
    public PictureFitFrameCommand(String name) {
        super(name);
    }

    public PictureFitFrameCommand(PictureFitFrameCommand other) {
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
        window = (MainWindow)UIContext.getInstance().getMainWindow();
        
        panel = UIContext.getInstance().getBookEditor().getCurrentPage();
        components = panel.getSelectedItems();
        // A missing or empty selection shows a warning and returns before logging or registering,
        // so no undo entry is created.
        if (components == null || components.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            sb.append(Messages.getString("PICTURE_NO_SELECTION"));
            sb.append(Environment.NEWLINE);
            sb.append(Messages.getString("PICTURE_SELECT"));            

            SwingTools.showMessageDialog(window, 
                    sb.toString(), 
                    Messages.getString("FRAME_RESIZE_UNABLE"), 
                    3, 
                    Environment.getWarningIcon());
            return;
        }
         
        logStart();

        logPageInfo(panel.getPage().getNumber());
        
        resizeFrame();
        
        window.registerCommand(this);
        
        logEnd();
    }
    
    private void resizeFrame() {
        savedComponents = new HashMap();
        Iterator iter = components.iterator();
        while (iter.hasNext()) {
            // This local shadows the panel field. Inside the loop it is one selected item, while
            // the validate and repaint after the loop use the field, which is the page itself.
            EditorPage panel = (EditorPage)iter.next();
            Object component = panel.getItsComponent();
            // Items whose component is not a PictureImage are neither resized nor saved, so undo
            // leaves them alone too.
            if (component != null && component instanceof PictureImage) {
                Rectangle learningFrameLocation = panel.getBounds();
                savedComponents.put(panel, learningFrameLocation);
                
                Rectangle location = ((PictureImage)component).getImageLocation();
                // grow(3, 3) adds 3 on each side: an image 100 by 80 gives a frame 106 by 86,
                // which centerOn places over the old frame's bounds.
                location.grow(3, 3);
                panel.setBounds(SizeCalculator.getInstance().centerOn(
                    new Dimension(location.width, location.height), 
                    learningFrameLocation));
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
        // If the selection held no pictures, the map is empty and undo does nothing, even though
        // doIt still registered the command.
        if (savedComponents == null || savedComponents.isEmpty()) return;
        
        logUndo();
        logPageInfo(panel.getPage().getNumber());
        
        Iterator iter = savedComponents.keySet().iterator();
        while (iter.hasNext()) {
            EditorPage panel = (EditorPage)iter.next();
            panel.setBounds((Rectangle)savedComponents.get(panel));
        }
        
        panel.getParent().validate();
        panel.getParent().repaint();
        
        panel.fireUndoEvent();
        
    }

    @Override
    public void redoIt() {
        // Redo reuses the selection vector captured in doIt and overwrites savedComponents with
        // the bounds current at redo time.
        if (components == null || components.isEmpty()) return;
        
        logRedo();
        logPageInfo(panel.getPage().getNumber());
        
        resizeFrame();
        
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
        return new PictureFitFrameCommand(this);
    }
}
