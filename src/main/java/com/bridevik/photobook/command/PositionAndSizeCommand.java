/*
 * Moves and resizes one component on the current page to the values given through the setters,
 * with undo. The setters supply the target and the new content bounds. doIt captures the main
 * window and the page and stops there if no target is set; otherwise it applies the bounds and
 * registers itself. The component's bounds include a selection margin of SELECTION_SIZE, split
 * evenly between the two sides, so both the new and the saved values are content bounds and the
 * margin is added back whenever they are applied.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;

public class PositionAndSizeCommand extends SimpleCommand
{
    private static final long serialVersionUID = 1L;
    /**
     * Total margin across both sides of each axis; each side gets 3.
     */
    private static final int SELECTION_SIZE = 6;
    
    private MainWindow window;
    private EditorPage panel;
    /**
     * Must be set through setTarget before doIt; otherwise doIt returns after capturing only the
     * window and the page.
     */
    private Component target = null;
    private int savedX;
    private int savedY;
    private int savedWidth;
    private int savedHeight;
    private int x;
    private int y;
    private int width;
    private int height;

    public PositionAndSizeCommand(String name)
    {
        super(name);
    }
    
    public PositionAndSizeCommand(PositionAndSizeCommand other)
    {
        super(other);
        
        window = other.window;
        panel = other.panel;
        target = other.target;
        savedX = other.savedX;
        savedY = other.savedY;
        savedWidth = other.savedWidth;
        savedHeight = other.savedHeight;
        x = other.x;
        y = other.y;
        width = other.width;
        height = other.height;        
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        doIt();
    }
    
    @Override
    public void doIt()
    {
        window = (MainWindow)UIContext.getInstance().getMainWindow();
        panel = UIContext.getInstance().getPageContainer().getCurrentPage();
        
        if (target == null) return;
        
        logStart();
        
        setPositionAndSize();
        
        window.registerCommand(this);
        
        logEnd();        
    }
    
    /**
     * The target's bounds are saved here without the margin, as content, so that undo can apply
     * the margin again.
     */
    private void setPositionAndSize() {
        // A target at 10,10 sized 106 by 56 is saved as content at 13,13 sized 100 by 50. With x
        // 20, y 30, width 200 and height 100, the target is then placed at 17,27 sized 206 by 106.
        savedX = target.getX() + SELECTION_SIZE/2;
        savedY = target.getY() + SELECTION_SIZE/2;
        savedWidth = target.getWidth() - SELECTION_SIZE;
        savedHeight = target.getHeight() - SELECTION_SIZE;

        Point location = new Point(x,y);
        location.translate(-SELECTION_SIZE/2,-SELECTION_SIZE/2);        
        target.setLocation(location);
        target.setSize(new Dimension(width + SELECTION_SIZE,height + SELECTION_SIZE));                  
    }
    
    @Override
    public boolean canUndo()
    {
        return true;
    }

    @Override
    public void undoIt()
    {
        // Adds the margin back to the saved content bounds: 13,13 sized 100 by 50 becomes 10,10
        // sized 106 by 56, which were the target's bounds before doIt.
        Point location = new Point(savedX,savedY);
        location.translate(-SELECTION_SIZE/2,-SELECTION_SIZE/2);        
        target.setLocation(location);
        target.setSize(new Dimension(savedWidth + SELECTION_SIZE,savedHeight + SELECTION_SIZE));          
        panel.fireUndoEvent();        
    }

    @Override
    public void redoIt()
    {
        // Redo saves the current bounds again before applying x, y, width and height, so a later
        // undo returns to the state at redo time.
        setPositionAndSize();
     
        panel.fireUndoEvent();
    }

    @Override
    public void commit()
    {
        super.commit();
        
        window = null;
        panel = null;
        target = null;
    }
    
    @Override
    public SimpleCommand copy() {
        return new PositionAndSizeCommand(this);
    }    
    
    /**
     * Width and height are content sizes without the margin; setPositionAndSize adds
     * SELECTION_SIZE to them.
     */
    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setX(int x)
    {
        this.x = x;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public void setTarget(Component target)
    {
        this.target = target;
    }
}
