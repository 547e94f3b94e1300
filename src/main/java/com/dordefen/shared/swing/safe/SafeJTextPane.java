/*
 * Extends JTextPane so each hyperlink, caret, container, component, mouse, motion, key and focus
 * listener add or remove ignores a null argument and otherwise hands the inherited method the
 * object returned by the matching My…Listener.factoryMethod. Add and remove share that factory, so
 * a remove only undoes an add when the factory yields a matching object. No constructor is
 * declared, so instances come only from the implicit no-argument one, which runs JTextPane() with
 * its own new styled document.
 */
package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.safe.listeners.MyCaretListener;
import com.dordefen.shared.swing.safe.listeners.MyComponentListener;
import com.dordefen.shared.swing.safe.listeners.MyContainerListener;
import com.dordefen.shared.swing.safe.listeners.MyFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyHyperlinkListener;
import com.dordefen.shared.swing.safe.listeners.MyKeyListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseMotionListener;

import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTextPane;
import javax.swing.event.CaretListener;
import javax.swing.event.HyperlinkListener;

/**
 * This wrapper class for the original <code>JTextPane</code> will save
 * every possible <code>NullPointerException</code> in the original <code>
 * JTextPane</code> class coming from <code>EventListenerList</code> to be
 * empty or not </p> All access to <code>removeXXXListener()</code> or <code>
 * addXXXListener()</code> methods, where we test the given listener if it
 * is mull or not. If it is null, we return without calling the original
 * method then it is safe </p> All other methods in <code>JTextPane</code> are
 * safe.
 */
public class SafeJTextPane extends JTextPane
{

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.JEditorPane#addHyperlinkListener(javax.swing.event.HyperlinkListener
     * )
     */
    public void addHyperlinkListener(final HyperlinkListener hyperlinkListener)
    {
        // Null is dropped before the factory is reached, leaving the listener list unchanged.
        if (hyperlinkListener == null)
        {
            return;
        }
        final HyperlinkListener l = MyHyperlinkListener
                .factoryMethod(hyperlinkListener);
        // JEditorPane stores hyperlink listeners in its EventListenerList, and fireHyperlinkUpdate
        // notifies whatever objects are stored, which here are the factory results.
        super.addHyperlinkListener(l);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.JEditorPane#removeHyperlinkListener(javax.swing.event.HyperlinkListener
     * )
     */
    public void removeHyperlinkListener(
            final HyperlinkListener hyperlinkListener)
    {
        if (hyperlinkListener == null)
        {
            return;
        }
        final HyperlinkListener l = MyHyperlinkListener
                .factoryMethod(hyperlinkListener);
        // The list matches on equals, so the entry from addHyperlinkListener is removed only when
        // the factory returns an equal object for the same listener; a miss is silent.
        super.removeHyperlinkListener(l);
    }

    /**
     * Removes a {@link CaretListener}
     * 
     * @param caretListener
     */
    public void removeCaretListener(final CaretListener caretListener)
    {
        if (caretListener == null)
        {
            return;
        }
        final CaretListener l = MyCaretListener
                .factoryMethod(caretListener);
        // Works like the hyperlink removal: equality in JTextComponent's listener list decides
        // whether the earlier caret entry is found.
        super.removeCaretListener(l);
    }

    /**
     * Adds a {@link CaretListener}
     * 
     * @param caretListener
     */
    public void addCaretListener(final CaretListener caretListener)
    {
        if (caretListener == null)
        {
            return;
        }
        final CaretListener l = MyCaretListener
                .factoryMethod(caretListener);
        // Caret events fire on each caret or selection move, so the stored object is called often
        // during typing and mouse drags.
        super.addCaretListener(l);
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
        // AWTEventMulticaster removes by reference, so the factory must give back the same object
        // the matching add stored or the listener stays registered.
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
        // Container events report child components added to or removed from the pane.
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
        // Mouse presses, releases and clicks on the pane reach the stored factory object.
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
        // Key events arrive only while the pane has focus and are seen before the pane's key
        // bindings act, so consuming one in the listener can stop the typed text.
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
        super.addFocusListener(l);
    }

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    public final static long serialVersionUID = 1;
}
