/*
 * Extends JWindow so each window-focus, window-state, container, component, mouse, motion, key and
 * focus listener add or remove ignores a null argument and otherwise passes the inherited method
 * the object from the matching My…Listener.factoryMethod. These listeners are chained by
 * AWTEventMulticaster, which removes by reference, so a remove only undoes an add when the factory
 * returns the same object both times. The constructors pass their owner straight to JWindow.
 */
package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.safe.listeners.MyComponentListener;
import com.dordefen.shared.swing.safe.listeners.MyContainerListener;
import com.dordefen.shared.swing.safe.listeners.MyFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyKeyListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseMotionListener;
import com.dordefen.shared.swing.safe.listeners.MyWindowFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyWindowStateListener;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowStateListener;

import javax.swing.JWindow;

/**
 * This wrapper class for the original <code>JWindow</code>
 * will save
 * every possible <code>NullPointerException</code> in the original <code>
 * JWindow</code> class coming from <code>EventListenerList</code> to be
 * empty or not </p> All access to <code>removeXXXListener()</code> or <code>
 * addXXXListener()</code> methods, where we test the given listener if it
 * is mull or not. If it is null, we return without calling the original
 * method then it is safe </p> All other methods in <code>JWindow</code> are
 * safe.
 */
public class SafeJWindow extends JWindow
{

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Creates a window with no owner given; JWindow then uses its shared hidden owner frame.
     */
    public SafeJWindow()
    {
        super();
    }

    /**
     * @param owner
     */
    public SafeJWindow(final Dialog owner)
    {
        // No JWindow constructor takes a Dialog, so this resolves to JWindow(Window); a null owner
        // there also falls back to the shared owner frame.
        super(owner);
    }

    /**
     * @param owner
     */
    public SafeJWindow(final Frame owner)
    {
        // A null Frame makes JWindow use the shared owner frame, as the no-argument form does.
        super(owner);

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.Window#addWindowFocusListener(java.awt.event.WindowFocusListener )
     */
    public void addWindowFocusListener(
            final WindowFocusListener windowFocusListener)
    {
        // Dropping null here keeps it from reaching the factory; Window itself would ignore a null
        // add.
        if (windowFocusListener == null)
        {
            return;
        }
        final WindowFocusListener l = MyWindowFocusListener
                .factoryMethod(windowFocusListener);
        // Window-focus events report the window gaining or losing focus as a whole, separately
        // from focus events on individual components.
        super.addWindowFocusListener(l);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.Window#removeWindowFocusListener(java.awt.event.WindowFocusListener
     * )
     */
    public void removeWindowFocusListener(
            final WindowFocusListener windowFocusListener)
    {
        if (windowFocusListener == null)
        {
            return;
        }
        final WindowFocusListener l = MyWindowFocusListener
                .factoryMethod(windowFocusListener);
        // Removal matches by reference in the multicaster, so if the factory returns a different
        // object than at add time the listener stays attached and no error is raised.
        super.removeWindowFocusListener(l);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.Window#addWindowStateListener(java.awt.event.WindowStateListener )
     */
    public void addWindowStateListener(
            final WindowStateListener windowStateListener)
    {
        if (windowStateListener == null)
        {
            return;
        }
        final WindowStateListener l = MyWindowStateListener
                .factoryMethod(windowStateListener);
        // Stored as the factory result, so removeWindowStateListener must receive the same
        // original listener for the factory to produce a match.
        super.addWindowStateListener(l);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.Window#removeWindowStateListener(java.awt.event.WindowStateListener
     * )
     */
    public void removeWindowStateListener(
            final WindowStateListener windowStateListener)
    {
        if (windowStateListener == null)
        {
            return;
        }
        final WindowStateListener l = MyWindowStateListener
                .factoryMethod(windowStateListener);
        super.removeWindowStateListener(l);
    }

    public void removeContainerListener(
            final ContainerListener containerListener)
    {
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
        // JWindow forwards add calls to its content pane, so components added through the window
        // fire container events on the content pane, not here; this listener sees only changes to
        // the window's direct children.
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
        // Component events report the window being moved, resized, shown or hidden.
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
        // Key events reach this listener only while the window itself is the focus owner, not
        // while a child component holds focus.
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
        // These are component focus events for the window, distinct from the window-focus events
        // handled by addWindowFocusListener.
        super.addFocusListener(l);
    }

}
