/*
 * Extends JTextField so each listener add and remove call drops a null argument and otherwise
 * passes the listener through the matching My…Listener.factoryMethod, giving the inherited method
 * the object that factory returns in place of the caller's listener. Add and remove both go
 * through the factory, so a remove can only undo an earlier add when the factory yields a matching
 * object for the same listener. Each constructor also applies a margin of 1 pixel top and bottom
 * and 3 pixels left and right once the superclass is built. The class holds no fields beyond its
 * serialization constant.
 */
package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.safe.listeners.MyActionListener;
import com.dordefen.shared.swing.safe.listeners.MyCaretListener;
import com.dordefen.shared.swing.safe.listeners.MyComponentListener;
import com.dordefen.shared.swing.safe.listeners.MyContainerListener;
import com.dordefen.shared.swing.safe.listeners.MyFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyKeyListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseMotionListener;

import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTextField;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;

/**
 * This wrapper class for the original <code>JTextField</code> will save
 * every possible <code>NullPointerException</code> in the original <code>
 * JTextField</code> class coming from <code>EventListenerList</code> to be
 * empty or not </p> All access to <code>removeXXXListener()</code> or <code>
 * addXXXListener()</code> methods, where we test the given listener if it
 * is mull or not. If it is null, we return without calling the original
 * method then it is safe </p> All other methods in <code>JTextField</code> are
 * safe.
 */
public class SafeJTextField extends JTextField
{

    /**
     * Builds an empty field with a default document and zero columns. setMargin runs after super()
     * so it replaces whatever margin construction installed, and as a plain Insets rather than a
     * UIResource it is kept through later look-and-feel updates.
     */
    public SafeJTextField()
    {
        super();
        this.setMargin(new Insets(1, 3, 1, 3));
    }

    /**
     * A null text is accepted and leaves the field empty; a non-null text is written into the new
     * default document before the margin is applied.
     */
    public SafeJTextField(final String text)
    {
        super(text);
        this.setMargin(new Insets(1, 3, 1, 3));
    }

    /**
     * The text goes into doc, which super(doc, text, 0) installs as the model, so the given text
     * appears in doc.
     */
    public SafeJTextField(final Document doc, final String text)
    {
        super(doc, text, 0);
        this.setMargin(new Insets(1, 3, 1, 3));
        // Sets doc as the model again after the margin; for a non-null doc it is already the model
        // from super, so the same document stays in place.
        this.setDocument(doc);
    }

    /**
     * Unlike the (doc, text) form, no text is written: the field shows whatever doc already holds,
     * with zero columns.
     */
    public SafeJTextField(final Document doc)
    {
        super();
        this.setMargin(new Insets(1, 3, 1, 3));
        // Drops the empty default model that super() created, so caret, view and text all follow
        // doc from here on.
        this.setDocument(doc);
    }

    public SafeJTextField(
            final Document doc,
            final String text,
            final int columns)
    {
        // JTextField rejects columns below zero with IllegalArgumentException; with 0 columns the
        // preferred width comes from the UI rather than from columns times the character width.
        super(doc, text, columns);
        this.setMargin(new Insets(1, 3, 1, 3));
    }

    /**
     * Removes a {@link CaretListener}
     * 
     * @param caretListener
     */
    public void removeCaretListener(final CaretListener caretListener)
    {
        // A null listener returns at once, so the call is a no-op and neither the factory nor the
        // inherited listener list is touched.
        if (caretListener == null)
        {
            return;
        }
        final CaretListener l = MyCaretListener
                .factoryMethod(caretListener);
        // JTextComponent keeps caret listeners in an EventListenerList that matches by equals, so
        // this removes an entry only if the factory's object equals the one stored by
        // addCaretListener; otherwise nothing changes and no error is raised.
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
        // The stored entry is the factory's result, so getCaretListeners lists factory results and
        // a later removal has to pass the original listener through this class again.
        super.addCaretListener(l);
    }

    /**
     * Removes a {@link ActionListener}
     * 
     * @param actionListener
     */
    public void removeActionListener(final ActionListener actionListener)
    {
        if (actionListener == null)
        {
            return;
        }
        final ActionListener l = MyActionListener
                .factoryMethod(actionListener);
        super.removeActionListener(l);
    }

    /**
     * Adds a {@link ActionListener}
     * 
     * @param actionListener
     */
    public void addActionListener(final ActionListener actionListener)
    {
        if (actionListener == null)
        {
            return;
        }
        final ActionListener l = MyActionListener
                .factoryMethod(actionListener);
        // EventListenerList does not filter duplicates, so adding the same listener twice stores
        // two entries and each is notified when the field fires its action.
        super.addActionListener(l);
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
        // Container, component, mouse, motion, key and focus listeners are chained by
        // AWTEventMulticaster, which removes by reference, so this works only when the factory
        // returns the very object the matching add registered.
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
        // Key events reach this listener only while the field holds keyboard focus.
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
