/*
 * Changes the stacking position of the selected items on the current page and makes the change
 * undoable. The constant passed to setMovement decides each item's new index in the page's
 * component list, where index 0 is the front. doIt shows a warning when nothing is selected.
 * Otherwise moveLayer records each item's old index in move order and re-adds the item at its new
 * index, and the command registers itself with the main window. undoIt restores the saved indices,
 * and redoIt repeats moveLayer from the current stacking.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

public class PictureMoveLayerCommand extends SimpleCommand {

    private static final long serialVersionUID = 1L;
    
    /**
     * The two whole-stack constants only serve as switch labels. BRING_FORWARD and SEND_BACKWARD
     * are also added to the index as a step of one.
     */
    public static final int BRING_TO_FRONT = -1000;
    public static final int SEND_TO_BACK = 1000;
    public static final int BRING_FORWARD = -1;
    public static final int SEND_BACKWARD = 1;
    
    /**
     * Defaults to 0, which matches no case, so each item is removed and re-added at its own index.
     */
    private int movement;
    
    private MainWindow window;
    private EditorPage panel;
    private Vector components;
    private HashMap savedComponents;    
    
    public PictureMoveLayerCommand(String name) {
        super(name);
    }

    public PictureMoveLayerCommand(PictureMoveLayerCommand other) {
        super(other);
        
        movement = other.movement;
        window = other.window;
        panel = other.panel;
        components = other.components;
        savedComponents = other.savedComponents;
    }
    
    public void setMovement(int movement) {
        this.movement = movement;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        doIt();
    }
    
    @Override
    public void doIt() {
        window = (MainWindow)UIContext.getInstance().getMainWindow();
        
        panel = UIContext.getInstance().getPageContainer().getCurrentPage();
        components = panel.getSelectedItems();
        if (components != null && !components.isEmpty()) {
            logStart();
            
            logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());

            moveLayer();    

            window.registerCommand(this);
            
            logEnd();
        } else {            
            StringBuffer sb = new StringBuffer();
            sb.append(Messages.getString("MOVE_NO_SELECTION"));
            sb.append(Environment.NEWLINE);
            sb.append(Messages.getString("MOVE_SELECT"));
            
            SwingTools.showMessageDialog(window, 
                        sb.toString(), 
                        Messages.getString("MOVE_EMPTY"), 
                        3, 
                        Environment.getWarningIcon());
        }        
    }    

    private void moveLayer() {
        // LinkedHashMap keeps the order in which items were moved, and undoIt walks that order
        // backwards.
        savedComponents = new LinkedHashMap();
        Iterator iter = components.iterator();
        while (iter.hasNext()) {
            Component c = (Component)iter.next();
            // Each index is read after earlier items in the loop have already moved, so it
            // reflects the stacking at that moment.
            int index = panel.getComponentIndex(c);
            int newLayer = index;
            
            switch (movement) {
                case BRING_TO_FRONT:
                    newLayer = 0;
                    break;
                case BRING_FORWARD:
                    // Clamped at 0: an item at index 2 moves to 1, and an item at index 0 stays at
                    // 0.
                    newLayer = index + movement < 0 ? 0 : index + movement;
                    break;
                case SEND_BACKWARD:
                    // The last item stays where it is; any other item moves one step back, so
                    // index 2 of 5 becomes 3.
                    newLayer = index == panel.getComponentCount() - 1 ? index : index + movement;
                    break;
                case SEND_TO_BACK:
                    // With 5 items this gives 4. After the remove leaves 4 items, adding at index
                    // 4 appends the item at the end.
                    newLayer = panel.getComponentCount()-1;
                    break;
                default:
                    newLayer = index;
            }

            // Undo puts components back in the reverse of the order they were moved in, so each
            // restored index matches the stacking it was saved from.
            savedComponents.put(c, new Integer(index));

            // The order changes by removing the item and re-adding it at the new index; the
            // container is revalidated and repainted after each item.
            panel.remove(c);
            panel.add(c, newLayer);
            panel.getParent().validate();
            panel.getParent().repaint();
        }
    }
    
    @Override
    public boolean canUndo() {
        return true;
    }

    @Override
    public void undoIt() {
        // Returns without logging when no move has been recorded.
        if (savedComponents == null || savedComponents.isEmpty()) return;
        
        logUndo();
        logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
        
        Object[] keys = savedComponents.keySet().toArray();
        for (int i = keys.length - 1; i >= 0; i--) {
            Component c = (Component)keys[i];
            panel.remove(c);
            panel.add(c, ((Integer)savedComponents.get(c)).intValue());
        }
        
        panel.getParent().validate();
        panel.getParent().repaint();
        
        panel.fireUndoEvent();
    }

    @Override
    public void redoIt() {
        // Redo reuses the selection captured in doIt and recalculates the new indices from the
        // current stacking, replacing the saved ones.
        if (components == null || components.isEmpty()) return;
        
        logRedo();
        logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
        
        moveLayer();
     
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
        return new PictureMoveLayerCommand(this);
    }
}
