/*
 * Undoable change of stacking order: each listed component is moved by fMovment positions in the
 * panel's child list. Undo moves the components by the negated amount, and redo repeats the
 * original move. commit drops the panel and the list, so the command can't run again after it.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;

import java.awt.Component;
import java.util.ListIterator;
import java.util.List;

public class LayerCommand extends BaseCommand {
    BaseDrawingPanel fPanel;
    List fMoveItems;
    /**
     * Signed offset in child-list positions; a positive value moves a component toward higher
     * indexes.
     */
    int fMovment;

    public LayerCommand(CommandHandler commandHandler, BaseDrawingPanel panel, List toMove, int movment) {
        super(commandHandler);
        fPanel = panel;
        fMoveItems = toMove;
        fMovment = movment;
        setUndoNotifier(panel.getDrawingPanel());
        fCommandName = Messages.getString("LayerCommand.MoveLayer"); //$NON-NLS-1$
    }

    @Override
    public void commit() {
        super.commit();
        fPanel = null;
        fMoveItems = null;
    }

    private void moveLayer(int movement) {
        // Walk the list from the end when moving forward so adjacent items do not swap back.
        ListIterator it = fMoveItems.listIterator(movement > 0 ? fMoveItems.size() : 0);
        while (movement > 0 ? it.hasPrevious() : it.hasNext()) {
            Component c = (Component) (movement > 0 ? it.previous() : it.next());
            int index = fPanel.getComponentIndex(c);
            int newLayer = index + movement;
            // A move that would leave the list is skipped for that component only: an item at
            // index 0 moved by -1 gets newLayer -1 and stays where it is, while the other items
            // still move.
            if (newLayer >= 0 && newLayer < fPanel.getComponentCount()) {
                fPanel.remove(c);
                // Removing the component first shifts later children down by one. With [a, b, c,
                // d], moving c by 1 removes it and inserts it at 3, giving [a, b, d, c].
                fPanel.add(c, index + movement);
            }
        }
    }

    @Override
    public void doIt() {
        moveLayer(fMovment);
        super.doIt();
        // validate runs before repaint so the layout reflects the new child order when the panel
        // is drawn.
        fPanel.validate();
        fPanel.repaint();
    }

    @Override
    public void undoIt() {
        moveLayer(-fMovment);
        super.undoIt();
        fPanel.validate();
        fPanel.repaint();
    }

    @Override
    public void redoIt() {
        moveLayer(fMovment);
        super.redoIt();
        fPanel.validate();
        fPanel.repaint();
    }
}
