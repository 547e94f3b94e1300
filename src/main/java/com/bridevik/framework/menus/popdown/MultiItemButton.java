/*
 * Provides a transparent, borderless, non-floatable horizontal toolbar that lays its buttons out
 * left to right with one-pixel gaps. setPair makes two buttons act as one hover target by
 * forwarding mouse enter and exit events from each button to the other. The forwarded event has
 * its source set to the other button and is restored afterwards.
 */
package com.bridevik.framework.menus.popdown;

import com.dordefen.shared.swing.safe.SafeJToolBar;

import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;

public class MultiItemButton extends SafeJToolBar
{
    public MultiItemButton()
    {
        setOrientation(HORIZONTAL);
        setRollover(true);
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());
        setLayout(new FlowLayout(FlowLayout.LEFT,1,1));
        setFloatable(false);
    }

    protected void setPair(AbstractButton button1 , AbstractButton button2)
    {
        // Each button gets its own adapter, but both adapters hold the same pair, so getDependent
        // resolves the partner from whichever button fired.
        button1.addMouseListener(new pairAddapter(button1,button2));
        button2.addMouseListener(new pairAddapter(button1,button2));
    }

    /**
     * Mouse adapter that relays hover events between two paired buttons.
     */
    class pairAddapter extends MouseAdapter
    {
        AbstractButton firstButton;
        AbstractButton secondButton;

        public pairAddapter(AbstractButton firstButton , AbstractButton secondButton)
        {
            this.firstButton  = firstButton;
            this.secondButton = secondButton;
        }

        private AbstractButton getDependent(MouseEvent e)
        {
            return (e.getSource() == firstButton)?secondButton:firstButton;
        }

        public void mouseEntered(MouseEvent e)
        {
            // Entering a disabled button does not light up its partner.
            if (((AbstractButton)e.getSource()).isEnabled())
            {
                Object svSource = e.getSource();
                AbstractButton dependent = getDependent(e);
                MouseListener[] listeners = dependent.getMouseListeners();

                for (int i = 0;i < listeners.length;i++)
                {
                    MouseListener listener = listeners[i];
                    // Skipping other pair adapters prevents the forwarded event from bouncing back
                    // and forth between the two buttons forever.
                    if(!(listener instanceof pairAddapter))
                    {
                        e.setSource(dependent);
                        listener.mouseEntered(e);
                    }
                }
                // The original source is restored so that later listeners on the firing button see
                // the event unchanged.
                e.setSource(svSource);
            }
        }

        public void mouseExited(MouseEvent e)
        {
            // Unlike mouseEntered, this reads the listeners of the button that fired rather than
            // the partner's, and it runs whether or not that button is enabled.
            MouseListener[] listeners = ((AbstractButton)e.getSource()).getMouseListeners();
            Object svSource = e.getSource();
            Object dependent = getDependent(e);
            for (int i = 0;i < listeners.length;i++)
            {
                MouseListener listener = listeners[i];
                if(!(listener instanceof pairAddapter))
                {
                    e.setSource(dependent);
                    listener.mouseExited(e);
                }
            }
            e.setSource(svSource);
        }
   }
}
