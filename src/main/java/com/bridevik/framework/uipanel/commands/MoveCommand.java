/*
 * Undoable move of a set of components by a fixed offset. The constructor records each item's
 * current location and that location plus the offset. Do and redo place the items at the new
 * points and undo at the old ones. commit clears all references afterwards.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;

import java.awt.Component;
import java.awt.Point;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

public class MoveCommand extends BaseCommand {
    /**
     * Aligned by index with fOriginalItems. It stores fresh Point copies, so later moves of the
     * components leave the saved points unchanged.
     */
    List fOldLocations = new Vector(10, 5);
    List fNewLocations = new Vector(10, 5);
    List fOriginalItems;
    JComponent fBaseDrawingPanel;

    public MoveCommand(CommandHandler commandHandler, List items, Point pt, JComponent baseDrawingPanel) {
        super(commandHandler);
        fOriginalItems = items;
        fBaseDrawingPanel = baseDrawingPanel;

        Iterator it = items.iterator();
        while (it.hasNext()) {
            Point loc = ((BaseDrawingPanel) it.next()).getLocation();
            fOldLocations.add(new Point(loc));
            // With pt (5, -3), an item at (20, 30) is stored as old (20, 30) and new (25, 27).
            fNewLocations.add(new Point(loc.x + pt.x, loc.y + pt.y));
        }

        fCommandName = Messages.getString("MoveCommand.Move"); //$NON-NLS-1$
    }

    @Override
    public void commit() {
        super.commit();
        fOldLocations = null;
        fNewLocations = null;
        fOriginalItems = null;
        fBaseDrawingPanel = null;
    }

    /**
     * Walks the items and the points in step and stops at the end of the shorter list.
     */
    private void switchLocations(Iterator pit) {
        Iterator it = fOriginalItems.iterator();
        while (it.hasNext() && pit.hasNext()) {
            Component c = (Component) it.next();
            c.setLocation((Point) pit.next());
        }
    }

    @Override
    public void doIt() {
        switchLocations(fNewLocations.iterator());
        super.doIt();
        fBaseDrawingPanel.repaint();
    }

    @Override
    public void undoIt() {
        switchLocations(fOldLocations.iterator());
        super.undoIt();
        fBaseDrawingPanel.repaint();
    }

    @Override
    public void redoIt() {
        switchLocations(fNewLocations.iterator());
        super.redoIt();
        fBaseDrawingPanel.repaint();
    }

}
