/*
 * Lays out a transparent panel with a scroller in the center and an optional toolbar along the
 * top. setToolbar only stores the toolbar. showToolbar adds it at NORTH, and hideToolbar takes it
 * out again while keeping it stored. removeToolbar also drops the reference and clears toolbarSet.
 */
package com.bridevik.photobook.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JToolBar;

/*
Holds the desktop scroller and a toolbar
*/

public class DesktopPanel extends JPanel
{
    private JToolBar toolbar;
    private DesktopScroller scroller;
    private boolean toolbarSet = false;

    public DesktopPanel()
    {
        init();
    }

    public void setToolbar(JToolBar toolbar)
    {
        this.toolbar = toolbar;
        toolbarSet = true;
    }

    public void removeToolbar()
    {
        if (toolbar != null)
        {
        	remove(toolbar);
        }
        
        // Reset even when no toolbar was stored, so isToolbarSet reports false and later
        // showToolbar calls add nothing.
        toolbar = null;
        toolbarSet = false;
    }

    public void showToolbar()
    {
        if (toolbar != null)
        {
        	add(toolbar, BorderLayout.NORTH);
        }
            
        revalidate();
    }

    public void hideToolbar()
    {
        if (toolbar != null)
        {
            remove(toolbar);
        }
        
        revalidate();
    }
    
    
    public void addScroller(DesktopScroller scroller)
    {
        this.scroller = scroller;
        add(scroller, BorderLayout.CENTER);
        revalidate();
    }

    private void init()
    {
        setLayout(new BorderLayout());
        setOpaque(false);		        
    }

    public boolean isToolbarSet()
    {
        return toolbarSet;
    }
}
