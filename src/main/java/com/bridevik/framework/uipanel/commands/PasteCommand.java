/*
 * Undoable paste of one data container into a target panel. doIt builds a new drawing item from
 * the source, passes a point 8 pixels right and down of the source bounds, and selects the item.
 * undoIt removes that panel. redoIt adds the same panel object back rather than building another.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.DataContainer;

import java.awt.Point;
import java.awt.Rectangle;

public class PasteCommand extends BaseCommand {
    BaseDrawingPanel fTarget;
    BaseDrawingPanel fNewItem;
    DataContainer fSource;

    public PasteCommand(CommandHandler commandHandler, BaseDrawingPanel target, DataContainer source) {
        super(commandHandler);
        fTarget = target;
        fSource = source;
        setUndoNotifier(target.getDrawingPanel());
        fCommandName = Messages.getString("PasteCommand.Paste"); //$NON-NLS-1$
    }

    @Override
    public void commit() {
        super.commit();
        fTarget = null;
        fNewItem = null;
        fSource = null;
    }

    @Override
    public void doIt() {
        Rectangle r = fSource.getBounds();
        // Source bounds starting at (50, 20) pass the point (58, 28).
        fNewItem = fTarget.addTemplateObjectAsDrawingItem(fSource, new Point(r.x + 8, r.y + 8));
        fNewItem.setSelect(true);
        super.doIt();
        fTarget.repaint();
    }

    @Override
    public void undoIt() {
        fTarget.remove(fNewItem);
        super.undoIt();
        fTarget.repaint();
    }

    @Override
    public void redoIt() {
        fTarget.add(fNewItem);
        // Selection is set again on the re-added panel so it shows as selected, as it did after
        // doIt.
        fNewItem.setSelect(true);
        super.redoIt();
        fTarget.repaint();
    }
}
