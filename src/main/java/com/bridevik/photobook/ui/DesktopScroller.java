/*
 * Provides a borderless, transparent scroll pane; for an EditorsPanel view it calls fitToView
 * right after super(view), because fitToView reads the panel's viewport and scroll pane, which
 * exist only from then.
 */
package com.bridevik.photobook.ui;

import java.awt.Component;

import javax.swing.JScrollPane;

public class DesktopScroller extends JScrollPane
{
    public DesktopScroller()
    {
        super();
        init();
    }

    public DesktopScroller(Component view)
    {
        super(view);
        
        if(view instanceof EditorsPanel)
        {
            ((EditorsPanel) view).fitToView();
        }        

        init();
    }

    private void init()
    {
        formatAppearance();
    }

    private void formatAppearance()
    {
        setBorder(null);
        setOpaque(false);
        getViewport().setOpaque(false);
    }
}
