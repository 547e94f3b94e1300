/*
 * Undoable duplication of drawing items. doIt pairs each item in fItems with the entry at the same
 * position in fOriginals, adds the item to the target panel, places it 8 pixels right and down
 * from that original with the same rotation, and leaves only the new copies selected. undoIt
 * removes the added panels and reselects the originals, and redoIt adds the same items again and
 * rebuilds fNewItems. commit drops every reference, so do, undo or redo can't run after it.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;

import java.awt.Point;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

public class DuplicateCommand extends BaseCommand {
    BaseDrawingPanel fTarget;
    List fItems;
    /**
     * Parallel to fItems: the Nth original gives the Nth item its location and rotation. If the
     * two lists differ in length, the extra entries of the longer one are skipped.
     */
    List fOriginals;
    /**
     * Holds the panels returned by addDrawingItem during the latest do or redo; undoIt and
     * getNewItems read it.
     */
    List fNewItems;

    public DuplicateCommand(CommandHandler commandHandler, BaseDrawingPanel target, List items, List originals) {
        super(commandHandler);
        fTarget = target;
        fItems = items;
        fOriginals = originals;

        fNewItems = new Vector(10, 5);
        setUndoNotifier(target.getDrawingPanel());

        fCommandName = Messages.getString("DuplicateCommand.Duplicate"); //$NON-NLS-1$
    }

    @Override
    public void commit() {
        super.commit();
        fTarget = null;
        fItems = null;
        fOriginals = null;
        fNewItems = null;
    }

    public List getNewItems() {
        return fNewItems;
    }

    @Override
    public void doIt() {
        Iterator pit = fOriginals.iterator();
        Iterator it = fItems.iterator();
        while (it.hasNext() && pit.hasNext()) {
            BaseDrawingPanel dp = fTarget.addDrawingItem((JComponent) it.next());
            BaseDrawingPanel original = (BaseDrawingPanel) pit.next();
            Point loc = original.getLocation();
            // The 8-pixel offset on both axes keeps the copy from sitting exactly on its source;
            // an original at (100, 40) gives a copy at (108, 48).
            dp.setLocation(loc.x + 8, loc.y + 8);
            dp.setRotation(original.getRotation());
            dp.setSelect(true);
            fNewItems.add(dp);
        }

        // Clearing the selection first leaves only the fresh copies selected, not the originals
        // alongside them.
        fTarget.deselectItems();
        fTarget.selectItems(fNewItems);

        super.doIt();
        fTarget.repaint();
    }

    @Override
    public void undoIt() {
        Iterator it = fNewItems.iterator();
        while (it.hasNext()) {
            fTarget.remove((JComponent) it.next());
        }

        // reselect
        fTarget.deselectItems();
        fTarget.selectItems(fOriginals);

        super.undoIt();
        fTarget.repaint();
    }

    @Override
    public void redoIt() {
        // Cleared so the list holds only the panels added by this redo, not those from the earlier
        // doIt that undoIt already removed.
        fNewItems.clear();
        Iterator pit = fOriginals.iterator();
        Iterator it = fItems.iterator();
        while (it.hasNext() && pit.hasNext()) {
            // we should be okay here since the object when it is
            // duplicated is already setup. i.e. this is assuming changes
            // to the objects don't effect the duplicate.
            BaseDrawingPanel dp = fTarget.addDrawingItem((JComponent) it.next());
            BaseDrawingPanel original = (BaseDrawingPanel) pit.next();
            Point loc = original.getLocation();
            dp.setLocation(loc.x + 8, loc.y + 8);
            dp.setRotation(original.getRotation());
            dp.setSelect(true);
            fNewItems.add(dp);
        }
        fTarget.deselectItems();
        fTarget.selectItems(fNewItems);
        super.redoIt();
        fTarget.repaint();
    }

}
