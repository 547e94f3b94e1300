package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.safe.listeners.MyCaretListener;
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

import javax.swing.JTextArea;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;

/**
 * This wrapper class for the original <code>JTextArea</code> will save
 * every possible <code>NullPointerException</code> in the original <code>
 * JTextArea</code> class coming from <code>EventListenerList</code> to be
 * empty or not </p> All access to <code>removeXXXListener()</code> or <code>
 * addXXXListener()</code> methods, where we test the given listener if it
 * is mull or not. If it is null, we return without calling the original
 * method then it is safe </p> All other methods in <code>JTextArea</code> are
 * safe.
 */
public class SafeJTextArea extends JTextArea
{

    /**
     * Constructs a <code>JTextArea</code>. A default model is set, the initial
     * string is <code>null</code>, and rows/columns are set to 0.
     */
    public SafeJTextArea()
    {
        // Every Swing default applies: a default model, no initial text, and zero rows and
        // columns.
        super();
    }

    /**
     * Constructs a <code>JTextArea</code> with the specified text. A default
     * model is created and rows/columns are set to 0.
     * 
     * @param text
     *            the text to be displayed, or <code>null</code>
     */
    public SafeJTextArea(final String text)
    {
        // A null text leaves the default model empty.
        super(text);
    }

    /**
     * Constructs a new <code>JTextArea</code>. A new instance of
     * <code>PlainDocument</code> is created for the document to be rendered in
     * the <code>JTextArea</code>. The text is initialized to the specified
     * string value. If the document parameter is <code>null</code>, a default
     * model is established with a the specified-initial string and the number of
     * rows/columns, otherwise the model is set to the specified document.
     * 
     * @param doc
     *            the model to use, or <code>null</code> to use the default
     * @param text
     *            the text to be displayed, or <code>null</code>
     * @param rows
     *            the number of rows >= 0
     * @param columns
     *            the number of columns >= 0
     * @exception IllegalArgumentException
     *                if the number of rows or columns is negative
     */
    public SafeJTextArea(final Document doc, final String text,
            final int rows, final int columns)
    {
        // Negative rows or columns make JTextArea throw IllegalArgumentException before any
        // listener override matters.
        super(doc, text, rows, columns);
    }

    /**
     * Removes a {@link CaretListener}
     * 
     * @param caretListener
     */
    public void removeCaretListener(final CaretListener caretListener)
    {
        // A null listener returns here, so factoryMethod never receives null and the listener list
        // stays unchanged.
        if (caretListener == null)
        {
            return;
        }
        // Removal passes super whatever factoryMethod returns, not the caller's object. The
        // removal only matches if factoryMethod returns an equal object for the same input it saw
        // when the listener was added.
        final CaretListener l = MyCaretListener
                .factoryMethod(caretListener);
        // If nothing registered matches the object from factoryMethod, the superclass call changes
        // nothing.
        super.removeCaretListener(l);
    }

    /**
     * Adds a {@link CaretListener}
     * 
     * @param caretListener
     */
    public void addCaretListener(final CaretListener caretListener)
    {
        // A null caret listener is dropped silently; the caller gets no error and nothing is
        // registered.
        if (caretListener == null)
        {
            return;
        }
        // The object registered with super comes from factoryMethod, so getCaretListeners()
        // reports these objects, not the ones callers passed in.
        final CaretListener l = MyCaretListener
                .factoryMethod(caretListener);
        // Adding the same caret listener twice adds two entries if factoryMethod returns the same
        // object each time. Each entry then needs its own remove call.
        super.addCaretListener(l);
    }

    /**
     * Removes a {@link ContainerListener}
     * 
     * @param containerListener
     */
    public void removeContainerListener(
            final ContainerListener containerListener)
    {
        // A null container listener is ignored before factoryMethod is reached.
        if (containerListener == null)
        {
            return;
        }
        // This must use the same factoryMethod as addContainerListener, or the object passed to
        // super will not match the registered one.
        final ContainerListener l = MyContainerListener
                .factoryMethod(containerListener);
        super.removeContainerListener(l);
    }

    /**
     * Adds a {@link ContainerListener}
     * 
     * @param containerListener
     */
    public void addContainerListener(
            final ContainerListener containerListener)
    {
        // A null container listener is dropped without registering anything.
        if (containerListener == null)
        {
            return;
        }
        final ContainerListener l = MyContainerListener
                .factoryMethod(containerListener);
        super.addContainerListener(l);
    }

