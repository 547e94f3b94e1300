/*
 * Base for commands driven by mouse drags. It saves the drawing panel's grid when it is created.
 * On each mouse feedback it swaps in a grid built from that saved one, with the grid shown and the
 * warning-frame flag from PrivateLabelManager. The saved grid is restored when doIt runs.
 * shouldPerformCommend returns true here, and subclasses may override it.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.Grid;
import com.bridevik.framework.uipanel.MouseEventOwner;
import com.bridevik.framework.utils.PrivateLabelManager;

import java.awt.Point;

public abstract class MouseCommand extends BaseCommand {
    protected MouseEventOwner fMouseEventOwner = null;
    Grid savedGrid;

    public MouseCommand(CommandHandler commandHandler, MouseEventOwner mouseEventOwner) {
        super(commandHandler);
        fMouseEventOwner = mouseEventOwner;
        setUndoNotifier(fMouseEventOwner.getOwner().getDrawingPanel());
        savedGrid = fMouseEventOwner.getOwner().getDrawingPanel().getGrid();
    }

    @Override
    public void mouseFeedback(Point pt) {
        startMouseFeedback();
    }

    public void startMouseFeedback() {
        // The setters change only the new Grid, not the savedGrid object itself, so
        // endMouseFeedback can put back the grid that was active before the drag.
        Grid tempGrid = new Grid(savedGrid);
        tempGrid.setShowGrid(true);
        tempGrid.setDrawDangerZone(PrivateLabelManager.drawWarningFrame());
        fMouseEventOwner.getOwner().getDrawingPanel().setGrid(tempGrid);
    }

    public void endMouseFeedback() {
        fMouseEventOwner.getOwner().getDrawingPanel().setGrid(savedGrid);
    }

    @Override
    public boolean shouldPerformCommend() {
        return true;
    }

    @Override
    public void commit() {
        fMouseEventOwner = null;
        super.commit();
    }

    @Override
    public void doIt() {
        try {
            super.doIt();
        } catch (Exception e) {
        } finally {
            // Placed in finally so the saved grid is restored even when the base doIt throws.
            endMouseFeedback();
        }
    }
}
