/*
 * Extends JToolBar so each container, component, mouse, motion, key and focus listener add or
 * remove ignores a null argument and otherwise gives the inherited method the object from the
 * matching My…Listener.factoryMethod. Because AWT chains these listeners by reference, a remove
 * only undoes an add when the factory returns the same object both times. The two constructors
 * pass straight to JToolBar.
 */
package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.safe.listeners.MyComponentListener;
import com.dordefen.shared.swing.safe.listeners.MyContainerListener;
import com.dordefen.shared.swing.safe.listeners.MyFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyKeyListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseMotionListener;

import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JToolBar;

/**
 * This wrapper class for the original <code>JToolBar</code> will save
 * every possible <code>NullPointerException</code> in the original <code>
 * JToolBar</code> class coming from <code>EventListenerList</code> to be
 * empty or not </p> All access to <code>removeXXXListener()</code> or <code>
 * addXXXListener()</code> methods, where we test the given listener if it
 * is mull or not. If it is null, we return without calling the original
 * method then it is safe </p> All other methods in <code>JToolBar</code> are
 * safe.
 */
public class SafeJToolBar extends JToolBar
{
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Creates a horizontal, unnamed toolbar.
     */
    public SafeJToolBar()
    {
        super();
    }

    /**
     * @param name
     * @param orientation
     */
    public SafeJToolBar(final String name, final int orientation)
    {
        // JToolBar throws IllegalArgumentException unless orientation is HORIZONTAL or VERTICAL;
        // name becomes the title shown when the bar is floated.
        super(name, orientation);
    }

    public void removeContainerListener(
            final ContainerListener containerListener)
    {
        // Returning early keeps null away from the factory; the inherited remove would ignore a
        // null anyway.
        if (containerListener == null)
        {
            return;
        }
        final ContainerListener l = MyContainerListener
                .factoryMethod(containerListener);
        super.removeContainerListener(l);
    }

    public void addContainerListener(
            final ContainerListener containerListener)
    {
        if (containerListener == null)
        {
            return;
        }
        final ContainerListener l = MyContainerListener
                .factoryMethod(containerListener);
        // Container events fire as buttons, separators and other components are added to or
        // removed from the bar.
        super.addContainerListener(l);
    }

    public void removeComponentListener(
            final ComponentListener componentListener)
    {
        if (componentListener == null)
        {
            return;
        }
        final ComponentListener l = MyComponentListener
                .factoryMethod(componentListener);
        super.removeComponentListener(l);
    }

    public void addComponentListener(
            final ComponentListener componentListener)
    {
        if (componentListener == null)
        {
            return;
        }
        final ComponentListener l = MyComponentListener
                .factoryMethod(componentListener);
        // Component events report the bar itself being moved, resized, shown or hidden.
        super.addComponentListener(l);
    }

    public void removeMouseListener(final MouseListener mouseListener)
    {
        if (mouseListener == null)
        {
            return;
        }
        final MouseListener l = MyMouseListener
                .factoryMethod(mouseListener);
        super.removeMouseListener(l);
    }

    public void addMouseListener(final MouseListener mouseListener)
    {
        if (mouseListener == null)
        {
            return;
        }
        final MouseListener l = MyMouseListener
                .factoryMethod(mouseListener);
        // Mouse listeners here see events on the bar itself, not on its buttons, which receive
        // their own events.
        super.addMouseListener(l);
    }

    public void removeMouseMotionListener(
            final MouseMotionListener mouseMotionListener)
    {
        if (mouseMotionListener == null)
        {
            return;
        }
        final MouseMotionListener l = MyMouseMotionListener
                .factoryMethod(mouseMotionListener);
        super.removeMouseMotionListener(l);
    }

    public void addMouseMotionListener(
            final MouseMotionListener mouseMotionListener)
    {
        if (mouseMotionListener == null)
        {
            return;
        }
        final MouseMotionListener l = MyMouseMotionListener
                .factoryMethod(mouseMotionListener);
        super.addMouseMotionListener(l);
    }

    public void removeKeyListener(final KeyListener keyListener)
    {
        if (keyListener == null)
        {
            return;
        }
        final KeyListener l = MyKeyListener
                .factoryMethod(keyListener);
        super.removeKeyListener(l);
    }

    public void addKeyListener(final KeyListener keyListener)
    {
        if (keyListener == null)
        {
            return;
        }
        final KeyListener l = MyKeyListener
                .factoryMethod(keyListener);
        // Key events reach this listener only while the bar itself owns focus, not while one of
        // its buttons does.
        super.addKeyListener(l);
    }

    public void removeFocusListener(final FocusListener focusListener)
    {
        if (focusListener == null)
        {
            return;
        }
        final FocusListener l = MyFocusListener
                .factoryMethod(focusListener);
        super.removeFocusListener(l);
    }

    public void addFocusListener(final FocusListener focusListener)
    {
        if (focusListener == null)
        {
            return;
        }
        final FocusListener l = MyFocusListener
                .factoryMethod(focusListener);
        // Focus events report the bar itself gaining or losing focus.
        super.addFocusListener(l);
    }

}