    /**
     * Removes a {@link ComponentListener}
     * 
     * @param componentListener
     */
    public void removeComponentListener(
            final ComponentListener componentListener)
    {
        // A null component listener is ignored, so removing null never reaches the superclass.
        if (componentListener == null)
        {
            return;
        }
        // The match with a registered listener depends on factoryMethod giving back an equal
        // object for this input.
        final ComponentListener l = MyComponentListener
                .factoryMethod(componentListener);
        super.removeComponentListener(l);
    }

    /**
     * Adds a {@link ComponentListener}
     * 
     * @param componentListener
     */
    public void addComponentListener(
            final ComponentListener componentListener)
    {
        // A null component listener is dropped silently.
        if (componentListener == null)
        {
            return;
        }
        final ComponentListener l = MyComponentListener
                .factoryMethod(componentListener);
        super.addComponentListener(l);
    }

    /**
     * Removes a {@link MouseListener}
     * 
     * @param mouseListener
     */
    public void removeMouseListener(final MouseListener mouseListener)
    {
        // A null mouse listener returns without touching the listener list.
        if (mouseListener == null)
        {
            return;
        }
        // The mouse listener removed is the one factoryMethod returns for this input, keeping add
        // and remove symmetric.
        final MouseListener l = MyMouseListener
                .factoryMethod(mouseListener);
        super.removeMouseListener(l);
    }

    /**
     * Adds a {@link MouseListener}
     * 
     * @param mouseListener
     */
    public void addMouseListener(final MouseListener mouseListener)
    {
        // A null mouse listener is dropped with no error.
        if (mouseListener == null)
        {
            return;
        }
        final MouseListener l = MyMouseListener
                .factoryMethod(mouseListener);
        super.addMouseListener(l);
    }

    /**
     * Removes a {@link MouseMotionListener}
     * 
     * @param mouseMotionListener
     */
    public void removeMouseMotionListener(
            final MouseMotionListener mouseMotionListener)
    {
        // A null mouse motion listener is ignored here.
        if (mouseMotionListener == null)
        {
            return;
        }
        // This must use the same factory as addMouseMotionListener so the object passed to super
        // matches the registered one.
        final MouseMotionListener l = MyMouseMotionListener
                .factoryMethod(mouseMotionListener);
        super.removeMouseMotionListener(l);
    }

    /**
     * Adds a {@link MouseMotionListener}
     * 
     * @param mouseMotionListener
     */
    public void addMouseMotionListener(
            final MouseMotionListener mouseMotionListener)
    {
        // A null mouse motion listener never reaches factoryMethod or the superclass.
        if (mouseMotionListener == null)
        {
            return;
        }
        final MouseMotionListener l = MyMouseMotionListener
                .factoryMethod(mouseMotionListener);
        super.addMouseMotionListener(l);
    }

    /**
     * Removes a {@link KeyListener}
     * 
     * @param keyListener
     */
    public void removeKeyListener(final KeyListener keyListener)
    {
        // A null key listener returns with the listener list unchanged.
        if (keyListener == null)
        {
            return;
        }
        // The key listener removed is the object factoryMethod returns, not the caller's instance.
        final KeyListener l = MyKeyListener
                .factoryMethod(keyListener);
        super.removeKeyListener(l);
    }

    /**
     * Adds a {@link KeyListener}
     * 
     * @param keyListener
     */
    public void addKeyListener(final KeyListener keyListener)
    {
        // A null key listener is dropped silently.
        if (keyListener == null)
        {
            return;
        }
        final KeyListener l = MyKeyListener
                .factoryMethod(keyListener);
        super.addKeyListener(l);
    }

    /**
     * Removes a {@link FocusListener}
     * 
     * @param focusListener
     */
    public void removeFocusListener(final FocusListener focusListener)
    {
        // A null focus listener is ignored here.
        if (focusListener == null)
        {
            return;
        }
        // Removal relies on factoryMethod returning an equal object for the same focus listener.
        final FocusListener l = MyFocusListener
                .factoryMethod(focusListener);
        super.removeFocusListener(l);
    }

    /**
     * Adds a {@link FocusListener}
     * 
     * @param focusListener
     */
    public void addFocusListener(final FocusListener focusListener)
    {
        // A null focus listener is dropped without registering anything.
        if (focusListener == null)
        {
            return;
        }
        final FocusListener l = MyFocusListener
                .factoryMethod(focusListener);
        super.addFocusListener(l);
    }

    /**
     * The constant is public here, but serialization only reads its value.
     */
    public final static long serialVersionUID = 1;
}
